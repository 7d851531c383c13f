/*
 * Fetches one page of gifts off the main thread and appends it on the main thread. fetchGifts
 * requests fragment.page as text and returns null on any exception. handleGifts steps page back
 * after a failure, appends the new list, and sets isOver when now_page equals total_page.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.util.ApiClient;

class GiftLoadTask extends AsyncTask<Void, Void, GiftResult> {
    final GiftFragment fragment;

    GiftLoadTask(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    @Override
    protected GiftResult doInBackground(Void... params) {
        return fetchGifts(params);
    }

    @Override
    protected void onPostExecute(GiftResult result) {
        handleGifts(result);
    }

    protected GiftResult fetchGifts(Void... params) {
        GiftResult result = null;
        try {
            result = ApiClient.getInstance(fragment.getActivity()).getGiftList(fragment.page + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleGifts(GiftResult result) {
        // When the request failed, the next scroll asks for the same page again.
        if (result == null && fragment.page > 1) {
            fragment.page--;
        }
        if (result != null) {
            // New items are appended rather than replacing the list. Callers clear gifts first
            // whenever they reload from page 1.
            fragment.gifts.addAll(result.getLists());
            fragment.adapter.notifyDataSetChanged();
            if (result.getNow_page() == result.getTotal_page()) {
                fragment.isOver = true;
            }
        }
    }
}
