/*
 * Turns a message into the payment outcome. A what value of 10000 reports success, and any other
 * value reports failure with code -1. Both paths send the amount converted by Double.valueOf from
 * payActivity.amount, set PaymentState.paySuccess, and finish the activity with result 600.
 */
package com.valnonor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.view.PaymentState;

class YYPayResultHandler extends Handler {
	final YYWebPayActivity payActivity;

	YYPayResultHandler(YYWebPayActivity activity) {
		payActivity = activity;
	}

	public void handleMessage(Message msg) {

		// 10000 is the only success value; every other what, including 0, takes the failure
		// branch.
		if(msg.what == 10000)
		{
			PaymentState.paySuccess = true;
			PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
			callbackInfo.money = Double.valueOf(payActivity.amount);
			callbackInfo.msg = "支付成功";
			ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
		}else {
			PaymentState.paySuccess = false;

			PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
			paymentErrorMsg.code = -1;
			paymentErrorMsg.msg = "支付失败";
			paymentErrorMsg.money = Double.valueOf(payActivity.amount);
			ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
		}

		// Result 600 is set whichever branch ran.
		payActivity.setResult(600);
		payActivity.finish();
	}
}
