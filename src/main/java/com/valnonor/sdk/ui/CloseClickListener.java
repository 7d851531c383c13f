/*
 * Click handler that finishes the FloatDetailed it was built with, whichever view it is attached
 * to.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FloatDetailed detailed;

    CloseClickListener(FloatDetailed floatDetailed) {
        this.detailed = floatDetailed;
    }

    @Override
    public void onClick(View view) {
        detailed.finish();
    }
}
