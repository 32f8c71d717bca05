/*
 * Lists lender records from LendersDataBean in rows inflated from homerecyclerviewlayout. Each
 * bind copies the record's name, amount, cycle, money and login status into the row, loads the
 * avatar from its URL plus three fixed drawable icons, and configures the apply button from the
 * user type that QuJingUserUtil returns. When an IApply callback has been set with setiApply, the
 * row and its button both forward taps with the bound position, so the callback cannot tell which
 * was pressed.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class HomePageRecyclerView extends RecyclerView.Adapter<HomePageRecyclerView.MyViewHolder> {
    //适配器之间传值
    public IApply iApply;
    /**
     * Backing list, kept by reference. Changes made by the caller show once RecyclerView is
     * notified.
     */
    private List<LendersDataBean.DataBean> list;

    private Context mContext;

    public HomePageRecyclerView(Context context, List<LendersDataBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public HomePageRecyclerView.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row gets RecyclerView layout
        // params and RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.homerecyclerviewlayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomePageRecyclerView.MyViewHolder holder, final int position) {
        LendersDataBean.DataBean dataBean = list.get(position);
        dataBean.getCustomer_id();//用户id
        dataBean.getDemand_id();//需求id
        String head_img = dataBean.getHead_img();
        String real_name = dataBean.getReal_name();
        String loan_cycle = dataBean.getLoan_cycle();
        String loan_money = dataBean.getLoan_money();
        String loan_amount = dataBean.getLoan_amount();
        String login_status = dataBean.getLogin_status();

        // Only the avatar depends on the record. The three icon drawables are the same on every
        // row.
        Glide.with(mContext).load(head_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewPlus);//设置图片
        Glide.with(mContext).load(R.drawable.fkmoney).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_adress);
        Glide.with(mContext).load(R.drawable.fkdata).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_zm);
        Glide.with(mContext).load(R.drawable.applymoney).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.csiv_applymoney);
        holder.tv_username_borrow.setText(real_name);
        // tv_username_home shows the loan amount, not a name. Its colour is set again on every
        // bind.
        holder.tv_username_home.setText(loan_amount);
        holder.tv_username_home.setTextColor(mContext.getResources().getColor(R.color.home_page));
        holder.tv_borrowingtime_home.setText(loan_cycle);
        holder.tv_lending_home.setText(loan_money);
        holder.tv_home_msg.setText(login_status);
        // The user type is read on every bind. Type "0" shows the button labelled 申请, and type "1"
        // hides it while still setting its text to 查看. Any other type leaves the button as the
        // recycled row had it.
        String userType = QuJingUserUtil.getUserType(mContext);
        if (userType.equals("0")) {
            holder.btn_apply.setVisibility(View.VISIBLE);
            holder.btn_apply.setText("申请");
        } else if (userType.equals("1")) {
            holder.btn_apply.setVisibility(View.INVISIBLE);
            holder.btn_apply.setText("查看");
        }
        // The else branch is needed because holders are reused, so a row moved away from position
        // 0 must get its line back.
        if (position == 0) {//隐藏第一个组件的横线
            holder.view_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only when a callback exists at bind time. Rows bound earlier keep
        // whatever listeners they had.
        if (iApply != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iApply.OnBtnClickListener(holder.itemView, position);
                }

            });
            holder.btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iApply.OnBtnClickListener(holder.itemView, position);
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
    public interface IApply {
        void OnBtnClickListener(View view, int position);
    }

    public void setiApply(IApply iApply) {
        this.iApply = iApply;
    }

    /**
     * Resolves every child view once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomShapeImageView imageViewPlus, csiv_adress, csiv_zm, csiv_applymoney;
        View view_line;
        Button btn_apply;
        TextView tv_username_borrow, tv_username_home, tv_borrowingtime_home, tv_lending_home, tv_home_msg, tv_userage;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = itemView.findViewById(R.id.head_imageview_home);
            csiv_adress = itemView.findViewById(R.id.csiv_adress);
            csiv_zm = itemView.findViewById(R.id.csiv_zm);
            csiv_applymoney = itemView.findViewById(R.id.csiv_applymoney);
            view_line = itemView.findViewById(R.id.view_line_home);
            btn_apply = itemView.findViewById(R.id.btn_apply_home);
            tv_username_borrow = itemView.findViewById(R.id.tv_username_borrow);
            tv_username_home = itemView.findViewById(R.id.tv_username_home);
            tv_borrowingtime_home = itemView.findViewById(R.id.tv_borrowingtime_home);
            tv_lending_home = itemView.findViewById(R.id.tv_lending_home);
            tv_home_msg = itemView.findViewById(R.id.tv_home_msg);
            tv_userage = itemView.findViewById(R.id.tv_userage);
        }
    }
}
