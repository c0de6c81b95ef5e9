package com.zenvolix.mirror.android.content.pm;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.UserInfo")
public interface UserInfoStatic {
    Object _new(int id, String name, int flags);

    int FLAG_PRIMARY();
}
