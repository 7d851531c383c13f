package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

class WaitConfirmCheckTask extends AsyncTask<Void, Void, ResultCode> {
	final WaitConfirmationActivity activity;

	WaitConfirmCheckTask(WaitConfirmationActivity activity) {
		this.activity = activity;
	}

	protected ResultCode queryStatus(Void... paramVarArgs) {
		ResultCode localResultCode = null;
		try {
			localResultCode = ApiClient.getInstance(activity).queryConfirmStatus();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localResultCode;
	}

	protected void onStatusResult(ResultCode resultCode) {
		if ((resultCode != null) && (resultCode.code == 1)) {
			activity.waitAnimation.stop();
			activity.waitingView.setVisibility(4);
			activity.confirmedView.setVisibility(0);
			activity.polling = false;
		}
	}

	@Override
	protected ResultCode doInBackground(Void... paramVarArgs) {
		return queryStatus(paramVarArgs);
	}

	@Override
	protected void onPostExecute(ResultCode resultCode) {
		onStatusResult(resultCode);
	}
}
