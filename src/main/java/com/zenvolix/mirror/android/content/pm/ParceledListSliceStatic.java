package com.zenvolix.mirror.android.content.pm;

import java.util.List;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.ParceledListSlice")
public interface ParceledListSliceStatic {
    Object _new();

    Object _new(List<?> list);
}
