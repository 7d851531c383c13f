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

	protected ResultCode requestPlatformCoinPay(Void... paramVarArgs) {
		ApiClient apiClient = ApiClient.getInstance(activity);
		return apiClient.payWithPlatformCoin(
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

	protected void handleResult(ResultCode paramResultCode) {
		try {
		DialogHelper.dismiss();
		} catch (Exception e){
			e.printStackTrace();
		}
		if ((paramResultCode != null) && (paramResultCode.code == 11)) {
			PaymentState.paySuccess = true;
			PaymentCallbackInfo localPaymentCallbackInfo = new PaymentCallbackInfo();
			localPaymentCallbackInfo.money = Double.valueOf(activity.money);
			localPaymentCallbackInfo.msg = "平台币充值成功";
			ChargeActivity.paymentListener.paymentSuccess(localPaymentCallbackInfo);
			activity.setResult(11);
			activity.finish();
		} else {
			PaymentState.paySuccess = false;
			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.code = paramResultCode == null ? 0 : paramResultCode.code;
			paymentErrorMsg.msg = paramResultCode == null ? "服务端异常请稍后重试！" : paramResultCode.msg;
			paymentErrorMsg.money = activity.money;
			ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
			activity.setResult(11);
			activity.finish();
		}
	}

	@Override
	protected ResultCode doInBackground(Void... paramVarArgs) {
		return requestPlatformCoinPay(paramVarArgs);
	}

	@Override
	protected void onPostExecute(ResultCode paramResultCode) {
		handleResult(paramResultCode);
	}
}
