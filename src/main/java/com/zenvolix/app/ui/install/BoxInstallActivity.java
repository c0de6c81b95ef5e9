/*
 * Hosts the install flow. It sets the install layout and toolbar, observes install events from the
 * view model, and starts an install from the launching intent. An "apkUri" extra takes priority.
 * Otherwise a "pkgList" extra of package names is installed, and a missing or empty list posts an
 * Empty event instead of launching anything. The view model is created on first getValue, from the
 * store and factory the two provider helpers give.
 */
package com.zenvolix.app.ui.install;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import space.dualmeta32.R;

import unnamed.BaseActivity;
import unnamed.BoxInstallViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.InstallEvent;
import unnamed.InstallFromListAction;
import unnamed.InstallFromUriAction;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.ViewModelLazy;
import unnamed.InstallEventObserver;

public final class BoxInstallActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Each getValue after the first returns the same BoxInstallViewModel instance.
     */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(BoxInstallViewModel.class), new BoxInstallActivity$ViewModelStoreProvider(this), new BoxInstallActivity$DefaultFactoryProvider(this));
    /**
     * Property reference for "binding", kept in the form a binding delegate takes as its KProperty
     * argument.
     */
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{new PropertyReference1Impl(BoxInstallActivity.class, "binding", "getBinding()Lcom/zenvolix/databinding/ActivityInstallBinding;", 0)};

    public BoxInstallActivity() {
        // The view binder is created but never kept.
        BoxInstallActivity$BindingFactory bindingFactory = new BoxInstallActivity$BindingFactory();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_install);
        setupToolbar(R.string.install_app, true);
        ((BoxInstallViewModel) viewModel.getValue()).event.observe(this, new InstallEventObserver(this));
        // The Uri is checked first; when it is present, any pkgList extra is ignored.
        Uri uri = (Uri) getIntent().getParcelableExtra("apkUri");
        if (uri != null) {
            BoxInstallViewModel model = (BoxInstallViewModel) viewModel.getValue();
            model.launchInstall(new InstallFromUriAction(model, uri, null));
        } else {
            ArrayList<String> pkgList = getIntent().getStringArrayListExtra("pkgList");
            BoxInstallViewModel model = (BoxInstallViewModel) viewModel.getValue();
            // A null list and an empty list are handled the same way: an Empty event and no
            // install.
            if (pkgList == null || pkgList.isEmpty()) {
                model.event.post(InstallEvent.Empty.INSTANCE);
            } else {
                model.launchInstall(new InstallFromListAction(model, pkgList, null));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calling finish without super ends the whole activity, instead of popping fragments off
        // the back stack first.
        finish();
    }

    public static final class Companion {
        /**
         * Takes a marker that callers pass as null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
