package com.zenvolix.mirror.android.app;

import android.app.NotificationChannel;

import java.util.List;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.app.NotificationChannelGroup")
public interface NotificationChannelGroupContext {
    String mId();

    void _set_mId(Object value);

    List<NotificationChannel> mChannels();
}
