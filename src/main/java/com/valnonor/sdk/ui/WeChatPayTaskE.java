package com.valnonor.sdk.ui;

class WeChatPayTaskE implements Runnable{
    final WeChatPayActivity activity;

    WeChatPayTaskE(WeChatPayActivity activity) {
        this.activity = activity;
    }
    public void run() {
        this.activity.startPay();
    }
}
