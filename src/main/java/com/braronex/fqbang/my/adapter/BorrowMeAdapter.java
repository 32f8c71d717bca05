/*
 * Binds a list of WhoBorrowDataBean.DataBean records to RecyclerView rows inflated from
 * iouscenterrecycler, with one row per list entry. onCreateViewHolder inflates a row and
 * MyViewHolder looks up its child views once. onBindViewHolder then copies the record's number,
 * name, amount, time and avatar into those views and sets the state icon and the divider. Taps are
 * forwarded through the IWhoBorrow callback, but listeners are only attached while that callback
 * is non-null, so setiWhoBorrow should be called before rows are bound.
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

public class BorrowMeAdapter extends RecyclerView.Adapter<BorrowMeAdapter.MyViewHolder> {
    //适配器之间传值
    public IWhoBorrow iWhoBorrow;
    /**
     * Backing list, kept by reference. getItemCount and onBindViewHolder read it directly, so
     * changes the caller makes appear once RecyclerView is notified.
     */
    private List<WhoBorrowDataBean.DataBean> list;

    private Context mContext;

    public BorrowMeAdapter(Context context, List<WhoBorrowDataBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public BorrowMeAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without adding it to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.iouscenterrecycler, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BorrowMeAdapter.MyViewHolder holder, final int position) {
        WhoBorrowDataBean.DataBean dataBean = list.get(position);
        String iou_number = dataBean.getIou_number();
        String real_name = dataBean.getReal_name();
        String borrow_money = dataBean.getBorrow_money();
        String borrow_time = dataBean.getBorrow_time();
        String status = dataBean.getStatus();
        String head_img = dataBean.getHead_img();
        // Glide loads the avatar URL asynchronously and caches it on disk. Loading into a recycled
        // holder's view replaces any request still pending for that view.
        Glide.with(mContext).load(head_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);
        System.out.println("借条状态：" + status);
        // Only status strings "0" to "3" hide the state icon, and only "4" shows it. Any other
        // value leaves the visibility the recycled row already had.
        if (status.equals("0")||status.equals("1")||status.equals("2")||status.equals("3")) {
            holder.iv_state_who.setVisibility(View.INVISIBLE);
        } else if (status.equals("4")) {
            holder.iv_state_who.setVisibility(View.VISIBLE);
        }
        holder.tv_order_num_who.setText(iou_number);
        holder.username.setText(real_name);
        holder.tv_lending.setText(borrow_time);
        holder.tv_borrowingmoney.setText(borrow_money);
        // Only the first row hides its divider. Both branches are needed because holders move
        // between positions, so a row reused away from position 0 must get its divider back.
        if (position == 0) {
            holder.view_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // The button and the whole row report the same bound position, so the callback cannot tell
        // which one was tapped.
        if (iWhoBorrow != null) {
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iWhoBorrow.OnBtnClickListener(holder.itemView, position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iWhoBorrow.OnBtnClickListener(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 接口回调
     * 注意参数类型要和实现过程一致，否则找不到
     */
    public interface IWhoBorrow {
        void OnBtnClickListener(View view, int position);
    }

    public void setiWhoBorrow(IWhoBorrow iWhoBorrow) {
        this.iWhoBorrow = iWhoBorrow;
    }

    /**
     * Resolves each child view once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomShapeImageView imageViewPlus;
        TextView username, tv_borrowingmoney, tv_lending, tv_order_num_who;
        View view_line;
        Button btn_apply;
        ImageView iv_state_who;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = itemView.findViewById(R.id.head_imageview_home_who);
            username = itemView.findViewById(R.id.tv_username_home_who);
            tv_borrowingmoney = itemView.findViewById(R.id.tv_borrowingmoney_home_who);
            tv_lending = itemView.findViewById(R.id.tv_lending_home_who);
            tv_order_num_who = itemView.findViewById(R.id.tv_order_num_who);
            view_line = itemView.findViewById(R.id.view_line_home_who);
            btn_apply = itemView.findViewById(R.id.btn_apply_home_who);
            iv_state_who = itemView.findViewById(R.id.iv_state_who);
        }
    }
}
