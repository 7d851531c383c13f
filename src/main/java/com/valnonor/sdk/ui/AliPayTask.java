/*
 * Creates a payment order through ApiClient.createAliPayOrder on a background thread, then reports
 * the outcome to ChargeActivity.paymentListener on the UI thread. doInBackground hands off to
 * requestAliPay, which reads order fields from the activity and user, game, agent and app ids from
 * ValnonorSDKAppService. onPostExecute hands off to handleResult, which closes the progress
 * dialog, sets PaymentState.paySuccess, calls the listener and finishes the activity.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.view.PaymentState;

class AliPayTask
        extends AsyncTask<Void, Void, ResultCode> {
    /**
     * Supplies every order field: it is read by requestAliPay on the worker thread and again by
     * handleResult on the UI thread.
     */
    final ZeroPayActivity activity;

    AliPayTask(ZeroPayActivity activity) {
        this.activity = activity;
    }

    protected ResultCode requestAliPay(Void... params) {
        // A fresh order id is stored on the activity before the request, so the id that is sent
        // stays readable on the activity afterwards.
        activity.orderId=activity.createOrderId();
        ResultCode resultCode = null;
        try {
              // The device id comes from DeviceInfo unless that returns an empty string, in which
              // case the cached deviceMsg IMEI is sent. Any exception from the request leaves
              // resultCode null, and handleResult reports null as a server failure.
              resultCode = ApiClient.getInstance(activity).createAliPayOrder(
                "zfb",activity.productName,activity.productDesc,
                      ValnonorSDKAppService.userInfo.username,
                      ValnonorSDKAppService.userInfo.trumpetusername,
                      activity.attach,
                      activity.roleId,
                      activity.totalMoney,
                      activity.money,
                      ValnonorSDKAppService.gameId,
                      activity.orderId,
                      DeviceInfo.getInstance(activity).getString("imei").equals("") ?
                              ValnonorSDKAppService.deviceMsg.imei : DeviceInfo.getInstance(activity).getString("imei"),
                      ValnonorSDKAppService.agentId,
                      ValnonorSDKAppService.appId,
                      activity.serverId,
                      activity.roleName,
                      activity.serverName,
                      activity.extraInfo
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Runs on the UI thread. Only a non-null result whose code equals 11 counts as success; any
     * other result, including null, takes the error branch.
     */
    protected void handleResult(ResultCode resultCode) {
        super.onPostExecute(resultCode);

        try {
            // The dismissal is wrapped so that an exception here is only logged and cannot stop
            // the listener call and finish below.
            DialogHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((resultCode != null) && (resultCode.code == 11)) {
            // The flag is set before the listener runs, and the callback carries the activity's
            // money value with a fixed success message.
            PaymentState.paySuccess = true;
            PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
            callbackInfo.money = activity.money;
            callbackInfo.msg = "支付成功";

            ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
            activity.setResult(3);
            activity.finish();

        }else{
            // This is the toast text when no response came back; a non-null failure shows the
            // server's msg instead.
            String message = "服务端异常请稍后重试！";
            if(resultCode!=null){
                message = resultCode.msg;
            }

            Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();

            PaymentState.paySuccess = false;
            // The listener gets only a fixed failure message and the amount; the server's own text
            // reaches only the toast.
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.msg = "支付失败";
            errorMsg.money = activity.money;
            ChargeActivity.paymentListener.paymentError(errorMsg);
            // Result 3 is set on both branches, so the outcome itself travels through
            // PaymentState.paySuccess and the listener call.
            activity.setResult(3);
            activity.finish();
        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return requestAliPay(params);
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        handleResult(resultCode);
    }
}
