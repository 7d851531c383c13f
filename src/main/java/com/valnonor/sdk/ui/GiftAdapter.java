/*
 * List adapter for GiftFragment's gifts that builds one row per gift, choosing the layout by the
 * gift's claim status. getView inflates a fresh row on every call without reusing convertView,
 * fills it from the gift bean, and wires the row's item_gift_fuzhi button to a
 * GiftButtonClickListener that carries the position. That listener forwards to the
 * GiftItemListener given through setListener, so setListener must run before any row is clicked.
 * getCount and getItem read straight from fragment.gifts, so notifyDataSetChanged has to follow
 * every change to that list.
 */
package com.valnonor.sdk.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

class GiftAdapter extends BaseAdapter {
    final GiftFragment fragment;
    /**
     * Null until setListener is called. GiftFragment sets it to a GiftCopyListener in initViews.
     */
    GiftItemListener listener;

    GiftAdapter(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fragment.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clears and reloads of
        // gifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A getstatus of "1" selects the claimed layout, which shows the code. Any other value
        // takes the unclaimed layout with the claim count and the stock bar.
        if (fragment.gifts.get(position).getGetstatus().equals("1")) {//已领取
            view = View.inflate(fragment.getActivity(), MResource.getIdByName(fragment.getActivity(), "layout", "valnonor_item_gift"), null);
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_title"))).setText(fragment.gifts.get(position).getExcerpt());
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_number"))).setText(fragment.gifts.get(position).getCode());
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_name"))).setText(fragment.gifts.get(position).getName());
        } else {//其他
            view = View.inflate(fragment.getActivity(), MResource.getIdByName(fragment.getActivity(), "layout", "valnonor_item_gift1"), null);
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_title"))).setText(fragment.gifts.get(position).getExcerpt());
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_name"))).setText(fragment.gifts.get(position).getName());
            ((TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_received"))).setText("已有" + fragment.gifts.get(position).getPart_num() + "人领取");
            TextView surplus = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_surplus"));
            // Percentage must be whole-number text, or parseInt throws. percentage * 10000 / 100
            // equals percentage * 100, so 35 becomes 3500, which fills the bar correctly only if its
            // max is 10000.
            int percentage = Integer.parseInt(fragment.gifts.get(position).getPercentage());
            surplus.setText("剩余" + fragment.gifts.get(position).getPercentage() + "%");
            ((ProgressBar) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_jindu"))).setProgress(percentage * 10000 / 100);
            // The check matches the text, so only the exact string "0" greys the button, while the
            // bar above uses the parsed number.
            if (fragment.gifts.get(position).getPercentage().equals("0")) {//领取完
                TextView buttonTextView = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_fuzhi"));
                buttonTextView.setText("已抢完");
                buttonTextView.setTextColor(Color.parseColor("#9a9a9a"));
                buttonTextView.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "round_fuzhi_huise"));
            }
        }

        // Both layouts must contain item_gift_fuzhi, because this one lookup serves either branch.
        TextView claimButton = view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "item_gift_fuzhi"));

        // A new listener per row binds the current position, so a click reports that row's index
        // into gifts.
        claimButton.setOnClickListener(new GiftButtonClickListener(this, position));

        return view;
    }
}
