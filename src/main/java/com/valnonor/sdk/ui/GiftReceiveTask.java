/*
 * Claims one gift by id off the main thread and reacts to the answer on the main thread. receive
 * returns null on any exception. handleReceive toasts a server error when the result is null,
 * reloads the list from page 1 when field a is "1", and otherwise toasts the text of field b.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.util.ApiClient;

class GiftReceiveTask extends AsyncTask<Void, Void, GiftReceiveResult> {
    final GiftFragment fragment;
    final String giftId;

    GiftReceiveTask(GiftFragment giftFragment, String giftId) {
        this.fragment = giftFragment;
        this.giftId = giftId;
    }

    @Override
    protected GiftReceiveResult doInBackground(Void... params) {
        return receive(params);
    }

    @Override
    protected void onPostExecute(GiftReceiveResult result) {
        handleReceive(result);
    }

    protected GiftReceiveResult receive(Void... params) {
        GiftReceiveResult result = null;
        try {
            result = ApiClient.getInstance(fragment.getActivity()).receiveGift(giftId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleReceive(GiftReceiveResult result) {
        super.onPostExecute(result);
        // 请求失败时没有结果
        if (result == null) {
            Toast.makeText(fragment.getActivity(), "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getA().equals("1")) {//领取成功、再刷新页面吧
            // The reset mirrors GiftRefreshListener. It puts page back to 1, reopens paging,
            // clears the rows and notifies the adapter before the reload, so the claimed gift
            // comes back with its code shown.
            fragment.page = 1;
            fragment.isOver = false;
            fragment.gifts.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.loadGifts();
        } else {
            Toast.makeText(fragment.getActivity(), result.getB().toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
