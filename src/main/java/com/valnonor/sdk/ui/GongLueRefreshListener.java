/*
 * Pull-to-refresh handler that clears GongLueFragment's items, reopens paging from page 1 and
 * reloads.
 */
package com.valnonor.sdk.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class GongLueRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GongLueFragment fragment;

    GongLueRefreshListener(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
    }

    @Override
    public void onRefresh() {
        fragment.datas.clear();
        fragment.isOver = false;
        fragment.page = 1;
        fragment.adapter.notifyDataSetChanged();
        fragment.loadGongLue();
        // The spinner is stopped right after the load starts, not when the load finishes.
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
