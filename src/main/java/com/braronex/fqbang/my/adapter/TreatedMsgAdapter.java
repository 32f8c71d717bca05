/*
 * Binds MsgDataBean.DataBean messages to rows inflated from msgrecyclerviewlayout, showing
 * different fields depending on the user type. onCreateViewHolder reads the type from
 * QuJingUserUtil into a shared field and marks each new holder as not recyclable. onBindViewHolder
 * then reads that field, so a bind depends on a create having run first, which RecyclerView's
 * order of calls ensures. Clicks on three buttons and on the row itself go to one OnclickListener,
 * with a type code that tells which control fired.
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

public class TreatedMsgAdapter extends RecyclerView.Adapter<TreatedMsgAdapter.MyViewHolder> {

    /**
     * Holds only the most recently created holder; binding uses its own holder argument instead.
     */
    private MyViewHolder viewHolder;
    /**
     * Written in every onCreateViewHolder and read in every bind, so a bind sees whatever type the
     * latest create stored.
     */
    private String userType;
    private Context mContext;
    private List<MsgDataBean.DataBean> list;

    public TreatedMsgAdapter(Context mContext, List<MsgDataBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reading the type here, rather than in bind, means a bind sees the type stored at the
        // latest creation.
        userType = QuJingUserUtil.getUserType(mContext);

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgrecyclerviewlayout, parent, false);
            viewHolder = new MyViewHolder(view);
            // Non-recyclable holders stay out of the recycled pool, so each new row gets a freshly
            // inflated layout. Views that bind only ever turns visible, such as btn_msg_look,
            // therefore start from the layout's state rather than another row's.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position must be within the list's bounds, or list.get throws.
        MsgDataBean.DataBean dataBean = list.get(position);
        String id = dataBean.getId(); //消息id
        String real_name = dataBean.getReal_name();   //真实姓名
        String apply_money = dataBean.getApply_money();  //申请金额
        String head_img = dataBean.getHead_img();        //头像
        String add_time = dataBean.getAdd_time();       //时间
        String is_read = dataBean.getIs_read();         //是否已读
        String is_active = dataBean.getIs_active();     //是否处理
        String status = dataBean.getStatus();           //处理结果
        String status_describe = dataBean.getStatus_describe();  //状态描述
        String active_time = dataBean.getActive_time();
        String zm_score = dataBean.getZm_score();         //芝麻分
        String age = dataBean.getAge();         //年龄
        String mobile = dataBean.getMobile();         //手机号
        String login_address = dataBean.getLogin_address();         //登录地址

        //头像
        Glide.with(mContext).load(dataBean.getHead_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);

            //姓名
            holder.tv_ctime.setText(real_name);
            //时间
            holder.tv_msg_type.setText(active_time);

        //申请金额
            holder.tv_msg_applymoney.setText(apply_money);
            // userType must be non-null. Type "1" shows the amount, login address and age views
            // and fills in the score, phone and amount. Type "0" puts the apply money into tv_zm
            // and the status description into tv_content. Any other value leaves these views as
            // the layout defines them.
            if (userType.equals("1")) {
                //出借方展示独有的board
                holder.tv_msg_applymoney.setVisibility(View.VISIBLE);
                holder.tv_msg_status.setVisibility(View.VISIBLE);
                //年龄
                holder.tv_age.setVisibility(View.VISIBLE);
                //芝麻分
                holder.tv_zm.setText(zm_score);
                //手机号
                holder.tv_content.setText(mobile);
                //借款金额
                holder.tv_msg_applymoney.setText(apply_money);
                //登录地址
                holder.tv_msg_status.setText(login_address);
                //年龄
                holder.tv_age.setText(age);
            }else if (userType.equals("0")){
                //借款方展示独有的board
                holder.tv_zm.setText(apply_money);
                //状态描述
                holder.tv_content.setText(status_describe);
            }
        //设置是否查看按钮显示
            if (!status.equals("2")) {
                // btn_msg_look becomes visible only when status is not "2" and userType is "1",
                // and status must be non-null. Nothing in bind hides the button again, which
                // relies on holders not being reused.
                if (userType.equals("1")) {
                    holder.btn_msg_look.setVisibility(View.VISIBLE);
                }
            }
        //仅对于第一个item不显示上面的细线
        if (position == 0) {
            // Both branches run on every bind, so the first row alone shows no top divider, and
            // its space is kept.
            holder.view_line_msg.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line_msg.setVisibility(View.VISIBLE);
        }

        // Code "1" comes from btn_agreed and "2" from btn_look. Code "3" comes from both the row
        // and btn_msg_look, so the receiver handles those two the same way. With no listener set
        // at bind time, no click handlers are installed.
        if (mOnclickListener != null){
            holder.btn_agreed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnclickListener.OnBtnClick(holder.itemView,position,"1");
                }
            });

            holder.btn_look.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    mOnclickListener.OnBtnClick(holder.itemView,position,"2");
                }
            });
            //查看卡片
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnclickListener.OnBtnClick(holder.itemView,position,"3");
                }
            });

            holder.btn_msg_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnclickListener.OnBtnClick(holder.itemView,position,"3");
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Reads the size of the caller's list on each call, so it reflects changes made to that
        // list.
        return list.size();
    }

    /**
     * Only rows bound after this call get click handlers.
     */
    public void setmOnclickListener(OnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }

    public OnclickListener mOnclickListener;
    public interface OnclickListener{
        /**
         * type is "1", "2" or "3" as set in onBindViewHolder, and postion is the position captured
         * when the row was bound.
         */
        public void OnBtnClick(View view,int postion,String type);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomShapeImageView imageViewPlus;     //头像
        TextView tv_ctime,tv_msg_status,tv_zm,tv_content,tv_msg_type,tv_msg_applymoney,tv_age,tv_play_iou;
        ImageView iv_msg_status;  //通过，未通过，等提示图片
        Button btn_look,btn_agreed,btn_msg_look;  //界面上的查看，同意，查看按钮
        LinearLayout ll_look2;
        View view_line_msg;  //分隔线

        /**
         * Every child lookup is done once per holder. Because holders are not recycled, this runs
         * again for each new row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = (CustomShapeImageView) itemView.findViewById(R.id.head_imageview_msg);
            tv_ctime = itemView.findViewById(R.id.tv_ctime);
            tv_zm = itemView.findViewById(R.id.tv_zm);  //芝麻分
            tv_msg_type = itemView.findViewById(R.id.tv_msg_type);
            tv_content = itemView.findViewById(R.id.tv_content);//描述
            tv_msg_applymoney = itemView.findViewById(R.id.tv_msg_applymoney);//借款金额
            tv_msg_status = itemView.findViewById(R.id.tv_msg_status);
            view_line_msg = itemView.findViewById(R.id.view_line_msg);
            iv_msg_status = itemView.findViewById(R.id.iv_msg_status);
            btn_look = itemView.findViewById(R.id.btn_look);  //查看按钮
            btn_agreed = itemView.findViewById(R.id.btn_agreed);  //同意按钮
            btn_msg_look = itemView.findViewById(R.id.btn_msg_look);  //查看按钮
            ll_look2 = (LinearLayout) itemView.findViewById(R.id.ll_look2);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_play_iou = (TextView) itemView.findViewById(R.id.tv_play_iou);
        }
    }
}
