/*
 * Fetches the current user's ptb balance on a background thread. On the main thread it stores the
 * balance in ValnonorSDKAppService.ptbBalance, shows a toast and marks the refresh as done on the
 * ChargeFragment. The request body puts the app id under z and the username under b.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

// 刷新平台币余额任务：异步刷新平台币余额
class RefreshBalanceTask extends AsyncTask<Void, Void, ResultCode> {
    // 持有外部ChargeFragment实例的引用，用于访问视图和更新UI
    final ChargeFragment fragment;

    // 构造函数，传入ChargeFragment实例
    RefreshBalanceTask(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void... params) {
        JSONObject request = new JSONObject();

        try {
            // 添加请求参数
            request.put("z", ValnonorSDKAppService.appId);
            request.put("b", ValnonorSDKAppService.userInfo.username); // 用户名
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发起请求
        return ApiClient.getInstance(fragment.context).getPtbBalance(request.toString());
    }

    protected void onPostExecute(ResultCode result) {
        if (result != null) {
            // For code 1, result.data goes through the fragment's parseBalance; a parse failure is
            // only printed and the old balance stays. Code -2 sets the balance to 0, and any other
            // code leaves it as it was.
            if (result.code == 1) {
                try {
                    // 解析返回的平台币余额
                    ValnonorSDKAppService.ptbBalance = this.fragment.parseBalance(result.data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (result.code == -2) {
                ValnonorSDKAppService.ptbBalance = 0;
            }

            // 优先使用后端返回的msg字段，为空时使用默认提示
            String message = result.msg != null ? result.msg : result.code == 1 ? "平台币刷新成功" : "平台币刷新失败";
            // Shown for every non-null result, success included.
            Toast.makeText(this.fragment.context, message, Toast.LENGTH_SHORT).show();

            // lastRefreshTime and refreshState are updated only when a result arrived; a null
            // result leaves both unchanged and shows no toast.
            this.fragment.lastRefreshTime = System.currentTimeMillis();
            this.fragment.refreshState = 1;
        }

    }
}
