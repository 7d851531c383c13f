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
   * 异步任务：提交充值数据。
   * 接口调用结果在onPostExecute的回调中处理。
   */
  class RechargeTask extends AsyncTask<Void, Integer, ResultCode> {
    final CouponPayment outer;

    RechargeTask(CouponPayment outer) {
        this.outer = outer;
    }

    /**
     * Runs off the UI thread and sends a "djq" payment. It uses the stored "imei" value, or
     * ValnonorSDKAppService.deviceMsg.imei when that value is empty.
     */
    protected ResultCode doInBackground(Void... params){
			return ApiClient
					.getInstance(outer.context)
					.pay("djq",outer.money,DeviceInfo.getInstance(outer.context).getString("imei").equals("")?ValnonorSDKAppService.deviceMsg.imei:DeviceInfo.getInstance(outer.context).getString("imei"), ValnonorSDKAppService.appId, ValnonorSDKAppService.agentId, ValnonorSDKAppService.userInfo.username,ValnonorSDKAppService.userInfo.trumpetusername,outer.channel,outer.orderId,ValnonorSDKAppService.gameId,outer.ext1,outer.ext2,outer.ext3,outer.ext4);
    }
    
    /**
     * Runs on the UI thread. Only code 1 counts as success; any other code, or no answer, is reported
     * as error -1 with the same money.
     */
    protected void onPostExecute(ResultCode result){
    	// A dismiss failure is only logged, so the payment listener is still notified.
    	try {
    		DialogHelper.dismiss();
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null && result.code == 1) {
			PaymentState.paySuccess = true;
			PaymentCallbackInfo info=new PaymentCallbackInfo();
			info.money=outer.money;
			info.msg="游币充值成功";
			ChargeActivity.paymentListener.paymentSuccess(info);
		}else{
			PaymentState.paySuccess = false;
			PaymentErrorMsg msg=new PaymentErrorMsg();
			msg.code=-1;
			msg.msg="充值失败";
			msg.money=outer.money;
			ChargeActivity.paymentListener.paymentError(msg);
		}
		super.onPostExecute(result);
		Intent Serviceintent =new Intent(outer.context,ValnonorSDKAppService.class);
		Serviceintent.putExtra("login_success", "login_success");
		// The hosting activity is closed whatever the result.
		outer.activity.finish();

    }
  }
