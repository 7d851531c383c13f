/*
 * Creates an order through ApiClient.createWeChatOrder on a background thread. On the UI thread it
 * reports success or failure to ChargeActivity.paymentListener and finishes the activity with
 * result 22. Unlike AliPayTask, it sends the activity's existing orderId instead of generating a
 * new one, and it neither dismisses a dialog nor sets PaymentState.paySuccess.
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
import com.valnonor.sdk.util.Logger;

class WeChatPayTask extends AsyncTask<Void, Void, ResultCode> {
    final ZeroPayActivity activity;

    WeChatPayTask(ZeroPayActivity activity) {
        this.activity = activity;
    }

    protected ResultCode requestWeChatPay(Void... params) {
        ResultCode resultCode = null;
        try {
            // The device id falls back to the cached deviceMsg IMEI when DeviceInfo returns an
            // empty string. Any exception leaves resultCode null, and handleResult reports null as
            // a failure.
            resultCode = ApiClient.getInstance(activity).createWeChatOrder(
                    "wx",
                    activity.productName,
                    activity.productDesc,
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
                    ValnonorSDKAppService.appId ,
                    ValnonorSDKAppService.userInfo.username,
                    activity.roleName,
                    activity.serverName,
                    activity.extraInfo
            );
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return resultCode;
    }

    protected void handleResult(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        // Only a non-null result with code 11 counts as success; the server msg is then logged,
        // and the listener gets the amount with a fixed message.
        if((resultCode != null) && (resultCode.code == 11)){

            Logger.msg("本地服务器返回数据：：：：："+resultCode.msg);
            PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
            paymentCallbackInfo.money = activity.money;
            paymentCallbackInfo.msg = "支付成功";
            ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
            activity.setResult(22);
            activity.finish();

        }else{
            // This is the toast text for a null result; a non-null failure shows the server's msg
            // instead.
            String message = "本地服务器错误,生成预支付订单失败";
            if(resultCode!=null){
                message = resultCode.msg;
            }

            Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();

            // The error object gets only a fixed message and the amount; its code field is not set
            // here.
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.msg = "支付失败";
            errorMsg.money = activity.money;
            ChargeActivity.paymentListener.paymentError(errorMsg);
            // Result 22 is set on both paths, so it does not show the outcome.
            activity.setResult(22);
            activity.finish();

        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return requestWeChatPay(params);
    }

    @Override
    protected void onPostExecute(ResultCode resultCode) {
        handleResult(resultCode);
    }
}
