/*
 * Binds IBorrowDataBean.DataBean records to rows inflated from iouscenterrecycler. MyViewHolder
 * finds the views once, and onBindViewHolder fills in the record's number, name, time and amount
 * and loads the head image through Glide. Clicks on the row or its button are forwarded to the
 * IIBorrow callback with the row view and the bind-time position, as long as the callback was set
 * before the row was bound.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.IBorrowDataBean;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class PayOffAdapter extends RecyclerView.Adapter<PayOffAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, and getItemCount reads its size each time, so callers must notify the
     * adapter after changing the list.
     */
    private List<IBorrowDataBean.DataBean> list;

    public PayOffAdapter(Context mContext, List<IBorrowDataBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.iouscenterrecycler,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position must be within the list's bounds, or list.get throws.
        IBorrowDataBean.DataBean dataBean = list.get(position);

        String iou_number = dataBean.getIou_number();
        String real_name = dataBean.getReal_name();
        String borrow_money = dataBean.getBorrow_money();
        String borrow_time = dataBean.getBorrow_time();
        String status = dataBean.getStatus();
        String head_img = dataBean.getHead_img();

        // DiskCacheStrategy.ALL keeps both the fetched and the transformed image on disk, so
        // scrolling back to a row does not need another download.
        Glide.with(mContext).load(head_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);

        //借条编号
        holder.tv_order_num_who.setText(iou_number);
        //借款人姓名
        holder.username.setText(real_name);
        //借款时间
        holder.tv_lending.setText(borrow_time);
        //借款金额
        holder.tv_borrowingmoney.setText(borrow_money);


        //仅对于第一个item不显示上面的细线
        if (position == 0) {
            // Visibility is set in both branches so that a recycled holder never carries the first
            // row's hidden divider to another position.
            holder.view_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }


          //按钮的点击事件和布局点击事件
        if (iIBorrow != null) {
            // Both listeners send the same arguments. When iIBorrow is null nothing is set here,
            // and a recycled holder keeps the listeners from its earlier bind.
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iIBorrow.OnBtnClickListener(holder.itemView,position);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iIBorrow.OnBtnClickListener(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomShapeImageView imageViewPlus;  //头像
        TextView username,tv_lending,tv_order_num_who;                           //用户名,借款时间,借条编号
        Button btn_apply;  //回款按钮
        View view_line;  //分隔线
        TextView tv_borrowingmoney;                        //借贷金额
        ImageView iv_state_who;  //待放款，待还款，等提示图片

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = (CustomShapeImageView) itemView.findViewById(R.id.head_imageview_home_who);
            username = itemView.findViewById(R.id.tv_username_home_who);
            tv_borrowingmoney = itemView.findViewById(R.id.tv_borrowingmoney_home_who);
            tv_lending = itemView.findViewById(R.id.tv_lending_home_who);
            tv_order_num_who = itemView.findViewById(R.id.tv_order_num_who);
            view_line = itemView.findViewById(R.id.view_line_home_who);
            btn_apply = itemView.findViewById(R.id.btn_apply_home_who);
            iv_state_who = itemView.findViewById(R.id.iv_state_who);
        }
    }

    /**
     * Rows bound before this call get no click handling until they are rebound.
     */
    public void setiiBorrow(IIBorrow iIBorrow) {
        this.iIBorrow = iIBorrow;
    }

    public IIBorrow iIBorrow;  //设置一个接口对象
    public interface IIBorrow{
        /**
         * Called with the row's root view and the position captured when the row was bound.
         */
        public void OnBtnClickListener(View view, int postion);
    }
}
