/*
 * Pull-to-refresh handler that resets GiftFragment's paging state and reloads page 1.
 */
package com.valnonor.sdk.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class GiftRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GiftFragment fragment;

    GiftRefreshListener(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    @Override
    public void onRefresh() {
        fragment.gifts.clear();
        fragment.isOver = false;
        fragment.page = 1;
        fragment.adapter.notifyDataSetChanged();
        fragment.loadGifts();
        // The spinner is stopped right away while the load is still running, so it does not follow
        // the request.
        fragment.refreshLayout.setRefreshing(false);
    }
}
