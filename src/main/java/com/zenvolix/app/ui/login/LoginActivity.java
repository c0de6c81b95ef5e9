package com.zenvolix.app.ui.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import space.dualmeta32.R;

import unnamed.ActivityUtils;
import unnamed.ConstructorMarker;
import unnamed.CoroutineUtils;
import unnamed.FragmentTransactionImpl;
import unnamed.KotlinIntrinsics;
import unnamed.LazyValue;
import unnamed.LoginFragment;
import unnamed.NavigationClickListener;
import unnamed.PropertyInfo;
import unnamed.PropertyReferenceImpl;
import unnamed.ReflectionFactory;
import unnamed.RegisterFragment;

public final class LoginActivity extends ActivityUtils {
    public static final PropertyInfo<Object>[] delegatedProperties;
    public static final Companion companion;
    public boolean showingRegister;
    public final LazyValue loginFragment$delegate;
    public final LazyValue registerFragment$delegate;

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }

    static {
        PropertyInfo[] properties = new PropertyInfo[1];
        PropertyReferenceImpl reference = new PropertyReferenceImpl(LoginActivity.class,
                "binding", "getBinding()Lcom/zenvolix/databinding/ActivityAccountBinding;",
                0);
        Objects.requireNonNull(ReflectionFactory.instance);
        properties[0] = reference;
        delegatedProperties = properties;
        companion = new Companion(null);
    }

    public LoginActivity() {

        LoginActivity$LoginBinder binder = new LoginActivity$LoginBinder();
        KotlinIntrinsics.checkParameterNotNull(binder, "viewBinder");
        KotlinIntrinsics.checkParameterNotNull(binder, "viewBinder");

        this.loginFragment$delegate = CoroutineUtils.createLazy(LoginActivity$LoginFragmentFactory.instance);

        this.registerFragment$delegate = CoroutineUtils.createLazy(LoginActivity$RegisterFragmentFactory.instance);
    }

    @Override
    public void setupNavigation() {
        getToolbar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public final LoginFragment getLoginFragment() {
        return (LoginFragment) this.loginFragment$delegate.getValue();
    }

    public final RegisterFragment getRegisterFragment() {
        return (RegisterFragment) this.registerFragment$delegate.getValue();
    }

    @Override
    public void onBackPressed() {
        if (this.showingRegister) {
            FragmentManager manager = this.r();
            KotlinIntrinsics.checkExpressionNotNull(manager, "supportFragmentManager");
            FragmentTransactionImpl transaction = new FragmentTransactionImpl(manager);
            KotlinIntrinsics.checkExpressionNotNull(transaction, "beginTransaction()");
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
        ActivityUtils.setupToolbarDefault(this, null, true, 1, null);
        FragmentManager manager = this.r();
        KotlinIntrinsics.checkExpressionNotNull(manager, "supportFragmentManager");
        FragmentTransactionImpl transaction = new FragmentTransactionImpl(manager);
        KotlinIntrinsics.checkExpressionNotNull(transaction, "beginTransaction()");
        transaction.addOperation(R.id.fragment_container, this.getLoginFragment(), "login", 1);
        transaction.commit();
    }
}
