/*
 * Requests an SMS verification code in the background, using the identify JSON from the activity's
 * bindingInfo. It then reports the outcome by toast on the main thread and, unlike the bind task,
 * leaves the activity open.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.SmsCountDownTimer;

import org.json.JSONObject;

class SendCodeTask extends AsyncTask {
    final PhoneBindingActivity activity;

    SendCodeTask(PhoneBindingActivity bindingActivity) {
        activity = bindingActivity;
    }

    protected ResultCode sendCode(Void... voids) {
        JSONObject json = activity.bindingInfo.buildIdentifyJson();
        return ApiClient.getInstance(PhoneBindingActivity.context).requestIdentifyCode(json.toString());
    }

    protected void onCodeResult(ResultCode code) {
        super.onPostExecute(code);
        if (code.code == 1) {
            // Code 1 starts a countdown on sendCodeView lasting 60000 ms and ticking every 1000
            // ms, that is 60 ticks of one second.
            new SmsCountDownTimer(PhoneBindingActivity.context, activity.sendCodeView, 60000L, 1000L).start();
            Toast.makeText(PhoneBindingActivity.context, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT).show();
        } else {
            String message = code.msg;
            if (message == null) {
                // Falls back to a fixed text when the server gives no message.
                message = "参数错误";
            }
            Toast.makeText(PhoneBindingActivity.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendCode((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCodeResult((ResultCode) result);
    }
}
