/*
 * Adds a nickname for the current user on a background thread, then shows the outcome on the main
 * thread. doInBackground builds a JSON body from the global username, game, agent and app ids and
 * the nickname, and posts it through ApiClient. onPostExecute passes the ResultCode to handleAdd,
 * which on code "1" replaces the activity's trumpetList with the returned list and refreshes its
 * adapter.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

// 添加小号任务：异步添加小号
class AddTrumpetTask extends AsyncTask {
    final TrumpetActivity activity; // 持有外部TrumpetActivity实例的引用，用于访问方法和视图
    final String nickname;  // 昵称

    AddTrumpetTask(TrumpetActivity activity, String nickname) {
        this.activity = activity; // 持有外部TrumpetActivity实例的引用，用于访问方法和视图
        this.nickname = nickname; // 昵称
    }

    protected ResultCode requestAdd(Void... params) {
        JSONObject request = new JSONObject();

        // A JSONException is only printed; the request is still sent with whatever keys were put
        // before it.
        try {
            // 添加请求参数
            request.put("z", ValnonorSDKAppService.userInfo.username); // 用户名
            request.put("c", ValnonorSDKAppService.gameId);
            request.put("e", ValnonorSDKAppService.agentId);
            request.put("f", ValnonorSDKAppService.appId);
            request.put("x", this.nickname);  // 昵称
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发起请求，返回ResultCode
        return ApiClient.getInstance(this.activity).addTrumpet(request.toString());
    }

    protected void handleAdd(ResultCode result) {
        super.onPostExecute(result);
        // A null code shows nothing and leaves the list unchanged; any code other than the string
        // "1" toasts the server's msg.
        if (result.datas.getCode() != null) {
            // 成功或失败后更新UI
            String message;
            if (result.datas.getCode().equals("1")) {
                message = "添加成功";
                // The list is cleared before addAll, so it ends up equal to the returned mdatas
                // instead of growing on top of the old entries.
                Toast.makeText(this.activity.getApplication(), message, Toast.LENGTH_SHORT).show();
                // 清空列表
                this.activity.trumpetList.clear();
                // 添加新的小号列表
                this.activity.trumpetList.addAll(result.mdatas);
                // 更新UI
                this.activity.trumpetAdapter.notifyDataSetChanged();
            } else {
                // 显示错误信息
                message = result.datas.getMsg();
                Toast.makeText(this.activity.getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 在子线程中执行请求任务
    @Override
    protected Object doInBackground(Object[] params) {
        // 调用请求 ， 返回请求结果
        return this.requestAdd((Void[]) params);
    }

    // 在主线程中执行处理任务
    @Override
    protected void onPostExecute(Object result) {
        // 调用处理 ， 处理请求结果
        this.handleAdd((ResultCode) result);
    }
}
