package com.valnonor.sdk.ui;

import android.widget.AbsListView;
import android.widget.Toast;

class DealScrollListener implements AbsListView.OnScrollListener {
    final DealFragment fragment;
    boolean scrolledToEnd;

    DealScrollListener(DealFragment fragment) {
        this.fragment = fragment;
        this.scrolledToEnd = false;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Marks the end once the last item is visible. An empty list never counts.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loading waits until scrolling stops (idle). It then fetches the next page or
        // shows a short toast, and the flag resets afterwards.
        if (!scrolledToEnd || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        if (!fragment.allLoaded) {
            fragment.page++;
            fragment.loadDeals();
        } else {
            Toast.makeText(fragment.getActivity(), "沒有更多数据", Toast.LENGTH_SHORT).show();
        }
        scrolledToEnd = false;
    }
}
