package com.valnonor.sdk.ui;

/**
 * Calls getQqUserInfo off the main thread. QqLoginListener starts it after a QQ login completes.
 */
class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.getQqUserInfo();
    }
}
