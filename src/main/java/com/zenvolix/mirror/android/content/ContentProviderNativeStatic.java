package com.zenvolix.mirror.android.content;

import android.os.IBinder;
import android.os.IInterface;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.ContentProviderNative")
public interface ContentProviderNativeStatic {
    IInterface asInterface(IBinder binder);
}
