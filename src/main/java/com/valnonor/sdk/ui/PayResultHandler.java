/*
 * Main-thread handler for the outcome of a payment, where a message with what 1000 carries a
 * string map that PayResult reads. A result status of "9000" sets the shared
 * PaymentState.paySuccess flag and reports success, with the activity's money, to the static
 * ChargeActivity.paymentListener. Any other status reports an error instead. In both cases the
 * handler then sets result 9 and finishes the payment activity, while messages with other codes
 * are ignored.
 */
package com.valnonor.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.valnonor.sdk.domain.PayResult;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.view.PaymentState;

import java.util.Map;

class PayResultHandler extends Handler {
    final AilipayActivity activity;

    PayResultHandler(AilipayActivity ailipayActivity) {
        activity = ailipayActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // msg.obj must be a Map of strings; any other type fails the cast.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                if (payResult != null) {
                    if (payResult.getResultStatus().equals("9000")) {// 支付成功
                        PaymentState.paySuccess = true;
                        PaymentCallbackInfo info = new PaymentCallbackInfo();
                        info.money = activity.money;
                        info.msg = "支付成功";
                        // ChargeActivity.paymentListener must be set before a payment result
                        // arrives.
                        ChargeActivity.paymentListener.paymentSuccess(info);
                    } else {
                        PaymentState.paySuccess = false;
                        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                        errorMsg.msg = "支付失败";
                        errorMsg.money = activity.money;
                        ChargeActivity.paymentListener.paymentError(errorMsg);
                    }
                } else {
                    PaymentState.paySuccess = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.code = 88888888;
                    errorMsg.msg = "无法判别充值是否成功！具体请查看后台数据";
                    errorMsg.money = activity.money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                activity.setResult(9);
                activity.payActivity.finish();
                break;
            default:
        }
    }
}
