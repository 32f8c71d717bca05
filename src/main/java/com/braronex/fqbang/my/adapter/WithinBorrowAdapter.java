/*
 * Binds WhoBorrowDataBean.DataBean entries to rows of the iouscenterrecycler layout, filling the
 * IOU number, name, borrow time, amount and avatar for each position. The badge image comes from
 * the overdue flag and the status. The divider line is hidden on the first row. Taps on a row or
 * its apply button go to the listener set through setiWithinBorrow, which receives the row view
 * and its position.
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
import com.braronex.fqbang.my.bean.WhoBorrowDataBean;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class WithinBorrowAdapter extends RecyclerView.Adapter<WithinBorrowAdapter.MyViewHolder>{
    private List<WhoBorrowDataBean.DataBean> list;
    private Context mContext;
    /**
     * Public, and also set by setiWithinBorrow; while it is null, onBindViewHolder attaches no
     * click handlers.
     */
    public IWhoBorrow iWhoBorrow;
    private String type;

    /**
     * The list is kept by reference, not copied, so getItemCount and binding read the caller's
     * list as it is now.
     */
    public WithinBorrowAdapter(Context mContext, List<WhoBorrowDataBean.DataBean> list,String type) {
        this.mContext = mContext;
        this.list = list;
        this.type   = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.iouscenterrecycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        WhoBorrowDataBean.DataBean dataBean = list.get(position);
        String iou_number = dataBean.getIou_number();
        String real_name = dataBean.getReal_name();
        String borrow_money = dataBean.getBorrow_money();
        String borrow_time = dataBean.getBorrow_time();
        String status = dataBean.getStatus();
        String head_img = dataBean.getHead_img();
        // be_overdue and status are both compared with equals below, so each entry must carry
        // non-null values for them.
        String be_overdue = dataBean.getBe_overdue();
        System.out.println("iou_number---------------==========="+iou_number);
        Glide.with(mContext)
                .load(head_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 让glide缓存多种尺寸图片
                .into(holder.imageViewPlus);// 传入要放入的容器
        // The overdue check runs first, so a row that is both overdue and repaid (status "4") ends
        // up with the payoff image. A recycled row starts with the badge hidden.
        holder.iv_state_who.setVisibility(View.INVISIBLE);
        // Example: be_overdue "1" with status "2" shows within_bg. be_overdue "0" with status "4"
        // shows payoff. be_overdue "0" with status "2" leaves the badge hidden.
        if(be_overdue.equals("1")){
            holder.iv_state_who.setVisibility(View.VISIBLE);
            holder.iv_state_who.setImageResource(R.drawable.within_bg);
        }
        if (status.equals("4")) {//显示已还款
            holder.iv_state_who.setVisibility(View.VISIBLE);
            holder.iv_state_who.setImageResource(R.drawable.payoff);
        }
        holder.tv_order_num_who.setText(iou_number);
        holder.username.setText(real_name);
        holder.tv_lending.setText(borrow_time);
        holder.tv_borrowingmoney.setText(borrow_money);
        // Row 0 hides its divider; every later row shows it.
        if (position == 0) {
            holder.view_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        // Both handlers pass holder.itemView and the position captured at bind time rather than
        // the clicked view, so a tap on the button and a tap on the row look the same to the
        // listener.
        if (iWhoBorrow != null) {
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iWhoBorrow.OnBtnClickListener(holder.itemView, position);

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iWhoBorrow.OnBtnClickListener(holder.itemView, position);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomShapeImageView imageViewPlus;
        TextView username;
        TextView tv_borrowingmoney;
        TextView tv_lending;
        TextView tv_order_num_who;
        View view_line;
        Button btn_apply;
        ImageView iv_state_who;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = (CustomShapeImageView) itemView.findViewById(R.id.head_imageview_home_who);
            username = (TextView) itemView.findViewById(R.id.tv_username_home_who);
            tv_borrowingmoney = (TextView) itemView.findViewById(R.id.tv_borrowingmoney_home_who);
            tv_lending = (TextView) itemView.findViewById(R.id.tv_lending_home_who);
            tv_order_num_who = (TextView) itemView.findViewById(R.id.tv_order_num_who);
            view_line = itemView.findViewById(R.id.view_line_home_who);
            btn_apply = (Button) itemView.findViewById(R.id.btn_apply_home_who);
            iv_state_who = (ImageView) itemView.findViewById(R.id.iv_state_who);


        }
    }


    //自定义点击回调接口
    public interface IWhoBorrow {
        /**
         * This interface is a separate type from WhoBorrowAdapter.IWhoBorrow despite the same name
         * and method, so a listener must implement this one to be passed to setiWithinBorrow.
         */
        void OnBtnClickListener(View view, int position);
    }

    /**
     * Only rows bound after this call get click handlers; rows already bound keep none until they
     * are bound again.
     */
    public void setiWithinBorrow(WithinBorrowAdapter.IWhoBorrow iWhoBorrow) {
        this.iWhoBorrow = iWhoBorrow;
    }

}
