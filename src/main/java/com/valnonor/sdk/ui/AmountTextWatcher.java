/*
 * A TextWatcher tied to the WxPayFragment in fragment; each of its three callbacks returns at once
 * without acting on the edited text.
 */
package com.valnonor.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final WxPayFragment fragment;

    AmountTextWatcher(WxPayFragment wxPayFragment) {
        this.fragment = wxPayFragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
