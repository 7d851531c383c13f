/*
 * Fetches one page of guide items off the main thread and appends them to GongLueFragment.datas.
 * fetchGongLue calls getGongLueList with "6" and the current page as text, and returns null on any
 * exception. handleGongLue runs on the main thread, steps page back after a failure, and sets
 * isOver when now_page equals total_page.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.util.ApiClient;

class GongLueLoadTask extends AsyncTask<Void, Void, GongLueResult> {
    final GongLueFragment fragment;

    GongLueLoadTask(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
    }

    @Override
    protected GongLueResult doInBackground(Void... params) {
        return fetchGongLue(params);
    }

    @Override
    protected void onPostExecute(GongLueResult result) {
        handleGongLue(result);
    }

    protected GongLueResult fetchGongLue(Void... params) {
        GongLueResult result = null;
        try {
            result = ApiClient.getInstance(fragment.getActivity()).getGongLueList("6",
                    fragment.page + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleGongLue(GongLueResult result) {
        super.onPostExecute(result);
        // A null result or a null list leaves datas unchanged. When the request failed, the next
        // scroll asks for the same page again.
        if (result == null && fragment.page > 1) {
            fragment.page--;
        }
        if (result != null && result.getLists() != null) {
            fragment.datas.addAll(result.getLists());
            fragment.adapter.notifyDataSetChanged();
            // For example, page 3 of 3 sets isOver, so the next scroll to the end only shows the
            // no-more-data toast.
            if (result.getTotal_page() == result.getNow_page()) {
                fragment.isOver = true;
            }
        }
    }
}
