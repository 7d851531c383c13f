/*
 * Closes TrumpetActivity when the view it is attached to is clicked.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class TrumpetCloseListener implements View.OnClickListener {
    final TrumpetActivity activity;

    TrumpetCloseListener(TrumpetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
