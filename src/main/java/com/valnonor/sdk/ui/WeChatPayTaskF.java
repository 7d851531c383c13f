package com.valnonor.sdk.ui;

class WeChatPayTaskF
        implements Runnable {
    final WeChatPayActivity activity;

    WeChatPayTaskF(WeChatPayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.checkPayResult();
    }
}
