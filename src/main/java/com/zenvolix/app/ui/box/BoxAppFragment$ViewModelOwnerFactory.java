/*
 * Chooses the ViewModel factory for BoxAppFragment's own BoxAppViewModel. It asks the owner from
 * ownerProducer for its default factory, and if the owner offers none it falls back to the
 * fragment's default factory.
 */
package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Function0<ViewModelProvider.Factory> */
public final class BoxAppFragment$ViewModelOwnerFactory extends Lambda implements Function0 {
    public final Function0 ownerProducer;
    public final Fragment fragment;

    @Override
    public Object invoke() {
        // BoxAppFragment builds this with BoxAppFragment$ViewModelOwnerProducer, so here the owner
        // is the fragment itself.
        Object owner = ownerProducer.invoke();
        // An owner that does not implement the interface yields a null factoryOwner and therefore
        // a null factory, which triggers the fallback below.
        boolean hasFactory = owner instanceof HasDefaultViewModelProviderFactory;
        ViewModelProvider.Factory factory = null;
        HasDefaultViewModelProviderFactory factoryOwner;
        if (hasFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryOwner = null;
        }
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
        }
        // fall back to the fragment's own factory
        if (factory == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        // Throws only if even the fragment's own factory is null.
        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }

    public BoxAppFragment$ViewModelOwnerFactory(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }
}
