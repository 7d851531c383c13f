/*
 * Click handler that finishes the FloatDetailed it was built with, whichever view it is attached
 * to.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FloatDetailed detailed;

    FinishClickListener(FloatDetailed floatDetailed) {
        this.detailed = floatDetailed;
    }

    @Override
    public void onClick(View view) {
        detailed.finish();
    }
}
