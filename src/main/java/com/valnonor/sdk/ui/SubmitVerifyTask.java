/*
 * Sends the entered real name and ID number to ApiClient on a worker thread, then reports the
 * reply with a Toast on the UI thread. The request body is a JSON object holding the current
 * username, the name, the game id and the ID number under short keys. A reply code of 1 also
 * dismisses the dialog held by the VerifyCallback. Any other code leaves the dialog open.
 */
package com.valnonor.sdk.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitVerifyTask extends AsyncTask {
    final VerifyCallback callback;
    final String idCard;
    final String realName;

    SubmitVerifyTask(final VerifyCallback callback, final String realName, final String idCard) {
        this.callback = callback;
        this.realName = realName;
        this.idCard = idCard;
    }

    @SuppressLint("WrongThread")
    protected ResultCode submitVerify(final Void... params) {
        final JSONObject jsonObject = new JSONObject();
        // If a put throws a JSONException, the remaining puts are skipped, but whatever was
        // already added is still sent.
        try {
            jsonObject.put("i", ValnonorSDKAppService.userInfo.username);
            jsonObject.put("r", this.realName);
            jsonObject.put("g", ValnonorSDKAppService.gameId);
            jsonObject.put("id", this.idCard);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity is reached through the chain VerifyCallback, VerifyClickListener,
        // MainFragment.
        return ApiClient.getInstance(this.callback.clickListener.fragment.getActivity()).submitRealName(jsonObject.toString());
    }

    protected void showResult(final ResultCode resultCode) {
        super.onPostExecute(resultCode);

        // The server's data text is shown as a Toast in both cases; only code 1 closes the dialog.
        if (resultCode.code == 1) {
            Toast.makeText(this.callback.clickListener.fragment.getActivity(), resultCode.data, Toast.LENGTH_SHORT).show();
            this.callback.dialog.dismiss();
        } else {
            Toast.makeText(this.callback.clickListener.fragment.getActivity(), resultCode.data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressLint("WrongThread")
    protected Object doInBackground(final Object[] params) {
        return this.submitVerify((Void[])params);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showResult((ResultCode)o);
    }
}
