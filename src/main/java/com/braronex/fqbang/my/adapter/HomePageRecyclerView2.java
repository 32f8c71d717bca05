/*
 * Binds a list of BorrowingDataBean.DataBean records to rows inflated from homerecyclerviewlayout.
 * MyViewHolder looks up each row's views once, and onBindViewHolder then fills them from the
 * record at a position and loads images through Glide. It also sets the button's text and
 * visibility from the user type that QuJingUserUtil returns. Clicks on a row or its button go to
 * the IApply callback, which only takes effect for rows bound after it is set.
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
import com.braronex.fqbang.my.bean.BorrowingDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class HomePageRecyclerView2 extends RecyclerView.Adapter<HomePageRecyclerView2.MyViewHolder> {

    private Context mContext;
    /**
     * The adapter keeps this reference without copying it, and getItemCount reads its size on each
     * call, so callers must notify the adapter after changing the list.
     */
    private List<BorrowingDataBean.DataBean> list;

    public HomePageRecyclerView2(Context context, List<BorrowingDataBean.DataBean> list){
        mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.homerecyclerviewlayout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // position must lie in 0..list.size()-1, because list.get throws outside that range.
        final BorrowingDataBean.DataBean dataBean = list.get(position);

        String customer_id = dataBean.getCustomer_id();
        String head_img = dataBean.getHead_img();
        String real_name = dataBean.getReal_name();
        String credit_money = dataBean.getCredit_money();
        String address = dataBean.getAddress();
        String zm_score = dataBean.getZm_score();
        String login_status = dataBean.getLogin_status();
        String age = dataBean.getAge();  //用户年龄
        String is_check = dataBean.getIs_check();  //实名认证

        //加载头像
        Glide.with(mContext).load(head_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);
        //芝麻分
        Glide.with(mContext).load(R.drawable.zm).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_adress);
        Glide.with(mContext).load(R.drawable.adress).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_zm);
        //申请金额
        Glide.with(mContext).load(R.drawable.applymoney).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_applymoney);

        //设置年龄显示
        holder.tv_userage.setVisibility(View.VISIBLE);

        // Every text is set on each bind because holders are recycled; a field left unset would
        // still show the previous row's value.
        holder.tv_username_borrow.setText(real_name);       //姓名
        holder.tv_borrowingtime_home.setText(address);           // 借款时间
        holder.tv_username_home.setText(zm_score);      //芝麻分
        holder.tv_username_home.setTextColor(mContext.getResources().getColor(R.color.home_page));

        holder.tv_lending_home.setText(credit_money);  //信用额度
        holder.tv_home_msg.setText(login_status);  //登陆状态

        holder.tv_userage.setText(age);  //显示用年龄

        // The type is read again on every bind, so a changed stored type shows up on the next
        // rebind.
        String userType = QuJingUserUtil.getUserType(mContext);    //用户类型

        // userType must be non-null because equals is called on it. Type "0" keeps the button's
        // space but makes it invisible, and type "1" shows it with the viewing label. Any other
        // value leaves the button as the previous bind left it.
        if (userType.equals("0")){
            holder.btn_apply_home.setText("申请");
            holder.btn_apply_home.setVisibility(View.INVISIBLE);   //借款按钮隐藏
        }else {
            if (userType.equals("1")) {
                holder.btn_apply_home.setText("查看");
                holder.btn_apply_home.setVisibility(View.VISIBLE);  //借款按钮显示
            }
        }

        // GONE removes the badge's space when is_check is anything but "1". is_check must not be
        // null.
        if (is_check.equals("1")){
           holder.iv_is_check.setVisibility(View.VISIBLE);
        } else {
           holder.iv_is_check.setVisibility(View.GONE);
        }

            //仅对于第一个item不显示上面的细线
            if (position == 0) {
                // Position 0 hides the top divider but keeps its space. Both branches run on every
                // bind so that a recycled first-row holder does not carry the hidden line to
                // another position.
                holder.view_line.setVisibility(View.INVISIBLE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            //条目和按钮的点击事件
            if (iApply != null) {
                // The row and the button report identical arguments, and position is the value
                // captured at bind time. When iApply is null no listener is set, and a recycled
                // holder keeps whatever listener an earlier bind gave it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iApply.OnBtnClickListener(holder.itemView, position);
                    }
                });
                holder.btn_apply_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iApply.OnBtnClickListener(holder.itemView, position);
                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        return list.size();

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomShapeImageView imageViewPlus;     //头像
        TextView tv_username_borrow,tv_username_home,tv_borrowingtime_home,tv_lending_home,tv_home_msg;       //借款人姓名,芝麻分,借款时间,借款额度,借款描述
        CustomShapeImageView csiv_adress,csiv_zm,csiv_applymoney;
        Button btn_apply_home;  //申请按钮
        View view_line;    //分隔线
        TextView tv_userage;     //用户年龄
        ImageView iv_is_check;     //实名认证

        /**
         * All child lookups happen once per holder, so binds avoid repeated findViewById searches.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = itemView.findViewById(R.id.head_imageview_home);
            csiv_adress = itemView.findViewById(R.id.csiv_adress);
            csiv_zm = itemView.findViewById(R.id.csiv_zm);
            csiv_applymoney = itemView.findViewById(R.id.csiv_applymoney);
            tv_username_borrow = itemView.findViewById(R.id.tv_username_borrow);
            tv_username_home = itemView.findViewById(R.id.tv_username_home);
            tv_borrowingtime_home = itemView.findViewById(R.id.tv_borrowingtime_home);
            tv_lending_home = itemView.findViewById(R.id.tv_lending_home);
            tv_home_msg = itemView.findViewById(R.id.tv_home_msg);

            btn_apply_home = itemView.findViewById(R.id.btn_apply_home);
            view_line = itemView.findViewById(R.id.view_line_home);
            tv_userage = itemView.findViewById(R.id.tv_userage);
            iv_is_check = itemView.findViewById(R.id.iv_is_check);
        }
    }

    /**
     * Rows already bound get no listener until they are rebound.
     */
    public void setiApply(IApply iApply) {
        this.iApply = iApply;
    }

    public IApply iApply;  //设置一个接口对象
    public interface IApply{
        /**
         * Receives the row's root view and its bind-time position, whether the row or the button
         * was clicked.
         */
        public void OnBtnClickListener(View view, int postion);
    }



}
