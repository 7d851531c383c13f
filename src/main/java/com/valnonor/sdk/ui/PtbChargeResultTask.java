package com.valnonor.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.view.PaymentState;

/**
 * PtbChargeResultTask - 平台币充值结果处理异步任务
 * 用于处理平台币充值的结果回调
 */
class PtbChargeResultTask extends AsyncTask {
    // 持有外部ChargeFragment实例的引用，用于访问充值参数和视图
    final ChargeFragment fragment;
    
    /**
     * 构造方法
     * @param fragment 充值Fragment实例
     */
    PtbChargeResultTask(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 在子线程中执行的请求任务
     * @param params Void类型参数，本任务中未使用
     * @return 返回请求结果
     */
    protected ResultCode requestCharge(Void... params) {
        // 调用ApiClient的平台币充值方法，传入各种充值参数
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

    /**
     * 在主线程中执行处理任务
     * @param result 请求返回的结果
     */
    protected void handleResult(ResultCode result) {
        // 关闭对话框
        try {
            // A failing dismiss is only logged, so the listener, the service start and finish
            // still run.
            DialogHelper.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 处理充值结果
        // Only code 1 is success. Any other code is passed to paymentError with the server's code
        // and msg; no answer at all is a failure too.
        if (result != null && result.code == 1) {
            // 充值成功
            PaymentState.paySuccess = true;
            PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
            // Both branches report fragment.payMoney as the money.
            callbackInfo.money = fragment.payMoney;
            callbackInfo.msg = "游币充值成功";
            ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
        } else {
            // 充值失败
            PaymentState.paySuccess = false;
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.code = result == null ? 0 : result.code;
            errorMsg.msg = result == null ? "服务端异常请稍后重试！" : result.msg;
            errorMsg.money = fragment.payMoney;
            ChargeActivity.paymentListener.paymentError(errorMsg);
        }
        
        // 调用父类方法
        super.onPostExecute(result);
        
        // 启动服务，通知登录成功
        Intent intent = new Intent(fragment.context, ValnonorSDKAppService.class);
        // Unlike PtbChargeTask, this task starts the service with the login_success extra after
        // every result.
        intent.putExtra("login_success", "login_success");
        fragment.context.startService(intent);
        
        // 关闭Activity
        fragment.getActivity().finish();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Fragment fields are read on the background thread. A stored imei of "" falls back to
        // deviceMsg.imei.
        return requestCharge((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread, so the listener callbacks and finish happen there.
        handleResult((ResultCode) o);
    }
}
