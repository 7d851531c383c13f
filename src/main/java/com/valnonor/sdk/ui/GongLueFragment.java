package com.valnonor.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide list in MainFragment's END drawer: pages of guides, pull to refresh, a row opens its
 * page and the close button closes the drawer.
 */
public class GongLueFragment extends Fragment {
    private View rootView;
    private ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    GongLueAdapter adapter;
    List<GongLueResult.ListsBean> datas = new ArrayList<>();
    /** Set once the last page has loaded; a refresh resets it. */
    boolean isOver = false;
    /** The page asked for next, from 1. */
    int page = 1;
    /** The user center holding MainFragment, whose drawer the close button closes. */
    FloatDetailed floatDetailed;

    /**
     * Needs rootView inflated first, which is why onCreateView calls it right after the inflate.
     * The activity must be a FloatDetailed, or the cast throws ClassCastException.
     */
    public void initViews() {
        floatDetailed = (FloatDetailed) getActivity();
        rootView.findViewById(MResource.getIdByName(getActivity(), "id", "gonglue_close")).setOnClickListener(new GongLueDrawerClickListener(this));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "swipeRefreshLayout"));
        swipeRefreshLayout.setOnRefreshListener(new GongLueRefreshListener(this));
        listView = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "gonglue_list"));
        adapter = new GongLueAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GongLueItemClickListener(this));
        listView.setOnScrollListener(new GongLueScrollListener(this));
    }

    /** Loads the next page. */
    public void loadGongLue() {
        new GongLueLoadTask(this).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_gong_lue"), container, false);
        initViews();
        // The first page is asked for as soon as the views exist, before the fragment is on
        // screen.
        loadGongLue();
        return rootView;
    }
}
