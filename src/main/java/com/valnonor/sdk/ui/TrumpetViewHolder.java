/*
 * Caches a list row's nickname TextView in the view's tag, so TrumpetListAdapter can fill recycled
 * rows without looking the view up again.
 */
package com.valnonor.sdk.ui;

import android.widget.TextView;

// TrumpetViewHolder 用于缓存小号列表项的视图
class TrumpetViewHolder {
    final TrumpetListAdapter adapter;  // 小号列表适配器
    TextView nameView;  // 文本视图

    TrumpetViewHolder(TrumpetListAdapter adapter) {
        this.adapter = adapter;  // 小号列表适配器
    }
}
