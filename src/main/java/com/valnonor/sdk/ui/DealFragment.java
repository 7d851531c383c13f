/*
 * Shows a paged list of deals with pull-to-refresh. onCreateView inflates the layout and calls
 * initViews, which binds views, starts the first page load and attaches listeners. Those listeners
 * and the load task share deals, page, allLoaded, adapter and refreshLayout as package-private
 * state: page is the page to request next, and allLoaded stops further scroll loads.
 */
package com.valnonor.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnonor.sdk.domain.DealResult;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DealFragment extends Fragment {
    List<DealResult.ListsBean> deals;
    private RelativeLayout headerLayout;
    private ListView listView;
    private View rootView;
    SwipeRefreshLayout refreshLayout;
    DealListAdapter adapter;
    /**
     * Pages count from 1; the scroll listener increments this before each further load, and
     * refresh resets it to 1.
     */
    int page = 1;
    boolean allLoaded = false;

    public void initViews() {
        listView = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "deal_list"));
        deals = new ArrayList<>();
        headerLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "deal_re1"));
        headerLayout.setOnClickListener(new DealOpenGameListener(this));

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "swipeRefreshLayout"));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new DealRefreshListener(this));

        // The task's result is delivered on the main thread only after initViews returns, so
        // adapter is already assigned when the task calls notifyDataSetChanged.
        loadDeals();
        adapter = new DealListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DealItemClickListener(this));
        listView.setOnScrollListener(new DealScrollListener(this));
    }

    public void loadDeals() {
        new DealLoadTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(
                MResource.getIdByName(this.getActivity(), "layout", "fragment_deal"), viewGroup, false);
        initViews();
        return rootView;
    }
}
