/*
 * Row button handler that passes its fixed row position to the adapter's GiftItemListener, which
 * must be set before any click.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class GiftButtonClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final int position;

    GiftButtonClickListener(GiftAdapter giftAdapter, int position) {
        this.adapter = giftAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemAction(position);
    }
}
