package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
   * 异步任务：提交代金券刷新数据。
   * 接口调用结果在onPostExecute的回调中处理。
   */
  class CouponRefreshTask extends AsyncTask<Void, Integer, ResultCode> {
    final CouponPayment outer;

    CouponRefreshTask(CouponPayment outer) {
        this.outer = outer;
    }

    protected ResultCode doInBackground(Void... params){
      JSONObject object = new JSONObject();
    	// A JSONException is only logged, so the request is still sent with whatever keys were
    	// added.
    	try {
			object.put("z", ValnonorSDKAppService.appId);
        	object.put("c", ValnonorSDKAppService.gameId);
            object.put("b",ValnonorSDKAppService.userInfo.username);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
    	return ApiClient
					.getInstance(outer.context)
					.refreshCoupon(object
							.toString());
    }
    
    protected void onPostExecute(ResultCode result) {
      // A null result is ignored entirely: there is no toast, and lastRefreshTime and refreshState
      // stay unchanged.
      if(result!=null)
      {
    	if (result.code == 1) {
            try {
                // If parsing throws, couponCount keeps its previous value.
                ValnonorSDKAppService.couponCount= outer.parseRefreshValue(result.data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //刷新成功
        } else if (result.code == -2) {
            // Code -2 resets the count to zero; other codes leave it unchanged.
            ValnonorSDKAppService.couponCount = 0;
        }
        Toast.makeText(outer.context, result.msg != null ? result.msg
                : result.code == 1 ? "代金券刷新成功" : "代金券刷新失败", 0).show();
        // Recorded for any non-null result, not only success.
        outer.lastRefreshTime = System.currentTimeMillis();
        outer.refreshState = 1;
      }
    }
  }
