/*
 * Loads deductions for the dialog. In the background it builds a JSON body from the signed-in
 * username, game, agent and app ids plus the payment amount, and posts it through ApiClient. On
 * the main thread it appends the returned entries to the dialog's list.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class DeductionLoadTask extends AsyncTask<Void, Void, ResultCode> {
    final DeductionDialogFragment fragment;

    DeductionLoadTask(DeductionDialogFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode fetchDeductions(Void... params) {
        // If put throws JSONException, the keys after the failing one are left out, and the
        // request is still sent with what was built.
        JSONObject postData = new JSONObject();
        try {
            postData.put("z", ValnonorSDKAppService.userInfo.username);
            postData.put("e", ValnonorSDKAppService.gameId);
            postData.put("f", ValnonorSDKAppService.agentId);
            postData.put("b", ValnonorSDKAppService.appId);
            postData.put("mm", fragment.money);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ApiClient.getInstance(fragment.context).getDeductions(postData.toString());
    }

    protected void showDeductions(ResultCode resultCode) {
        super.onPostExecute(resultCode);
        // Entries are appended to the existing list, not replacing it; a null or empty result
        // leaves the dialog unchanged.
        if (resultCode.Dedumdatas != null && resultCode.Dedumdatas.size() > 0) {
            fragment.deductions.addAll(resultCode.Dedumdatas);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return fetchDeductions(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        showDeductions(result);
    }
}
