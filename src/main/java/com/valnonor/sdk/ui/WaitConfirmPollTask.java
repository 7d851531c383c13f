/*
 * After a 500 ms pause it posts one message to the activity's handler. It then calls
 * checkConfirmation every 3 seconds until the activity's polling flag turns false.
 */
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
			// If the first sleep is interrupted, this message is skipped, but polling still begins
			// below.
			activity.handler.sendMessage(new Message());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Check the confirmation every three seconds while polling is on
		while (activity.polling) {
			try {
				activity.checkConfirmation();
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
