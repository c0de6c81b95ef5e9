/*
 * Creates a new RegisterFragment on each invoke; LoginActivity gives the shared instance to a lazy
 * delegate, which is used only when no fragment tagged "register" exists.
 */
package com.zenvolix.app.ui.login;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.RegisterFragment;

public final class LoginActivity$RegisterFragmentFactory extends Lambda implements Function0 {
    public static final LoginActivity$RegisterFragmentFactory instance = new LoginActivity$RegisterFragmentFactory();

    public LoginActivity$RegisterFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new RegisterFragment();
    }
}
