/*
 * Requests a payment order through ApiClient.createJZOrder off the main thread and loads the
 * returned URL into JZWebPayActivity's WebView. requestOrder reads order fields from the activity
 * and ids from ValnonorSDKAppService; any exception becomes null. showResult treats only code 1 as
 * success and otherwise shows a toast with the server message or a default error.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.Logger;

class JZPayTask extends AsyncTask<Void, Void, ResultCode> {
    /**
     * Provides both the order fields and the WebView that shows the result; the task holds it
     * until it completes.
     */
    final  JZWebPayActivity activity;

    JZPayTask(JZWebPayActivity activity) {
        this.activity = activity;
    }

    protected ResultCode requestOrder(Void... params) {
        try {
            Logger.msg(activity.mUrl);
            // The DeviceInfo IMEI is preferred, and deviceMsg.imei is used when that is an empty
            // string.
            return ApiClient.getInstance(activity).createJZOrder(activity.mUrl, activity.token, activity.productId, ValnonorSDKAppService.userInfo.trumpetusername,
                    activity.productName, activity.productDesc, Double.valueOf(activity.realPrice), Double.valueOf(activity.price),
                    ValnonorSDKAppService.gameId, activity.allUserPayId, DeviceInfo.getInstance(activity).getString("imei").equals("") ? ValnonorSDKAppService.deviceMsg.imei : DeviceInfo.getInstance(activity).getString("imei"),
                    ValnonorSDKAppService.appId, ValnonorSDKAppService.agentId, activity.fasspwd, activity.fcallbackurl, activity.sdkVer,activity.payType,activity.attach);
        } catch (Exception e) {
            e.printStackTrace();
            // A null result makes showResult show the fixed local-server error text.
            return null;
        }
    }

    protected void showResult(ResultCode result) {
        super.onPostExecute(result);
        if (result == null || result.code != 1) {
            String msg = "本地服务器错误,生成预支付订单失败";
            if (result != null) {
                msg = result.msg;
            }
            // A non-null result whose code is not 1 shows its own msg instead of the default.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.msg("本地服务器返回数据：：：：："+result.msg);
        // The data field holds the payment page URL.
        activity.mWebView.loadUrl(result.data);
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return requestOrder(params);
    }
    @Override
    protected void onPostExecute(ResultCode result) {
        showResult(result);
    }
}
