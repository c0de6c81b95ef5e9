package com.zenvolix.mirror.android.app;

import java.lang.reflect.Field;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.app.Notification")
public interface NotificationOContext {
    String mChannelId();

    Field _check_mChannelId();

    void _set_mChannelId(Object value);

    String mGroupKey();

    Field _check_mGroupKey();

    void _set_mGroupKey(Object value);
}
