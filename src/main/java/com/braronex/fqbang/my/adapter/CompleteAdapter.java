/*
 * Shows message records from MsgDataBean in rows inflated from msgrecyclerviewlayout, and picks
 * which fields to show from the user type that QuJingUserUtil returns. The user type is read in
 * onCreateViewHolder and stored in a field that onBindViewHolder reads, so binding relies on a
 * holder having been created first, which RecyclerView always does. For type "1", rows show mobile
 * number, requested amount, last login address, age and score, and their buttons report taps
 * through OnclickListener with a flag string. For type "0", only the loan amount and a status text
 * are filled in. Holders are marked non-recyclable.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.MsgDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.MyViewHolder> {
    /**
     * Receives taps with a flag: "1" for btn_agreed, "2" for btn_look, and "3" for the row itself
     * or btn_msg_look.
     */
    public OnclickListener mOnclickListener;
    private List<MsgDataBean.DataBean> list;
    private Context mContext;
    /**
     * User type read from QuJingUserUtil. It is refreshed each time a holder is created and is
     * null until the first onCreateViewHolder.
     */
    private String userType;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private MyViewHolder viewHolder;

    public CompleteAdapter(Context context, List<MsgDataBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public CompleteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        userType = QuJingUserUtil.getUserType(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgrecyclerviewlayout, parent, false);
        viewHolder = new MyViewHolder(view);
        // With recycling off, RecyclerView does not reuse this holder for another record.
        // Visibility and text set in one user-type branch therefore cannot carry over into a
        // different row, at the cost of inflating new rows instead of reusing old ones.
        viewHolder.setIsRecyclable(false);//避免数据错乱
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MsgDataBean.DataBean dataBean = list.get(position);
        dataBean.getId();
        String real_name = dataBean.getReal_name();
        String apply_money = dataBean.getApply_money();
        dataBean.getHead_img();
        dataBean.getAdd_time();
        dataBean.getIs_read();
        dataBean.getIs_active();
        dataBean.getStatus();
        String status_describe = dataBean.getStatus_describe();
        String active_time = dataBean.getActive_time();
        String zm_score = dataBean.getZm_score();
        final String age = dataBean.getAge();
        String mobile = dataBean.getMobile();
        String login_address = dataBean.getLogin_address();
        String loan_money = dataBean.getLoan_money();


        Glide.with(mContext).load(dataBean.getHead_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);
        // The name goes into tv_ctime and the active time into tv_msg_type. Together with the
        // avatar, these are filled for every user type.
        holder.tv_ctime.setText(real_name);
        holder.tv_msg_type.setText(active_time);
        // Type "1" fills the full set of fields and wires the click listeners. A type other than
        // "1" or "0" gets only the avatar, name and time.
        if (userType.equals("1")) {
            holder.tv_age.setVisibility(View.VISIBLE);
            holder.tv_msg_applymoney.setVisibility(View.VISIBLE);
            holder.tv_msg_status.setVisibility(View.VISIBLE);
            holder.content.setText(mobile);//手机号
            holder.tv_msg_applymoney.setText(apply_money);//申请金额
            holder.tv_msg_status.setText(login_address);//最后登录地址
            holder.tv_age.setText(age);
            holder.tv_zm.setText(zm_score);
            QuJingUserUtil.getUserType(mContext);
            holder.tv_play_iou.setVisibility(View.VISIBLE);
            // The divider is hidden above the first row only, and is shown explicitly on every
            // other row.
            if (position == 0) {
                holder.view_line_msg.setVisibility(View.INVISIBLE);
            } else {
                holder.view_line_msg.setVisibility(View.VISIBLE);
            }
            // Listeners are attached only when a callback is already set, so setmOnclickListener
            // should be called before the list is shown. The row and btn_msg_look both send "3",
            // so the callback cannot tell them apart.
            if (mOnclickListener != null) {
                holder.btn_agreed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnclickListener.OnBtnClick(holder.itemView, position, "1");
                    }
                });
                holder.btn_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnclickListener.OnBtnClick(holder.itemView, position, "2");
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position, "3");
                    }
                });
                holder.btn_msg_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position, "3");
                    }
                });
            }
        } else if (userType.equals("0")) {
            // Type "0" reuses tv_zm for the loan amount and content for the status description,
            // and attaches no click listeners.
            holder.tv_zm.setText(loan_money);
            holder.content.setText(status_describe);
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
    public interface OnclickListener {
        void OnBtnClick(View view, int position, String flag);
    }

    public void setmOnclickListener(OnclickListener onclickListener) {
        this.mOnclickListener = onclickListener;
    }

    /**
     * Resolves each child view once per inflated row. Some fields, such as ll_look2 and
     * iv_msg_status, are looked up here but not set during binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ctime, content;
        TextView tv_zm, tv_msg_applymoney, tv_msg_status; //分数，申请金额，最后登录地址
        TextView tv_msg_type;
        CustomShapeImageView imageViewPlus;
        View view_line_msg;
        Button btn_look;//查看用户
        LinearLayout ll_look2;
        Button btn_msg_look, btn_agreed;
        ImageView iv_msg_status;
        TextView tv_age, tv_play_iou;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = itemView.findViewById(R.id.head_imageview_msg);
            tv_ctime = itemView.findViewById(R.id.tv_ctime);
            tv_zm = itemView.findViewById(R.id.tv_zm);
            tv_msg_type = itemView.findViewById(R.id.tv_msg_type);
            content = itemView.findViewById(R.id.tv_content);
            tv_msg_applymoney = itemView.findViewById(R.id.tv_msg_applymoney);
            tv_msg_status = itemView.findViewById(R.id.tv_msg_status);
            view_line_msg = itemView.findViewById(R.id.view_line_msg);
            iv_msg_status = itemView.findViewById(R.id.iv_msg_status);
            btn_look = itemView.findViewById(R.id.btn_look);
            btn_agreed = itemView.findViewById(R.id.btn_agreed);
            btn_msg_look = itemView.findViewById(R.id.btn_msg_look);
            ll_look2 = itemView.findViewById(R.id.ll_look2);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_play_iou = itemView.findViewById(R.id.tv_play_iou);
        }
    }
}
