package com.zenvolix.lib.common.am;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** The pending result of a broadcast delivered to a virtual receiver, until it finishes. */
public class PendingResultData implements Parcelable {
    public IBinder mToken;
    public int mResultCode;
    public String mResultData;
    public Bundle mResultExtras;
    public int mUserId;

    public PendingResultData(IBinder token, int resultCode, String resultData, Bundle resultExtras, int userId) {
        mToken = token;
        mResultCode = resultCode;
        mResultData = resultData;
        mResultExtras = resultExtras;
        mUserId = userId;
    }

    protected PendingResultData(Parcel in) {
        mToken = in.readStrongBinder();
        mResultCode = in.readInt();
        mResultData = in.readString();
        mResultExtras = in.readBundle(getClass().getClassLoader());
        mUserId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mToken);
        dest.writeInt(mResultCode);
        dest.writeString(mResultData);
        dest.writeBundle(mResultExtras);
        dest.writeInt(mUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PendingResultData> CREATOR = new Creator<PendingResultData>() {
        @Override
        public PendingResultData createFromParcel(Parcel source) {
            return new PendingResultData(source);
        }

        @Override
        public PendingResultData[] newArray(int size) {
            return new PendingResultData[size];
        }
    };
}
