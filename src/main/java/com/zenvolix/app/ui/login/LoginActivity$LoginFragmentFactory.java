/*
 * Creates a new LoginFragment on each invoke; LoginActivity gives the shared instance to a lazy
 * delegate, which is used only when no restored fragment exists.
 */
package com.zenvolix.app.ui.login;

import kotlin.jvm.internal.Lambda;
import unnamed.LoginFragment;
import kotlin.jvm.functions.Function0;

public final class LoginActivity$LoginFragmentFactory extends Lambda implements Function0 {
    public static final LoginActivity$LoginFragmentFactory instance = new LoginActivity$LoginFragmentFactory();

    public LoginActivity$LoginFragmentFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LoginFragment();
    }
}
