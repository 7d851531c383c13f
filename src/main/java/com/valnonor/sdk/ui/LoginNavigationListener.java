/*
 * Lets a RegisterView leave the register screen: jump pops the top view of the login activity,
 * while goin does nothing.
 */
package com.valnonor.sdk.ui;

import com.valnonor.sdk.domain.LoginNavigation;

class LoginNavigationListener implements LoginNavigation{
    final LoginClickListener host;

    LoginNavigationListener(LoginClickListener listener) {
        host = listener;
    }

    @Override
    public void goin() {

    }

    @Override
    public void jump() {
        host.activity.popViewFromStack();
    }
}
