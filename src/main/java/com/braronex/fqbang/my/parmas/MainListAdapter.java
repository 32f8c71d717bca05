/*
 * List adapter for the mail types. Each row shows the item's name and, for items flagged web, an
 * extra label. Rows come from the caller's list as given, and getView reuses rows handed back by
 * the ListView.
 */
package com.braronex.fqbang.my.parmas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braronex.fqbang.R;

import java.util.List;

/**
 * 邮箱类型列表，网页版邮箱另有“网页版”标记
 */
public class MainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MainListBean> list;

    public MainListAdapter(Context mContext, List<MainListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list must not be null; changes to it appear only after notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. Passing parent with false takes its layout
        // params without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_list_adapter_item, parent, false);
        }
        MainListBean bean = list.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_main_list_name);
        TextView tv_web = (TextView) convertView.findViewById(R.id.tv_main_list_web);
        tv_name.setText(bean.getName());
        // Set both ways because a recycled row may still show the previous item's label.
        tv_web.setVisibility(bean.isWeb() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
