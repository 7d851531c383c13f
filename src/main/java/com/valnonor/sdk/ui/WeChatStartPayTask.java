package com.valnonor.sdk.ui;

/**
 * Runs startPay on the thread onCreate starts, off the main thread.
 */
class WeChatStartPayTask implements Runnable{
    final WeChatPayActivity activity;

    WeChatStartPayTask(WeChatPayActivity activity) {
        this.activity = activity;
    }
    public void run() {
        this.activity.startPay();
    }
}
