package com.zenvolix.app.ui.install;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import space.dualmeta32.R;

import unnamed.ActivityInstallBinding;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.ToolbarLayoutBinding;

public final class BoxInstallActivity$BindingFactory extends Lambda<ActivityInstallBinding> implements Function1<ComponentActivity, ActivityInstallBinding> {
    @Override
    public ActivityInstallBinding invoke(ComponentActivity componentActivity) {
        View contentView = UtilsKt.findRootView(componentActivity);
        int i = R.id.fragmentContainer;
        View findViewById;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) contentView.findViewById(R.id.fragmentContainer);
        if (fragmentContainerView != null && (findViewById = contentView.findViewById((i = R.id.toolbarLayout))) != null) {
            return new ActivityInstallBinding((ConstraintLayout) contentView, fragmentContainerView, ToolbarLayoutBinding.bind(findViewById));
        }
        String resourceName = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    public BoxInstallActivity$BindingFactory() {
        super(1);
    }
}
