package com.valnonor.sdk.ui;

import android.os.Message;

class WaitConfirmPollTask implements Runnable {
	final WaitConfirmationActivity activity;

	WaitConfirmPollTask(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Thread.sleep(500L);
			Message localMessage = new Message();
			activity.handler.sendMessage(localMessage);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		// Check the confirmation every three seconds while polling is on
		while (activity.polling) {
			try {
				activity.checkConfirmation();
				Thread.sleep(3000L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
	}
}
