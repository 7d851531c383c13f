/*
 * Loads the next gift page once the list has been scrolled to its last row and comes to rest.
 * onScroll only sets scrolledToEnd. onScrollStateChanged acts on that flag when the list is idle
 * and at least 2000 ms have passed since the last trigger, then clears the flag.
 */
package com.valnonor.sdk.ui;

import android.widget.AbsListView;
import android.widget.Toast;

class GiftScrollListener implements AbsListView.OnScrollListener {
    final GiftFragment fragment;
    boolean scrolledToEnd;

    GiftScrollListener(GiftFragment giftFragment) {
        this.fragment = giftFragment;
        scrolledToEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.currentTime = System.currentTimeMillis();
        double offset = fragment.currentTime - fragment.lastLoadTime;
        // For example, a trigger at 10000 ms blocks the next one until the clock passes 12000 ms.
        // lastLoadTime starts at 0, so the first trigger passes the check.
        if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && offset > 2000) {
            if (!fragment.isOver) {
                fragment.page++;
                fragment.loadGifts();
            } else {
                Toast.makeText(fragment.getActivity(), "沒有更多数据",
                        Toast.LENGTH_SHORT).show();
            }
            scrolledToEnd = false;
            fragment.lastLoadTime = fragment.currentTime;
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
