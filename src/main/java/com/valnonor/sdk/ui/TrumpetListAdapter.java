/*
 * Feeds TrumpetActivity's list view from a list of TrumpetResult.DataBean, showing each entry's
 * nickname in a row inflated from the ttw_trumpet_list layout. The adapter keeps the caller's list
 * reference, so callers change that list and then call notifyDataSetChanged, as the add and load
 * tasks do.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnonor.sdk.domain.TrumpetResult;
import com.valnonor.sdk.util.MResource;

import java.util.List;

// TrumpetListAdapter: 小号列表适配器
class TrumpetListAdapter extends BaseAdapter {
    final TrumpetActivity activity; // 小号列表Activity
    public List<TrumpetResult.DataBean> items; // 小号列表数据
    private Context context; // 小号列表上下文

    // TrumpetListAdapter: 小号列表适配器构造函数
    public TrumpetListAdapter(TrumpetActivity activity, Context context, List items) {
        this.activity = activity; // 小号列表Activity
        this.items = items; // 小号列表数据
        this.context = context; // 小号列表上下文
    }

    // getCount: 获取小号列表数据条数
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position as an Integer, not the DataBean at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    // getItemId: 获取小号列表数据项ID
    public long getItemId(int position) {
        return position;
    }

    // getView: 获取小号列表数据项视图
    public View getView(int position, View convertView, ViewGroup parent) {

        TrumpetViewHolder holder;
        if (convertView == null) {
            // A row is inflated and its TextView looked up only when no recycled view is offered.
            // A recycled row reuses the holder stored in its tag, which avoids another
            // findViewById.
            convertView = LayoutInflater.from(this.context).inflate(MResource.getIdByName(this.activity.getApplication(), "layout", "ttw_trumpet_list"), null);
            holder = new TrumpetViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(MResource.getIdByName(this.activity.getApplication(), "id", "lv_trumpet_username"));
            convertView.setTag(holder);
        } else {
            holder = (TrumpetViewHolder) convertView.getTag();
        }

        holder.nameView.setText(this.items.get(position).getNickname());
        return convertView;
    }
}
