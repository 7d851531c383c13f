/*
 * Lists gifts with pull-to-refresh and paging on scroll. onCreateView inflates the layout, lets
 * initViews wire the list, adapter, refresh listener and scroll listener, and then loads page 1
 * through GiftLoadTask. The listeners and tasks share this fragment's fields: page is the page to
 * fetch, isOver stops paging, gifts backs the adapter, and lastLoadTime spaces out loads triggered
 * by scrolling. Claims go through GiftReceiveTask, which reloads from page 1 on success.
 */
package com.valnonor.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends Fragment {

    private View rootView;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    GiftAdapter adapter;

    /**
     * Backs GiftAdapter. Tasks append to it; GiftRefreshListener and GiftReceiveTask clear it, all on
     * the main thread.
     */
    List<GiftResult.ListsBean> gifts = new ArrayList<>();

    /**
     * Set once the last page has loaded. It stops further paging until a refresh or a claim resets it.
     */
    boolean isOver = false;

    /**
     * One-based page number. Scrolling increments it before loading, and a failed load steps it
     * back by one.
     */
    int page = 1;

    /**
     * Milliseconds at which the scroll listener last fired. It is kept as a double and compared
     * against a 2000 ms gap.
     */
    double lastLoadTime = 0;
    double currentTime = 0;

    public void initViews() {
        listView = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "gift_list"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "swipeRefreshLayout"));
        // 设置下拉刷新的进度条颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new GiftRefreshListener(this));
        adapter = new GiftAdapter(this);
        adapter.setListener(new GiftCopyListener(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new GiftScrollListener(this));
    }

    /**
     * 领取礼包
     */
    public void receiveGift(String id) {
        new GiftReceiveTask(this, id).execute();
    }

    /**
     * 加载礼包
     */
    public void loadGifts() {
        new GiftLoadTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_gift"), container, false);
        initViews();
        loadGifts();
        return rootView;
    }
}
