package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.PackageManager$ApplicationInfoQuery")
public interface PackageManagerApplicationInfoQueryTContext {
    String packageName();

    long flags();

    int userId();
}
