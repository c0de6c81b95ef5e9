package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.PackageManager$PackageInfoQuery")
public interface PackageManagerPackageInfoQueryTContext {
    String packageName();

    long flags();

    int userId();
}
