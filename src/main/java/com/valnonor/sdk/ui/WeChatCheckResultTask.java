/*
 * Wraps WeChatPayActivity.checkPayResult so that it can be passed wherever a Runnable is expected.
 */
package com.valnonor.sdk.ui;

class WeChatCheckResultTask
        implements Runnable {
    final WeChatPayActivity activity;

    WeChatCheckResultTask(WeChatPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.checkPayResult();
    }
}
