/*
 * Click handler that starts the waiting animation on WaitConfirmationActivity again; it does not
 * touch the polling state.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class WaitConfirmClickListener implements View.OnClickListener {
	final WaitConfirmationActivity activity;

	WaitConfirmClickListener(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.waitAnimation.start();
	}
}
