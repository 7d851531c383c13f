package com.valnonor.sdk.ui;

import android.widget.AbsListView;
import android.widget.Toast;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final ServerListFragment fragment;
    boolean isEnd;

    ScrollLoadListener(ServerListFragment serverListFragment) {
        fragment = serverListFragment;
        isEnd = false;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Marks that the last row has become visible. An empty list never sets the mark.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            isEnd = true;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling goes idle after reaching the end. It then clears the
        // mark, so one scroll loads at most one page.
        if (isEnd && scrollState == SCROLL_STATE_IDLE) {
            if (!fragment.isOver) {
                fragment.page += 1;
                fragment.loadServers();
            } else {
                Toast.makeText(fragment.getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            isEnd = false;
        }
    }
}
