/*
 * Requests the next guide page when the list is scrolled to its last row and comes to rest. Once
 * isOver is set, it shows a no-more-data toast instead. onScroll arms scrolledToEnd, and
 * onScrollStateChanged consumes it.
 */
package com.valnonor.sdk.ui;

import android.widget.AbsListView;
import android.widget.Toast;

class GongLueScrollListener implements AbsListView.OnScrollListener {
    final GongLueFragment fragment;
    boolean scrolledToEnd;

    GongLueScrollListener(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
        scrolledToEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // There is no time-gap check here, unlike the gift list, so every idle stop after reaching
        // the end triggers a new load.
        if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!fragment.isOver) {
                fragment.page++;
                fragment.loadGongLue();
            } else {
                Toast.makeText(fragment.getActivity(), "沒有更多数据",
                        Toast.LENGTH_SHORT).show();
            }
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        }
    }
}
