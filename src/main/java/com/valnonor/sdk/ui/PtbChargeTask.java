package com.valnonor.sdk.ui;

import android.content.Intent;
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

// 平台币（PTB）支付请求任务
class PtbChargeTask extends AsyncTask
{
    // 持有外部ChargeFragment实例的引用，用于访问支付参数和视图
    final ChargeFragment fragment;

    // 构造方法，传入ChargeFragment实例
    PtbChargeTask(ChargeFragment fragment)
    {
        // Holds the fragment that supplies every payment field and hosts the activity that is
        // finished once a result arrives.
        this.fragment = fragment;
    }

    // 异步执行平台币支付请求，返回支付结果
    protected ResultCode requestCharge(Void... params)
    {
        // 调用ApiClient的平台币支付方法，传入各种支付参数
        return ApiClient.getInstance(this.fragment.getActivity()).pay("ptb",
                this.fragment.payMoney,
                this.fragment.serverId,
                this.fragment.amount,

                // 本地保存的imei为空时，使用设备信息中的imei
                ((DeviceInfo.getInstance(this.fragment.context).getString("imei").equals("")) ? ValnonorSDKAppService.deviceMsg.imei :
                        DeviceInfo.getInstance(this.fragment.context).getString("imei")),

                ValnonorSDKAppService.appId,
                ValnonorSDKAppService.agentId,

                // 用户名
                ValnonorSDKAppService.userInfo.username,

                // 小号用户名
                ValnonorSDKAppService.userInfo.trumpetusername,

                this.fragment.roleId,
                this.fragment.productName,
                ValnonorSDKAppService.gameId,
                this.fragment.productDesc,
                this.fragment.callbackUrl,
                this.fragment.attach,
                this.fragment.productTag,
                this.fragment.deductionId
        );
    }

    // 处理支付结果，处理平台币支付结果，成功或失败后更新UI和回调
    protected void handleResult(ResultCode result)
    {
        // A null result (no answer) closes the dialog and tells the user; no listener is called and
        // the page stays open for another try.
        if (result != null) {
            // A failing dismiss is only logged, so the payment listener is still called.
            try {
                // 关闭对话框
                DialogHelper.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 处理平台币支付结果，成功或失败后更新UI和回调
            PaymentCallbackInfo callbackInfo; // 支付回调信息
            // Only code 1 counts as success. Every other code, including unknown ones, goes to
            // paymentError with the server's code and msg.
            if (result.code == 1) { // 支付成功
                PaymentState.paySuccess = true;
                callbackInfo = new PaymentCallbackInfo();
                // Both branches report fragment.payMoney as the money, not fragment.amount.
                callbackInfo.money = this.fragment.payMoney;
                callbackInfo.msg = "游币充值成功";
                ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
            } else { // 支付失败
                PaymentState.paySuccess = false;
                PaymentErrorMsg errorMsg = new PaymentErrorMsg(); // 支付错误信息
                errorMsg.code = result.code;
                errorMsg.msg = result.msg;
                errorMsg.money = this.fragment.payMoney;
                ChargeActivity.paymentListener.paymentError(errorMsg);
            }

            // The page is closed below only after the listener has been told the outcome.
            super.onPostExecute(result);
            Intent intent = new Intent(this.fragment.context, ValnonorSDKAppService.class); // 支付服务

            // 构造登录成功的Intent（此处不启动服务）
            intent.putExtra("login_success", "login_success");

            // 关闭支付页面
            this.fragment.activity.finish();
        } else {
            DialogHelper.dismiss();
            Toast.makeText(this.fragment.context, "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
        }

    }

    // 异步执行平台币支付请求
    protected Object doInBackground(Object[] params)
    {
        // Runs off the main thread and reads the fragment fields here, so they must be set before
        // execute. A stored imei of "" falls back to deviceMsg.imei.
        return this.requestCharge((Void[])params);
    }

    // 处理支付结果，成功或失败后更新UI和回调
    protected void onPostExecute(Object result)
    {
        this.handleResult((ResultCode)result);
    }
}
