/*
 * Adapts the fragment's shared servers list to rows of the list view, reading the list on every
 * call so it reflects changes after notifyDataSetChanged. Items flagged isOver are the end-of-list
 * marker. Their rows hide item_server_xian and item_server_li1 instead of showing server details.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

class ServerListAdapter extends BaseAdapter {
    final ServerListFragment fragment;

    ServerListAdapter(ServerListFragment serverListFragment) {
        fragment = serverListFragment;
    }

    public int getCount() {
        return fragment.servers.size();
    }

    public Object getItem(int position) {
        return fragment.servers.get(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot rather than the server across reloads.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View itemView = ViewGroup.inflate(fragment.getContext(), MResource.getIdByName(fragment.getActivity(), "layout", "valnonor_server_item"), null);
        TextView itemTimeDay = (TextView) itemView.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_time_day"));
        TextView itemTimeHour = (TextView) itemView.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_time_hour"));
        TextView itemServerNumber = (TextView) itemView.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_server_number"));
        TextView item_server_xian = (TextView) itemView.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_server_xian"));
        LinearLayout item_server_li1 = (LinearLayout) itemView.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_server_li1"));
        // For example, with three servers plus the marker, getCount is 4 and position 3 renders
        // the blank marker row.
        if (fragment.servers.get(position).isOver) {
            item_server_xian.setVisibility(View.GONE);
            item_server_li1.setVisibility(View.GONE);
        } else {
            // A null field leaves that view's text as set in the layout.
            if (fragment.servers.get(position).getDay() != null) {
                itemTimeDay.setText(fragment.servers.get(position).getDay());
            }
            if (fragment.servers.get(position).getHour() != null) {
                itemTimeHour.setText(fragment.servers.get(position).getHour());
            }
            if (fragment.servers.get(position).getServername() != null) {
                itemServerNumber.setText(fragment.servers.get(position).getServername());
            }
        }
        return itemView;
    }
}
