/*
 * Fetches the current user's trumpet list on a background thread and appends it to
 * TrumpetActivity's list on the main thread. The request body holds the global username and the
 * game, agent and app ids under the keys z, c, e and f. doInBackground returns ApiClient's
 * ResultCode, and onPostExecute hands it to handleList.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// 加载小号列表任务：异步获取小号列表
class LoadTrumpetListTask extends AsyncTask {
    // 持有外部TrumpetActivity实例的引用，用于访问方法和视图
    final TrumpetActivity activity;

    // 构造函数，传入TrumpetActivity实例
    LoadTrumpetListTask(TrumpetActivity activity) {
        this.activity = activity;
    }

    // 在子线程中执行的请求任务
    protected ResultCode requestList(Void... params) {
        JSONObject request = new JSONObject();

        try {
            // 添加请求参数
            request.put("z", ValnonorSDKAppService.userInfo.username); // 用户名
            request.put("c", ValnonorSDKAppService.gameId);
            request.put("e", ValnonorSDKAppService.agentId);
            request.put("f", ValnonorSDKAppService.appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发起请求，返回ResultCode
        return ApiClient.getInstance(this.activity).getTrumpetList(request.toString());
    }

    // 在主线程中执行处理任务
    protected void handleList(ResultCode result) {
        super.onPostExecute(result);
        Logger.msg("mDatas---------" + result.datas.getCode());
        // Only the string code "1" changes the list; any other code leaves it as it was. Entries
        // are appended without clearing, so running the task twice with the same reply lists each
        // entry twice, unlike AddTrumpetTask, which replaces the list.
        if (result.datas.getCode() != null && result.datas.getCode().equals("1")) {
            // 请求成功，追加小号列表并刷新UI
            activity.trumpetList.addAll(result.mdatas);
            activity.trumpetAdapter.notifyDataSetChanged();
        }
    }

    // 在子线程中执行的请求任务
    @Override
    protected Object doInBackground(Object[] params) {
        return this.requestList((Void[]) params);
    }

    // 在主线程中执行处理任务
    @Override
    protected void onPostExecute(Object result) {
        this.handleList((ResultCode) result);
    }
}
