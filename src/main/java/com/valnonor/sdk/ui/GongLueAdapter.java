/*
 * Feeds list rows from the owning fragment's datas list, reading it live for count and items, so
 * edits to that list show only after the adapter is notified. Each getView call inflates a new
 * row, fills the tag, title and time texts, and loads the row picture with Glide. Layout, view and
 * drawable ids are all looked up by name through MResource on every call.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnonor.sdk.util.MResource;

class GongLueAdapter extends BaseAdapter {
    /**
     * Supplies both the data list and the Activity used as context; getActivity returns null once
     * the fragment is detached, so rows can only be built while it is attached.
     */
    final GongLueFragment fragment;

    GongLueAdapter(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
    }

    public int getCount() {
        return this.fragment.datas.size();
    }

    public Object getItem(int position) {
        return this.fragment.datas.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated each time, so a reused row can never
        // keep an earlier row's red tag background.
        convertView = ViewGroup.inflate(this.fragment.getActivity(), MResource.getIdByName(this.fragment.getActivity(), "layout", "item_gong_lue"), null);
        TextView tv_tag = (TextView) convertView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "item_gonglue_text"));
        // Only the tag "活动" sets the text and the red background; any other tag leaves the
        // layout's defaults. A null tag throws here.
        if (this.fragment.datas.get(position).getTag().equals("活动")) {
            tv_tag.setText("活动");
            tv_tag.setBackgroundResource(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_red_bg"));
        }
        ((TextView) convertView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "item_gonglue"))).setText(this.fragment.datas.get(position).getPost_title());
        ImageView iv_img = (ImageView) convertView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "item_gonglue_img"));
        // The same default drawable is shown while the image loads and when the load fails.
        Glide.with(this.fragment.getActivity()).load(this.fragment.datas.get(position).getPic()).apply(new RequestOptions().placeholder(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_deal_default")).error(MResource.getIdByName(this.fragment.getActivity(), "drawable", "valnonor_deal_default"))).into(iv_img);
        ((TextView) convertView.findViewById(MResource.getIdByName(this.fragment.getActivity(), "id", "item_gonglue_time"))).setText(this.fragment.datas.get(position).getTime());
        return convertView;
    }
}
