/*
 * Requests a payment order off the main thread and, on success, loads the returned page into the
 * activity's WebView. doInBackground calls requestOrder, which passes order fields from the
 * activity and user, game, app and agent ids from ValnonorSDKAppService to ApiClient. Any
 * exception becomes null. onPostExecute calls showResult, which shows a toast unless the result
 * code is 1.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.Logger;

class HaiBeiPayTask extends AsyncTask<Void, Void, ResultCode> {
    final HaiBeiWebPayActivity activity;

    HaiBeiPayTask(HaiBeiWebPayActivity haiBeiWebPayActivity) {
        this.activity = haiBeiWebPayActivity;
    }

    protected ResultCode requestOrder(Void... params) {
        try {
            Logger.msg(this.activity.mUrl);
            // The IMEI from DeviceInfo is used first; when it is an empty string, the one in
            // ValnonorSDKAppService.deviceMsg is sent instead. Conversion and request failures all
            // land in the catch below.
            return ApiClient.getInstance(this.activity).createHaiBeiOrder(this.activity.mUrl,this.activity.token, this.activity.productId, ValnonorSDKAppService.userInfo.trumpetusername,
                    this.activity.productName, this.activity.productDesc, Double.valueOf(this.activity.realPrice), Double.valueOf(this.activity.price),
                    ValnonorSDKAppService.gameId, this.activity.allUserPayId, DeviceInfo.getInstance(this.activity).getString("imei").equals("") ? ValnonorSDKAppService.deviceMsg.imei : DeviceInfo.getInstance(this.activity).getString("imei"),
                    ValnonorSDKAppService.appId, ValnonorSDKAppService.agentId, this.activity.fasspwd, this.activity.fcallbackurl, this.activity.sdkVer, this.activity.payType,this.activity.attach);
        } catch (Exception e) {
            e.printStackTrace();
            // null tells showResult to show its default local-server error text.
            return null;
        }
    }

    protected void showResult(ResultCode result) {
        super.onPostExecute(result);
        // Only code 1 counts as success; a null result or any other code stops here after a toast
        // and leaves the WebView unchanged.
        if (result == null || result.code != 1) {
            String msg = "本地服务器错误,生成预支付订单失败";
            if (result != null) {
                msg = result.msg;
            }
            Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.msg("本地服务器返回数据：：：：："+result.msg);
        // result.data is loaded as the URL of the payment page.
        this.activity.mWebView.loadUrl(result.data);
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
