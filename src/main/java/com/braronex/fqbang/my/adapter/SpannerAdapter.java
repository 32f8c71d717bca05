/*
 * Lists string options in a RecyclerView, one text row per item, and reports taps with the tapped
 * row's position through an optional listener. The adapter holds the caller's list by reference.
 * If the caller changes that list, it must also notify the adapter.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronex.fqbang.R;

import java.util.List;

/**
 * 下拉选择弹框的选项列表，点击一项回调其位置
 */
public class SpannerAdapter extends RecyclerView.Adapter<SpannerAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> list;
    private OnclickListener mOnclickListener;

    public SpannerAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spanner_adapter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_spanner_item.setText(list.get(position));
        // A new click listener is attached on every bind. The position is read with
        // getAdapterPosition at click time, not taken from the bind argument, so taps report the
        // row's current index. That index can be RecyclerView.NO_POSITION (-1) while a layout
        // change is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored. The listener is read on each click, so
                // it can be set before or after binding.
                if (mOnclickListener != null) {
                    mOnclickListener.OnBtnClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setmOnclickListener(OnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    public interface OnclickListener {
        void OnBtnClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_spanner_item;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_spanner_item = (TextView) itemView.findViewById(R.id.tv_spanner_item);
        }
    }
}
