/*
 * Parcelable record of two binders and three optional strings, sent to FSystemProvider.call so it
 * can build replacement binders and returned in its list reply. writeToParcel and the CREATOR use
 * one field order: realBinder, clientBinder, name, className, interfaceName. The six-argument
 * constructor fills the two name fields from the real binder's interface descriptor, chosen by
 * mask bits. equals and hashCode both use all five fields.
 */
package com.zenvolix.lib.system;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwapData implements Parcelable {

    /**
     * Both binders must be non-null: the constructor checks them and hashCode calls hashCode on
     * them with no null guard.
     */
    public IBinder realBinder;
    public IBinder clientBinder;
    public String name;
    public String className;
    public String interfaceName;
    /**
     * Android reads this static CREATOR field to rebuild SwapData from a parcel.
     */
    public static final SwapDataCreator CREATOR = new SwapDataCreator(null);

    public SwapData(IBinder realBinder, IBinder clientBinder, String name, String className, String interfaceName) {
        // A null binder throws here, so every built instance holds two binders.
        Intrinsics.checkNotNullParameter(realBinder, "realBinder");
        Intrinsics.checkNotNullParameter(clientBinder, "clientBinder");
        this.realBinder = realBinder;
        this.clientBinder = clientBinder;
        this.name = name;
        this.className = className;
        this.interfaceName = interfaceName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Changing this order requires the same change in createFromParcel, or fields are read
        // into the wrong slots.
        parcel.writeStrongBinder(this.realBinder);
        parcel.writeStrongBinder(this.clientBinder);
        parcel.writeString(this.name);
        parcel.writeString(this.className);
        parcel.writeString(this.interfaceName);
    }

    // Bit 8 / 16 of mask fill className / interfaceName from the binder's descriptor, otherwise null
    public SwapData(IBinder realBinder, IBinder clientBinder, String name, String className, String interfaceName, int mask) throws RemoteException {
        // Example: mask 24 sets both bits, so both fields get the descriptor; mask 8 fills only
        // className. Each set bit makes its own getInterfaceDescriptor call on realBinder, which
        // may throw RemoteException.
        this(realBinder, clientBinder, name,
                (mask & 8) != 0 ? realBinder.getInterfaceDescriptor() : null,
                (mask & 16) != 0 ? realBinder.getInterfaceDescriptor() : null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SwapData)) {
            return false;
        }
        // areEqual treats two nulls as equal, so strings left null still compare correctly.
        if (!Intrinsics.areEqual(this.realBinder, ((SwapData) other).realBinder)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientBinder, ((SwapData) other).clientBinder)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((SwapData) other).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.className, ((SwapData) other).className)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.interfaceName, ((SwapData) other).interfaceName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Fields are combined with multiplier 31 and a null string adds 0; with all three strings
        // null the result is (realHash * 31 + clientHash) * 29791, that is 31 cubed.
        int result = this.realBinder.hashCode();
        int i4 = result * 31;
        result = i4 + this.clientBinder.hashCode();
        result *= 31;
        String str = this.name;
        result += str != null ? str.hashCode() : 0;
        result *= 31;
        str = this.className;
        result += str != null ? str.hashCode() : 0;
        result *= 31;
        str = this.interfaceName;
        return result + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("SwapData(realBinder=");
        stringBuilder.append(this.realBinder);
        stringBuilder.append(", clientBinder=");
        stringBuilder.append(this.clientBinder);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", className=");
        stringBuilder.append(this.className);
        stringBuilder.append(", interfaceName=");
        stringBuilder.append(this.interfaceName);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static final class SwapDataCreator implements Parcelable.Creator {

        /**
         * The marker is ignored; CREATOR passes null.
         */
        public SwapDataCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            IBinder first = parcel.readStrongBinder();
            // A null binder in the parcel throws here instead of reaching the SwapData
            // constructor.
            Intrinsics.checkNotNullExpressionValue(first, "parcel.readStrongBinder()");
            IBinder second = parcel.readStrongBinder();
            Intrinsics.checkNotNullExpressionValue(second, "parcel.readStrongBinder()");
            // The three strings may each be null and are read in the order writeToParcel wrote
            // them.
            String third = parcel.readString();
            String four = parcel.readString();
            String five = parcel.readString();
            return new SwapData(first, second, third,
                    four, five);
        }

        @Override
        public Object[] newArray(int size) {
            // Lets Android build typed SwapData arrays, as when reading parcelable arrays or
            // lists.
            return new SwapData[size];
        }

    }
}
