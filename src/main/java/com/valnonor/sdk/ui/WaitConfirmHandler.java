package com.valnonor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.floatwindow.FloatWindowHelper;

class WaitConfirmHandler extends Handler {
	final WaitConfirmationActivity activity;

	WaitConfirmHandler(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		FloatWindowHelper.hide();
		ValnonorSDKAppService.floatWindowShown = false;
	}
}
