/*
 * Focus listener bound to WxPayFragment that ignores every focus change.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class PayFocusListener implements View.OnFocusChangeListener {
    final WxPayFragment fragment;

    PayFocusListener(WxPayFragment wxPayFragment) {
        this.fragment = wxPayFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
    }
}
