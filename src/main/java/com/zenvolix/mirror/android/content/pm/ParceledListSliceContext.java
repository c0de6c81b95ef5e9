package com.zenvolix.mirror.android.content.pm;

import java.util.List;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.content.pm.ParceledListSlice")
public interface ParceledListSliceContext {
    <T> List<T> getList();

    void append(Object item);

    void setLastSlice(boolean lastSlice);
}
