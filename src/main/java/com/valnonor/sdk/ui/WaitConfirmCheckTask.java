/*
 * Asks the server once, in the background, for the confirmation status. When the reply has code 1,
 * it stops the wait animation, swaps the waiting view for the confirmed view and clears the
 * activity's polling flag, which ends the WaitConfirmPollTask loop.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.view.View;

import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

class WaitConfirmCheckTask extends AsyncTask<Void, Void, ResultCode> {
	final WaitConfirmationActivity activity;

	WaitConfirmCheckTask(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	protected ResultCode queryStatus(Void... params) {
		ResultCode result = null;
		try {
			// Exceptions are logged and yield null.
			result = ApiClient.getInstance(activity).queryConfirmStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onStatusResult(ResultCode resultCode) {
		// Any result other than code 1, null included, leaves the views and the polling flag
		// unchanged, so polling goes on.
		if ((resultCode != null) && (resultCode.code == 1)) {
			activity.waitAnimation.stop();
			activity.waitingView.setVisibility(View.INVISIBLE);
			activity.confirmedView.setVisibility(View.VISIBLE);
			activity.polling = false;
		}
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		return queryStatus(params);
	}

	@Override
	protected void onPostExecute(ResultCode resultCode) {
		onStatusResult(resultCode);
	}
}
