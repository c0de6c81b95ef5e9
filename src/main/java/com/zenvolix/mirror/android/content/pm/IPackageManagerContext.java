package com.zenvolix.mirror.android.content.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.IPackageManager")
public interface IPackageManagerContext {
    ApplicationInfo getApplicationInfo(String packageName, int flags, int userId);

    PackageInfo getPackageInfo(String packageName, int flags, int userId);
}
