package com.zenvolix.mirror.android.view;

import android.os.IBinder;
import android.os.IInterface;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.view.IWindowSession$Stub")
public interface IWindowSessionStubStatic {
    IInterface asInterface(IBinder binder);
}
