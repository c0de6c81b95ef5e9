package com.zenvolix.lib.common;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of an engine call: success, or an error with the message to show. */
public class FMessageResult implements Parcelable {
    private final boolean success;
    private final String msg;

    public FMessageResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static FMessageResult buildSuccess() {
        return new FMessageResult(true, null);
    }

    public static FMessageResult buildError(String msg) {
        return new FMessageResult(false, msg);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success ? 1 : 0);
        dest.writeString(msg);
    }

    public static final Creator<FMessageResult> CREATOR = new Creator<FMessageResult>() {
        @Override
        public FMessageResult createFromParcel(Parcel in) {
            return new FMessageResult(in.readInt() != 0, in.readString());
        }

        @Override
        public FMessageResult[] newArray(int size) {
            return new FMessageResult[size];
        }
    };
}
