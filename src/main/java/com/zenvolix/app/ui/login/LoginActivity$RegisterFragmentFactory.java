package com.zenvolix.app.ui.login;

import unnamed.LambdaBase;
import unnamed.NoArgFunction;
import unnamed.RegisterFragment;

public final class LoginActivity$RegisterFragmentFactory extends LambdaBase implements NoArgFunction {
    public static final LoginActivity$RegisterFragmentFactory instance = new LoginActivity$RegisterFragmentFactory();

    public LoginActivity$RegisterFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new RegisterFragment();
    }
}
