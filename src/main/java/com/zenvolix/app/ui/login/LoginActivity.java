/*
 * Hosts the login and register pages in one fragment container and switches between them by hiding
 * and showing fragments. Each page comes from a lazy factory unless the fragment manager already
 * holds a fragment with its tag, so a restored instance is reused after recreation.
 * showingRegister records which page is visible. Back from the register page returns to login and
 * resets the title, while back from login finishes the activity.
 */
package com.zenvolix.app.ui.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import space.dualmeta32.R;

import unnamed.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import unnamed.LoginFragment;
import unnamed.NavigationClickListener;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.RegisterFragment;

public final class LoginActivity extends BaseActivity {
    public static final KProperty<Object>[] delegatedProperties;
    public static final Companion companion;
    public boolean showingRegister;
    public final Lazy loginFragment$delegate;
    public final Lazy registerFragment$delegate;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(LoginActivity.class,
                "binding", "getBinding()Lcom/zenvolix/databinding/ActivityAccountBinding;",
                0);
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        companion = new Companion(null);
    }

    public LoginActivity() {

        LoginActivity$LoginBinder binder = new LoginActivity$LoginBinder();
        Intrinsics.checkNotNullParameter(binder, "viewBinder");
        Intrinsics.checkNotNullParameter(binder, "viewBinder");

        this.loginFragment$delegate = LazyKt.lazy(LoginActivity$LoginFragmentFactory.instance);

        this.registerFragment$delegate = LazyKt.lazy(LoginActivity$RegisterFragmentFactory.instance);
    }

    @Override
    public void setupNavigation() {
        // Overrides the base navigation setup so toolbar navigation clicks reach
        // NavigationClickListener, which receives this activity.
        getToolbar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    // after a recreation the pages are the ones the fragment manager restored
    public final LoginFragment getLoginFragment() {
        // A fragment found under the tag is cast without a check, so only a LoginFragment may be
        // added as "login".
        Fragment restored = getSupportFragmentManager().findFragmentByTag("login");
        if (restored != null) return (LoginFragment) restored;
        return (LoginFragment) this.loginFragment$delegate.getValue();
    }

    public final RegisterFragment getRegisterFragment() {
        // Likewise, the "register" tag must only ever hold a RegisterFragment.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("register");
        if (restored != null) return (RegisterFragment) restored;
        return (RegisterFragment) this.registerFragment$delegate.getValue();
    }

    @Override
    public void onBackPressed() {
        if (this.showingRegister) {
            FragmentManager manager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(manager, "supportFragmentManager");
            FragmentTransaction transaction = manager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
            // Hiding and showing, rather than replacing, keeps both fragments and their views
            // alive in the manager.
            transaction.hide(this.getRegisterFragment());
            transaction.show(this.getLoginFragment());
            transaction.commit();
            this.showingRegister = false;
            this.setToolbarTitle(R.string.login);
        } else {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account);
        BaseActivity.setupToolbarDefault(this, null, true, 1, null);
        FragmentManager manager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(manager, "supportFragmentManager");
        // On recreation the manager has already restored the fragments, so nothing is added again,
        // and showingRegister is rebuilt from whether the register fragment is attached and
        // visible; if none was restored under "register", the fresh lazy fragment is not added, so
        // the flag is false.
        if (savedInstanceState != null) {
            this.showingRegister = this.getRegisterFragment().isAdded() && !this.getRegisterFragment().isHidden();
            return;
        }
        // On first launch only the login page is added, and its "login" tag is what
        // getLoginFragment searches for later.
        FragmentTransaction transaction = manager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
        transaction.add(R.id.fragment_container, this.getLoginFragment(), "login");
        transaction.commit();
    }
}
