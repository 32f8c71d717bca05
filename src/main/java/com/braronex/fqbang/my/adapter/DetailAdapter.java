/*
 * Lists bill records from DetailDataBean in rows inflated from activity_detail. Each row shows the
 * order type, paid amount and time next to one shared avatar image, whose URL is passed to the
 * constructor and loaded into every row. onBindViewHolder fills the row and hides the divider
 * above the first row. When an IDetali callback has been set through setiDetali, it also forwards
 * row taps with the bound position.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.DetailDataBean;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {
    //适配器之间传值
    public IDetali iDetali;
    private List<DetailDataBean.DataBean> list;
    private Context mContext;
    /**
     * Avatar URL used for every row; fixed at construction.
     */
    private String headimg;

    public DetailAdapter(Context context, List<DetailDataBean.DataBean> list, String headImg) {
        this.mContext = context;
        this.list = list;
        this.headimg = headImg;
    }

    @Override
    public DetailAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailAdapter.MyViewHolder holder, final int position) {
        DetailDataBean.DataBean dataBean = list.get(position);
        dataBean.getId();
        String order_type = dataBean.getOrder_type();
        String pay_money = dataBean.getPay_money();
        String ctime = dataBean.getCtime();
        // The same URL is requested for every row, so after the first load Glide can serve it from
        // its caches rather than fetching it again.
        Glide.with(mContext).load(headimg).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.head_imageview);//设置图片
        holder.tv_bill_type.setText(order_type);
        holder.tv_apply_money.setText(pay_money);
        // A single space is put before the time, so a ctime of "12:30" is shown as " 12:30".
        holder.tv_data_time.setText(" " + ctime);
        // Both branches are needed because holders are reused across positions; only position 0
        // hides the divider.
        if (position == 0) {
            holder.view_line_detail.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line_detail.setVisibility(View.VISIBLE);
        }
        // Taps are wired only if the callback was set before binding. The position passed is the
        // one captured at bind time.
        if (iDetali != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iDetali.OnBtnClickListener(holder.itemView, position);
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
    public interface IDetali {
        void OnBtnClickListener(View view, int position);
    }

    public void setiDetali(IDetali iDetali) {
        this.iDetali = iDetali;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bill_type, tv_apply_money, tv_data_time;
        CustomShapeImageView head_imageview;
        View view_line_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            view_line_detail = itemView.findViewById(R.id.view_line_detail);
            tv_bill_type = itemView.findViewById(R.id.tv_bill_type);
            tv_apply_money = itemView.findViewById(R.id.tv_apply_money);
            tv_data_time = itemView.findViewById(R.id.tv_data_time);
            head_imageview = itemView.findViewById(R.id.head_imageview);
        }
    }


}
