/*
 * Shows a paged, pull-to-refresh list of servers, with two tabs that choose the server type sent
 * with each request. The package-private fields servers, adapter, refreshLayout, isOver, page and
 * type are shared state. LoadServersTask appends pages and sets isOver, ScrollLoadListener
 * advances page, RefreshListener and the tabs reset it to page 1, and ServerListAdapter renders
 * servers. initViews must run before any load, since it creates the list and the adapter that the
 * task writes to.
 */
package com.valnonor.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.domain.ServerResult;
import com.valnonor.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class ServerListFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ListView serverList;
    private TextView alreadyTab, soonTab;
    /**
     * Holds the loaded rows plus, after the last page, one isOver marker row.
     */
    List<ServerResult.ListsBean> servers;
    ServerListAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * True once the last page has loaded; it blocks further page loads until a tab click or
     * refresh resets it.
     */
    boolean isOver = false;
    int page = 1;
    /**
     * "1" for the first tab and "0" for the second, sent as the type of each server-list request.
     */
    String type = "1";


    /**
     * Starts an asynchronous load of the current page and type; results arrive later on the main
     * thread.
     */
    public void loadServers(){ new LoadServersTask(this).execute(new Void[0]);}

    public void initViews() {

        alreadyTab = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "Already_text"));
        soonTab = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "soon_text"));
        alreadyTab.setOnClickListener(this);
        soonTab.setOnClickListener(this);
        serverList = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "sever_list"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "swipeRefreshLayout"));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        servers = new ArrayList<>();
        adapter = new ServerListAdapter(this);
        serverList.setOnScrollListener(new ScrollLoadListener(this));
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, dims the other, clears the list and resets paging before
        // reloading with its own type.
        if (v.getId() == alreadyTab.getId()) {
            alreadyTab.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "kf_press_bg"));
            soonTab.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "kf_normal_bg"));
            alreadyTab.setTextColor(Color.parseColor("#ffff802f"));
            soonTab.setTextColor(Color.parseColor("#ff99a6a0"));
            servers.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            isOver = false;
            type = "1";
            loadServers();
        }
        if (v.getId() == soonTab.getId()) {
            alreadyTab.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "kf_normal_bg"));
            soonTab.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "kf_press_bg"));
            alreadyTab.setTextColor(Color.parseColor("#ff99a6a0"));
            soonTab.setTextColor(Color.parseColor("#ffff802f"));
            servers.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            isOver = false;
            type = "0";
            loadServers();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_server"), container, false);

        initViews();
        // The load's result is delivered on the main thread after this method returns, so the
        // adapter set just below is attached before any rows arrive.
        loadServers();
        serverList.setAdapter(adapter);
        return rootView;
    }


}
