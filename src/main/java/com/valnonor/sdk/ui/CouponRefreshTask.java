/*
 * Fetches the user's coupon count off the UI thread, then on the UI thread stores it in the shared
 * ValnonorSDKAppService.couponCount, shows a toast, and stamps the owning CouponPayment's refresh
 * time and state.
 */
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
    final CouponPayment fragment;

    CouponRefreshTask(CouponPayment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void... params){
      JSONObject request = new JSONObject();
    	// A failed put is only logged, so the request is still sent with whatever keys were added.
    	try {
			request.put("z", ValnonorSDKAppService.appId);
        	request.put("c", ValnonorSDKAppService.gameId);
            request.put("b",ValnonorSDKAppService.userInfo.username);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
    	return ApiClient
					.getInstance(fragment.context)
					.refreshCoupon(request
							.toString());
    }
    
    protected void onPostExecute(ResultCode result) {
      if(result!=null)
      {
    	// Code 1 stores the parsed data as the new count, code -2 resets it to 0, and any other
    	// code keeps the old count.
    	if (result.code == 1) {
            try {
                ValnonorSDKAppService.couponCount= fragment.parseRefreshValue(result.data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //刷新成功
        } else if (result.code == -2) {
            ValnonorSDKAppService.couponCount = 0;
        }
        // The server's msg is shown when present; otherwise the fallback text depends on whether
        // code was 1.
        Toast.makeText(fragment.context, result.msg != null ? result.msg
                : result.code == 1 ? "代金券刷新成功" : "代金券刷新失败", Toast.LENGTH_SHORT).show();
        // This is reached only for a non-null result, so a null answer leaves both the refresh
        // time and the state unchanged.
        fragment.lastRefreshTime = System.currentTimeMillis();
        fragment.refreshState = 1;
      }
    }
  }
