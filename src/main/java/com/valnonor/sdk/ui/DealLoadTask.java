package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.domain.DealResult;
import com.valnonor.sdk.util.ApiClient;

class DealLoadTask extends AsyncTask<Void, Void, DealResult> {
    final DealFragment fragment;

    DealLoadTask(DealFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs off the main thread. Any exception yields null, which leaves the list and allLoaded as
     * they were and steps the page back.
     */
    protected DealResult fetchDeals(Void... params) {
        DealResult dealResult = null;
        try {
            // The page number is sent as a string; for example, page 2 becomes "2".
            dealResult = ApiClient.getInstance(fragment.getActivity()).getDeals("" + this.fragment.page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dealResult;
    }

    protected void showDeals(DealResult dealResult) {
        super.onPostExecute(dealResult);
        // Nothing to show when the request failed; the next scroll asks for the same page again
        if (dealResult == null) {
            if (this.fragment.page > 1) {
                this.fragment.page--;
            }
            return;
        }
        // Results are appended, not replaced. allLoaded is set when now_page equals total_page,
        // for example 3 of 3.
        if (dealResult.getLists() != null && dealResult.getLists().size() > 0) {
            this.fragment.deals.addAll(dealResult.getLists());
            this.fragment.adapter.notifyDataSetChanged();
        }
        if (dealResult.getNow_page() == dealResult.getTotal_page()) {
            this.fragment.allLoaded = true;
        }
    }

    @Override
    protected DealResult doInBackground(Void... params) {
        return fetchDeals(params);
    }

    @Override
    protected void onPostExecute(DealResult result) {
        showDeals(result);
    }
}
