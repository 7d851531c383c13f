/*
 * Focus listener held by WeChatPayHandler; it does nothing on focus changes and only keeps a
 * reference to its handler.
 */
package com.valnonor.sdk.ui;

import android.view.View;

// 微信支付聚焦监听器
class WeChatFocusListener implements View.OnFocusChangeListener {
    // 持有外部WeChatPayHandler实例的引用
    final WeChatPayHandler parent;

    // 构造函数，传入WeChatPayHandler实例
    WeChatFocusListener(WeChatPayHandler parent) {
        this.parent = parent;
    }

    // 焦点变化时不做处理
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
