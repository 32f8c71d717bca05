/*
 * Turns a list of MsgDataBean.DataBean entries into RecyclerView rows whose layout and bound
 * fields depend on the user type read from QuJingUserUtil. onCreateViewHolder stores that type in
 * the userType field before it builds each MyViewHolder. The holder's constructor and
 * onBindViewHolder both read that field, so the view lookups and the binding follow the same
 * branch. Rows are bound by position from the caller's list. Taps on a row or its buttons go to
 * one OnclickListener, which receives the row view and its position.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.MsgDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

/**
 * Lists pending messages with one layout for the whole list, chosen by the user type. Type "1"
 * gets the message card with contact details and buttons. Types "0" and "9" get the three-step progress
 * card.
 */
public class UntreatedMsgAdapter extends RecyclerView.Adapter<UntreatedMsgAdapter.MyViewHolder> {
    /**
     * Used both to read the user type from QuJingUserUtil and as the context of each Glide
     * request.
     */
    private Context mContext;
    /**
     * Public, and also set by setmOnclickListener; while it is null, onBindViewHolder attaches no
     * click handlers.
     */
    public OnclickListener mOnclickListener;
    /**
     * Kept by reference, not copied, so position lookups and getItemCount read the caller's list
     * as it is now.
     */
    private List<MsgDataBean.DataBean> list;
    /**
     * Rewritten on every onCreateViewHolder call and read by MyViewHolder's constructor and by
     * onBindViewHolder, so both use the type from the most recent holder creation.
     */
    private String userType;
    private MyViewHolder viewHolder;

    private View view ;
    public UntreatedMsgAdapter(Context mContext, List<MsgDataBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Assigning the field before either branch constructs a MyViewHolder lets the holder's
        // constructor look up the view ids of the matching layout.
        userType = QuJingUserUtil.getUserType(mContext);
        if(userType.equals("1")){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgrecyclerviewlayout, parent, false);
            viewHolder = new MyViewHolder(view);
        }else if(userType.equals("0")||userType.equals("9")){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.borrow_taketo_item, parent, false);
            viewHolder = new MyViewHolder(view);
        }

        // With recycling off, RecyclerView keeps this holder out of its recycled-view pool, so it
        // is not rebound to a different message. Visibility that onBindViewHolder only ever sets
        // one way, such as btn_msg_look, therefore does not carry over from one message to
        // another.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position indexes the list directly and must stay below list.size(), the count that
        // getItemCount reports.
        MsgDataBean.DataBean dataBean = list.get(position);
        String id = dataBean.getId();   //ID
        String real_name = dataBean.getReal_name();//                        "用户名"
        String apply_money = dataBean.getApply_money();//                        "申请金额"
        String head_img = dataBean.getHead_img();//                        "头像"
        String add_time = dataBean.getAdd_time();// "申请时间"
        String is_read = dataBean.getIs_read();//        "是否已读"
        String is_active = dataBean.getIs_active();//     "有无互动"
        String status = dataBean.getStatus();//    "查看状态"
        String status_describe = dataBean.getStatus_describe();//   "查看状态说明"
        String active_time = dataBean.getActive_time();//    "最新互动时间"
        String zm_score = dataBean.getZm_score();//"芝麻信用分"
        String age = dataBean.getAge();//  "用户年龄"
        String mobile = dataBean.getMobile();//    "手机号"
        String login_address = dataBean.getLogin_address();//"登录地点"

        // head_imageview_msg is looked up for every user type, so the avatar is loaded on both
        // paths.
        Glide.with(mContext)
                .load(dataBean.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 让glide缓存多种尺寸图片
                .into(holder.imageViewPlus);// 传入要放入的容器

        // tv_ctime and tv_msg_type are found for every type, and here they carry the name and the
        // latest interaction time rather than what their ids suggest.
        holder.tv_ctime.setText(real_name);//用户名
        holder.tv_msg_type.setText(active_time);//   最新汇动时间


        // Only MyViewHolder's type "1" branch looked up the views used below; the progress-card
        // fields are null on this path.
        if(userType.equals("1")){
            holder.tv_msg_applymoney.setVisibility(View.VISIBLE);
            holder.tv_msg_status.setVisibility(View.VISIBLE);
            holder.tv_age.setVisibility(View.VISIBLE);
            holder.content.setText(mobile);
            holder.tv_msg_applymoney.setText(apply_money);
            holder.tv_msg_status.setText(login_address);
            holder.tv_age.setText(age);
            holder.tv_zm.setText(zm_score);//zm
            String userType = QuJingUserUtil.getUserType(mContext);
            // The button is only ever made visible here, so a row whose status is "2" keeps the
            // visibility the inflated layout gives it.
            if(!status.equals("2")){//是否已查看
                if(userType.equals("1")){
                    holder.btn_msg_look.setVisibility(View.VISIBLE);
                }
            }
            // Example: the row at position 0 hides view_line_msg, while rows 1, 2 and onward show
            // it.
            if(position==0){//view横线  两极 圆点
                holder.view_line_msg.setVisibility(View.INVISIBLE);
            }else{
                holder.view_line_msg.setVisibility(View.VISIBLE);
            }

            /**
             * 借客0或者放客1
             */
            if (mOnclickListener != null) {

                // All four handlers pass holder.itemView and the position captured at bind time,
                // not the clicked view. The listener's arguments are therefore the same whichever
                // button, or the row itself, was tapped.
                holder.btn_agreed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position);

                    }
                });

                holder.btn_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position);

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position);

                    }
                });
                holder.btn_msg_look.setOnClickListener(new View.OnClickListener() {//是否已查看
                    @Override
                    public void onClick(View v) {
                        mOnclickListener.OnBtnClick(holder.itemView, position);

                    }
                });

            }
        }else if(userType.equals("0")||userType.equals("9")){
            // Progress-card path: only the views found by MyViewHolder's "0"/"9" branch are used,
            // and status_code must be non-null because it is compared with equals.
            String status_msg = dataBean.getStatus_msg();//  "状态说明"
            String status_code = dataBean.getStatus_code();//"状态编号"

            // In this layout tv_zm shows the requested amount, not a credit score.
            holder.tv_zm.setText(apply_money);
            // status_code picks how many step icons are lit and which bubble shows status_msg. "0"
            // lights one icon with the left bubble, "1" lights two with the middle bubble, and "2"
            // lights all three with the right bubble. Any other code leaves the icons and bubbles
            // as inflated.
            if(status_code.equals("0")){
                holder.iv_code1.setImageResource(R.drawable.order_select);
                holder.iv_code2.setImageResource(R.drawable.order_nomal);
                holder.iv_code3.setImageResource(R.drawable.order_nomal);

                holder.rl_pop_left.setVisibility(View.VISIBLE);
                holder.rl_pop_middle.setVisibility(View.INVISIBLE);
                holder.rl_pop_right.setVisibility(View.INVISIBLE);
                holder.tv_pop_left.setText(status_msg);

            }else if(status_code.equals("1")){
                holder.iv_code1.setImageResource(R.drawable.order_select);
                holder.iv_code2.setImageResource(R.drawable.order_select);
                holder.iv_code3.setImageResource(R.drawable.order_nomal);

                holder.rl_pop_left.setVisibility(View.INVISIBLE);
                holder.rl_pop_middle.setVisibility(View.VISIBLE);
                holder.rl_pop_right.setVisibility(View.INVISIBLE);
                holder.tv_pop_middle.setText(status_msg);

            }else if(status_code.equals("2")){
                holder.iv_code1.setImageResource(R.drawable.order_select);
                holder.iv_code2.setImageResource(R.drawable.order_select);
                holder.iv_code3.setImageResource(R.drawable.order_select);

                holder.rl_pop_left.setVisibility(View.INVISIBLE);
                holder.rl_pop_middle.setVisibility(View.INVISIBLE);
                holder.rl_pop_right.setVisibility(View.VISIBLE);
                holder.tv_pop_right.setText(status_msg);

            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class, so its constructor can read the adapter's userType field, which
     * onCreateViewHolder sets just before creating it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomShapeImageView imageViewPlus;
        TextView tv_ctime;
        TextView tv_msg_type;
        TextView content;
        TextView tv_msg_applymoney;
        TextView tv_msg_status;
        TextView tv_zm;
        View view_line_msg;
        ImageView iv_msg_status;
        Button btn_look;
        Button btn_agreed;
        Button btn_msg_look;
        TextView tv_age;
        RelativeLayout rl_pop_left;
        RelativeLayout rl_pop_middle;
        RelativeLayout rl_pop_right;

        TextView tv_pop_left;
        TextView tv_pop_middle;
        TextView tv_pop_right;
        TextView tv_code1;
        TextView tv_code2;
        TextView tv_code3;
        ImageView iv_code1;
        ImageView iv_code2;
        ImageView iv_code3;
        public MyViewHolder(View itemView) {
            super(itemView);
            // These four views are looked up for every user type and onBindViewHolder uses them on
            // both paths, so both layouts need these ids.
            imageViewPlus = (CustomShapeImageView) itemView.findViewById(R.id.head_imageview_msg);
            tv_ctime = (TextView) itemView.findViewById(R.id.tv_ctime);
            tv_zm = (TextView) itemView.findViewById(R.id.tv_zm);
            tv_msg_type = (TextView) itemView.findViewById(R.id.tv_msg_type);

            // Views outside the chosen branch stay null, so only the matching branch of
            // onBindViewHolder may use them.
            if(userType.equals("1")){
                content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_msg_applymoney = (TextView) itemView.findViewById(R.id.tv_msg_applymoney);
                tv_msg_status = (TextView) itemView.findViewById(R.id.tv_msg_status);
                view_line_msg = itemView.findViewById(R.id.view_line_msg);
                iv_msg_status = (ImageView) itemView.findViewById(R.id.iv_msg_status);
                btn_look = (Button) itemView.findViewById(R.id.btn_look);
                btn_agreed = (Button) itemView.findViewById(R.id.btn_agreed);
                btn_msg_look = (Button) itemView.findViewById(R.id.btn_msg_look);
                tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            }else if(userType.equals("0")||userType.equals("9")){
                rl_pop_left = (RelativeLayout) itemView.findViewById(R.id.rl_pop_left);
                rl_pop_middle = (RelativeLayout) itemView.findViewById(R.id.rl_pop_middle);
                rl_pop_right = (RelativeLayout) itemView.findViewById(R.id.rl_pop_right);

                tv_pop_left = (TextView) itemView.findViewById(R.id.tv_pop_left);
                tv_pop_middle = (TextView) itemView.findViewById(R.id.tv_pop_middle);
                tv_pop_right = (TextView) itemView.findViewById(R.id.tv_pop_right);

                tv_code1 = (TextView) itemView.findViewById(R.id.tv_code1);
                tv_code2 = (TextView) itemView.findViewById(R.id.tv_code2);
                tv_code3 = (TextView) itemView.findViewById(R.id.tv_code3);
                iv_code1 = (ImageView) itemView.findViewById(R.id.iv_code1);
                iv_code2 = (ImageView) itemView.findViewById(R.id.iv_code2);
                iv_code3 = (ImageView) itemView.findViewById(R.id.iv_code3);

            }



        }
    }

    //自定义点击回调接口
    public interface OnclickListener {
        /**
         * Receives the whole row view and the position the row was bound at, for a tap on the row
         * or on any of its buttons.
         */
        void OnBtnClick(View view, int position);
    }

    /**
     * Rows bound before this call get no handlers until they are bound again.
     */
    public void setmOnclickListener(OnclickListener mOnclickListener) {
        this.mOnclickListener = mOnclickListener;
    }
}
