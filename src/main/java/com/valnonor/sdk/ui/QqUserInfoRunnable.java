/*
 * Calls the activity's getQqUserInfo on whichever thread runs this Runnable.
 */
package com.valnonor.sdk.ui;

class QqUserInfoRunnable implements Runnable {
    final LoginActivity activity;

    QqUserInfoRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.getQqUserInfo();
    }
}
