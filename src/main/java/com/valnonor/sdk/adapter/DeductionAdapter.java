/*
 * Adapts a list of deductions to a list view, one row per entry, with the row position as its id.
 * getView reuses a recycled row when given one and inflates the layout by resource name only when
 * it is null. It then rewrites both texts and colours on every call, so a reused row never keeps
 * an older entry's state.
 */
package com.valnonor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.util.MResource;

import java.util.List;

/**
 * The rows of DeductionDialogFragment: each deduction's name, the money it takes off and the least
 * order money it needs; entries the order can't use ("av" not "1") show greyed out.
 */
public class DeductionAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeductionInfo> deductions;

    public DeductionAdapter(Context context, List<DeductionInfo> deductions) {
        this.context = context;
        this.deductions = deductions;
    }

    @Override
    public int getCount() {
        return deductions.size();
    }

    @Override
    public Object getItem(int position) {
        return deductions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    MResource.getIdByName(context, "layout", "valnonor_item_deduction"), parent, false);
        }
        DeductionInfo deduction = deductions.get(position);
        TextView name = view.findViewById(MResource.getIdByName(context, "id", "item_deduction_name"));
        TextView money = view.findViewById(MResource.getIdByName(context, "id", "item_deduction_money"));
        // Name and least money share one view on two lines, e.g. a minmoney of 50.0 reads as
        // 满50.0元可用 under the name.
        name.setText(deduction.getName() + "\n满" + deduction.getMinmoney() + "元可用");
        money.setText("-" + deduction.getMoney() + "元");
        // Any av other than exactly "1", null included, counts as unusable.
        boolean available = "1".equals(deduction.getAv());
        name.setTextColor(available ? 0xFF333333 : 0xFFBBBBBB);
        money.setTextColor(available ? 0xFFFF8A00 : 0xFFBBBBBB);
        return view;
    }
}
