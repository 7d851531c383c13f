/*
 * On pull-to-refresh, empties the list, clears allLoaded and restarts from page 1 before loading
 * again.
 */
package com.valnonor.sdk.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class DealRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DealFragment fragment;

    DealRefreshListener(DealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.deals.clear();
        fragment.allLoaded = false;
        fragment.page = 1;
        // Notifying before the load clears the rows at once; the spinner is stopped right away
        // rather than when the async load finishes.
        fragment.adapter.notifyDataSetChanged();
        fragment.loadDeals();
        fragment.refreshLayout.setRefreshing(false);
    }
}
