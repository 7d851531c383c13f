/*
 * Binds a phone number to a visitor account in the background. doInBackground sends the JSON built
 * from the activity's bindingInfo through ApiClient. onPostExecute runs on the main thread, hides
 * the DialogHelper dialog, shows a toast and closes the activity.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DialogHelper;

class BindPhoneTask extends AsyncTask {
    final PhoneBindingActivity activity;

    BindPhoneTask(PhoneBindingActivity bindingActivity) {
        activity = bindingActivity;
    }

    protected ResultCode bindVisitor(Void... voids) {
        return ApiClient.getInstance(PhoneBindingActivity.context)
                .bindVisitorPhone(activity.bindingInfo.buildVisitorBindingJson(PhoneBindingActivity.context).toString());
    }

    protected void onBindResult(ResultCode code) {
        try {
            DialogHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String toastMsg = "";
        // Code 1 counts as success. Otherwise the server's msg is shown, or a fixed fallback text
        // when msg is null.
        if (code.code == 1) {
            toastMsg = "手机绑定成功!";
        } else {
            toastMsg = code.msg;
            if (toastMsg == null) {
                toastMsg = "参数错误";
            }
        }
        Toast.makeText(PhoneBindingActivity.context, toastMsg, Toast.LENGTH_SHORT).show();
        // The activity finishes whatever the result code was.
        activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return bindVisitor((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBindResult((ResultCode) result);
    }
}
