/*
 * Places an Alipay order off the main thread and hands the server's order data back to the
 * activity. doInBackground runs request, which refreshes activity.sign and then sends the order
 * fields from the activity, plus user, app and device values from ValnonorSDKAppService, to
 * ApiClient.pay with channel "zfb". onPostExecute passes the ResultCode to handleResult on the
 * main thread. handleResult dismisses the shared progress dialog and then either calls
 * activity.startPay with result.data or shows a toast. Any exception during the request leaves the
 * result null, and the toast path reports a null result as a server error.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;

/**
 * 支付宝请求
 */
class AlipayOrderTask extends AsyncTask<Void, Void, ResultCode> {
    final AilipayActivity activity;

    AlipayOrderTask(AilipayActivity ailipayActivity) {
        this.activity = ailipayActivity;
    }

    @Override
    protected ResultCode doInBackground(Void... voids) {
        return request(voids);
    }

    /**
     * 耗时操作
     */
    protected ResultCode request(Void... voids) {
        // The signature is stored on the activity first, and the pay call below reads it back from
        // activity.sign.
        activity.sign = activity.getSign();
        ResultCode result = null;
        try {
            // The device id falls back to deviceMsg.imei when DeviceInfo gives an empty "imei".
            // If amount or realAmount is not numeric text, Double.valueOf throws and the result
            // stays null.
            result = ApiClient.getInstance(activity.context).pay("zfb", activity.roleId,
                    activity.serverId,
                    ValnonorSDKAppService.userInfo.username, ValnonorSDKAppService.userInfo.trumpetusername,
                    activity.productName,
                    activity.productDesc, Double.valueOf(activity.amount),
                    Double.valueOf(activity.realAmount),
                    ValnonorSDKAppService.appId, activity.sign,
                    DeviceInfo.getInstance(activity.context).getString("imei").equals("") ? ValnonorSDKAppService.deviceMsg.imei : DeviceInfo.getInstance(activity.context).getString("imei"),
                    ValnonorSDKAppService.gameId, ValnonorSDKAppService.agentId, activity.roleName, activity.serverName,
                    activity.productId, activity.extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        handleResult(result);
    }

    /**
     * 处理结果
     */
    protected void handleResult(ResultCode result) {
        super.onPostExecute(result);
        try {
            // The dismiss sits in its own try so that a failure there still lets the result be
            // handled below.
            DialogHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Code 1 is the only success value. A non-null result with any other code shows the
        // server's own msg text.
        if (result != null && result.code == 1) {
            try {
                activity.startPay(result.data);
            } catch (Exception e) {
                // A failure inside startPay is caught and reported to the user as a toast rather
                // than propagated.
                e.printStackTrace();
                String msg = "支付方式为空请稍后重试！";
                Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
            }

        } else {
            String msg = result == null ? "服务端异常请稍后重试！" : result.msg;
            Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
