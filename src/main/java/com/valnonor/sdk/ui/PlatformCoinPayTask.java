/*
 * Pays with platform coin through ApiClient.payWithPlatformCoin on a background thread and passes
 * the result to ChargeActivity.paymentListener on the UI thread. The request takes order fields
 * from the activity and account ids from ValnonorSDKAppService. handleResult closes the progress
 * dialog, sets PaymentState.paySuccess and finishes the activity with result 11 on either outcome.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.view.PaymentState;

class PlatformCoinPayTask extends AsyncTask<Void, Void, ResultCode> {
	final ZeroPayActivity activity;

	PlatformCoinPayTask(ZeroPayActivity activity) {
		this.activity = activity;
	}

	protected ResultCode requestPlatformCoinPay(Void... params) {
		// The device id falls back to the cached deviceMsg IMEI when DeviceInfo returns an empty
		// string. The parameter order differs from createAliPayOrder: amounts and device fields
		// come before the user names.
		return ApiClient.getInstance(activity).payWithPlatformCoin(
				"ptb",
				activity.productName,
				activity.totalMoney,
				activity.money,
				DeviceInfo.getInstance(activity).getString("imei").equals("") ? ValnonorSDKAppService.deviceMsg.imei :DeviceInfo.getInstance(activity).getString("imei"),
				ValnonorSDKAppService.agentId,
				ValnonorSDKAppService.appId,
				ValnonorSDKAppService.userInfo.username,
				ValnonorSDKAppService.userInfo.trumpetusername,
				activity.attach,
				activity.roleId,
				ValnonorSDKAppService.gameId,
				activity.serverId,
				activity.roleName,
				activity.extraInfo,
				activity.serverName,
				activity.productDesc
		);
	}

	protected void handleResult(ResultCode result) {
		try {
		DialogHelper.dismiss();
		} catch (Exception e){
			e.printStackTrace();
		}
		// Success needs a non-null result whose code is 11; the listener then gets the amount with
		// a fixed message.
		if ((result != null) && (result.code == 11)) {
			PaymentState.paySuccess = true;
			PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
			callbackInfo.money = activity.money;
			callbackInfo.msg = "平台币充值成功";
			ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
			activity.setResult(11);
			activity.finish();
		} else {
			PaymentState.paySuccess = false;
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			// The error object carries the server's code and msg. A null result maps to code 0
			// with a fixed fallback message.
			paymentErrorMsg.code = result == null ? 0 : result.code;
			paymentErrorMsg.msg = result == null ? "服务端异常请稍后重试！" : result.msg;
			paymentErrorMsg.money = activity.money;
			ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
			// This is the same result code as on success, so only the listener call and paySuccess
			// tell the two apart.
			activity.setResult(11);
			activity.finish();
		}
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		return requestPlatformCoinPay(params);
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		handleResult(result);
	}
}
