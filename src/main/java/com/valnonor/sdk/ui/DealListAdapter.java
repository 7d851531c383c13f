/*
 * Renders each entry of DealFragment's shared deals list as a row with game name, icon, server,
 * listing time, price, title, platform icons and an end marker. DealLoadTask appends pages to that
 * list and calls notifyDataSetChanged, so getCount follows the current size.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonor.sdk.util.MResource;

class DealListAdapter extends BaseAdapter {
    final DealFragment fragment;

    DealListAdapter(DealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.deals.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.deals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a refresh, which clears the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed view is replaced by a fresh inflation, so visibility set on an earlier row
        // never carries over; every row starts from the layout defaults.
        view = ViewGroup.inflate(fragment.getContext(),
                MResource.getIdByName(fragment.getActivity(), "layout", "item_deal"), null);

        TextView gameNameText = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gamename"));
        gameNameText.setText(fragment.deals.get(position).getGamename());

        ImageView iconView = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_icon"));
        // Glide loads the first picture URL asynchronously into the icon, tied to the fragment's
        // context.
        Glide.with(fragment.getContext()).load(fragment.deals.get(position).getPic1()).into(iconView);

        TextView serverText = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_server"));
        // Fixed labels are prefixed to the raw values, e.g. server "3" shows as "区服:3".
        serverText.setText("区服:" + fragment.deals.get(position).getServer());

        TextView timeText = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_time"));
        timeText.setText("上架时间:" + fragment.deals.get(position).getTime());

        TextView valueText = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_value"));
        // The prices string is shown unformatted after a ¥ sign, e.g. "12.5" becomes "¥12.5".
        valueText.setText("¥" + fragment.deals.get(position).getPrices());

        TextView titleText = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_title"));
        titleText.setText(fragment.deals.get(position).getTitle());

        ImageView androidIcon = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_android"));
        ImageView iosIcon = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_ios"));
        // Device type "0" shows the Android icon, "1" the iOS icon and "2" both. Other values leave
        // the layout defaults.
        if (fragment.deals.get(position).getDevicetype().equals("0")) {
            androidIcon.setVisibility(View.VISIBLE);
        }
        if (fragment.deals.get(position).getDevicetype().equals("1")) {
            iosIcon.setVisibility(View.VISIBLE);
        }
        if (fragment.deals.get(position).getDevicetype().equals("2")) {
            androidIcon.setVisibility(View.VISIBLE);
            iosIcon.setVisibility(View.VISIBLE);
        }

        View footerView = view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_server_xian"));
        // The end marker is VISIBLE only on the last row after all pages are loaded. Every other
        // row sets it GONE.
        if (fragment.allLoaded && position == getCount() - 1) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        return view;
    }
}
