package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.PackageManager$ApplicationInfoQuery")
public interface PackageManagerApplicationInfoQueryContext {
    String packageName();

    int flags();

    int userId();
}
