package com.zenvolix.mirror.android.location.provider;

import top.niunaijun.blackreflection.BClassName;

@BClassName("android.location.provider.ProviderProperties")
public interface ProviderPropertiesContext {
    void _set_mHasNetworkRequirement(Object value);

    void _set_mHasCellRequirement(Object value);
}
