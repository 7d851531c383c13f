package com.valnonor.sdk.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Handles a pull-to-refresh on the server list by resetting the fragment's paging state to page
 * one and reloading.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ServerListFragment fragment;

    RefreshListener(ServerListFragment serverListFragment) {
        fragment = serverListFragment;
    }

    @Override
    public void onRefresh() {
        fragment.servers.clear();
        fragment.isOver = false;
        fragment.page = 1;
        fragment.adapter.notifyDataSetChanged();
        fragment.loadServers();
        // The spinner is hidden at once, because loadServers only starts the background task.
        fragment.refreshLayout.setRefreshing(false);
    }
}
