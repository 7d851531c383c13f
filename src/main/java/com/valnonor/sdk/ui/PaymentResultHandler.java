/*
 * Main-thread handler for the payment result, delivered as message 1000 with a result map. It
 * records the outcome in PaymentState.paySuccess and reports success or failure to
 * ChargeActivity's static paymentListener, with the amount taken from the owning handler. It then
 * replaces the current activity with WaitConfirmationActivity. Any other message code is ignored.
 */
package com.valnonor.sdk.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valnonor.sdk.domain.PayResult;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.view.PaymentState;

import java.util.Map;

class PaymentResultHandler extends Handler {
    final AlipayPaymentHandler fragment;

    PaymentResultHandler(AlipayPaymentHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                // The raw map in obj is wrapped in PayResult, which exposes the status string
                // compared below.
                PayResult result = new PayResult((Map) message.obj);
                if (result != null) {
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // Only the exact string "9000" counts as success; any other status string
                    // takes the failure branch with the same amount.
                    if (resultStatus.equals("9000")) {
                        // Payment successful
                        PaymentState.paySuccess = true;
                        PaymentCallbackInfo info = new PaymentCallbackInfo();
                        info.money = fragment.payAmount;
                        info.msg = "支付成功";
                        ChargeActivity.paymentListener.paymentSuccess(info);
                    } else {
                        // Payment failed
                        PaymentState.paySuccess = false;
                        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                        errorMsg.msg = "支付失败";
                        errorMsg.money = fragment.payAmount;
                        ChargeActivity.paymentListener.paymentError(errorMsg);
                    }
                } else {
                    PaymentState.paySuccess = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.code = 88888888;
                    errorMsg.msg = "无法判别充值是否成功！具体请查看后台数据";
                    errorMsg.money = fragment.payAmount;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                // Whatever the outcome, the flow opens WaitConfirmationActivity and finishes the
                // current activity, so Back does not return to the payment screen.
                Intent intent = new Intent(fragment.activity, WaitConfirmationActivity.class);
                fragment.activity.startActivity(intent);
                fragment.activity.finish();
                break;

            default:
                break;
        }
    }
}
