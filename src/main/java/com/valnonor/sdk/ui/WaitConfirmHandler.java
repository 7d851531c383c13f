/*
 * Hides the floating window and records in ValnonorSDKAppService that it is no longer shown.
 * WaitConfirmPollTask sends one message here shortly after it starts.
 */
package com.valnonor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.floatwindow.FloatWindowController;

class WaitConfirmHandler extends Handler {
	final WaitConfirmationActivity activity;

	WaitConfirmHandler(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message content is ignored, so every message has the same effect.
	 */
	public void handleMessage(Message msg) {
		FloatWindowController.getInstance().hideFloatView();
		ValnonorSDKAppService.floatWindowShown = false;
	}
}
