/*
 * Listens to text edits for the WeChatPayHandler it holds, but each of its three callbacks leaves
 * the change unhandled.
 */
package com.valnonor.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

class WeChatTextWatcher implements TextWatcher {
    final WeChatPayHandler fragment;

    WeChatTextWatcher(WeChatPayHandler weChatPayHandler) {
        this.fragment = weChatPayHandler;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
