/*
 * Opens the url of the tapped guide item in FloatWebActivity under a fixed title.
 */
package com.valnonor.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valnonor.sdk.floatwindow.FloatWebActivity;

class GongLueItemClickListener implements AdapterView.OnItemClickListener {
    final GongLueFragment fragment;

    GongLueItemClickListener(GongLueFragment gongLueFragment) {
        this.fragment = gongLueFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), FloatWebActivity.class);
        intent.putExtra("url", fragment.datas.get(position).getUrl());
        intent.putExtra("title", "资讯攻略");
        // setFlags replaces any existing flags with NEW_TASK. The position indexes fragment.datas
        // directly, so the list rows must match datas one to one, with no header rows.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().startActivity(intent);
    }
}
