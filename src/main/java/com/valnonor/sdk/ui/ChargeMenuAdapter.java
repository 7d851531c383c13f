/*
 * Backs the charge menu popup with the activity's shared menuItems list, so the popup shows
 * whatever ChargeClickListener has added. Each row shows one item's text in an item layout
 * resolved by name.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

class ChargeMenuAdapter extends BaseAdapter {
    final ChargeActivity activity;

    ChargeMenuAdapter(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is kept; only a null view inflates a fresh item layout. The text is set
        // on every call, so reused rows show the right label.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    MResource.getIdByName(activity, "layout", "ttw_menu_list_item"), null);
        }
        TextView textView = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "tv_menuname"));
        textView.setText(activity.menuItems.get(position));
        return view;
    }
}
