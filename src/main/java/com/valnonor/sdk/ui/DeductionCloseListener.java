/*
 * Closes the deduction dialog when its close icon is tapped.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class DeductionCloseListener implements View.OnClickListener {
    final DeductionDialogFragment fragment;

    DeductionCloseListener(DeductionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
