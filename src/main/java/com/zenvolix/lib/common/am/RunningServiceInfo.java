package com.zenvolix.lib.common.am;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The running services of a virtual app, as the app's getServices returns them. */
public class RunningServiceInfo implements Parcelable {
    public List<ActivityManager.RunningServiceInfo> mRunningServiceInfoList;

    public RunningServiceInfo(List<ActivityManager.RunningServiceInfo> list) {
        mRunningServiceInfoList = list;
    }

    protected RunningServiceInfo(Parcel in) {
        mRunningServiceInfoList = in.createTypedArrayList(ActivityManager.RunningServiceInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mRunningServiceInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RunningServiceInfo> CREATOR = new Creator<RunningServiceInfo>() {
        @Override
        public RunningServiceInfo createFromParcel(Parcel source) {
            return new RunningServiceInfo(source);
        }

        @Override
        public RunningServiceInfo[] newArray(int size) {
            return new RunningServiceInfo[size];
        }
    };
}
