package com.zenvolix.app.ui.login;

import unnamed.LambdaBase;
import unnamed.LoginFragment;
import unnamed.Function0;

public final class LoginActivity$LoginFragmentFactory extends LambdaBase implements Function0 {
    public static final LoginActivity$LoginFragmentFactory instance = new LoginActivity$LoginFragmentFactory();

    public LoginActivity$LoginFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LoginFragment();
    }
}
