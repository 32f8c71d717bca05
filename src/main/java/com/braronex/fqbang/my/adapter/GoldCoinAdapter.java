/*
 * Shows recharge packages from GoldCoinDataBean as selectable rows inflated from goldcoin_layout,
 * each with a price in yuan and a count of gold beans. The page field holds the selected position.
 * A value other than -1 highlights that row and greys the rest, while -1 falls back to a default
 * row chosen by user type. Clicking a row calls the IGoldCoin callback with the row's title and
 * message views, then stores the position in page, so the highlight follows it the next time rows
 * are rebound.
 */
package com.braronex.fqbang.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.GoldCoinDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.util.List;

public class GoldCoinAdapter extends RecyclerView.Adapter<GoldCoinAdapter.MyViewHolder> {


    private List<GoldCoinDataBean.DataBean.PackageConfigureBean> package_configure;

    private Context context;
    //适配器之间传值
    public IGoldCoin iGoldCoin;
    /**
     * Selected position, or -1 when none has been chosen. It is set by the constructor and by row
     * clicks.
     */
    private int page;

    public GoldCoinAdapter(List<GoldCoinDataBean.DataBean.PackageConfigureBean> package_configure, int p, Context context) {
        this.package_configure = package_configure;
        this.page = p;
        this.context = context;
    }

    @Override
    public GoldCoinAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.goldcoin_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GoldCoinDataBean.DataBean.PackageConfigureBean packageConfigureBean = package_configure.get(position);
        String money_num = packageConfigureBean.getMoney_num();
        String gold_bean_num = packageConfigureBean.getGold_bean_num();
        packageConfigureBean.getDiscount_num();
        packageConfigureBean.getTotal_num();
        // For example, money_num "30" and gold_bean_num "300" are displayed as "30元" and "300个金豆".
        holder.tv_title.setText(money_num + "元");
        holder.tv_msg.setText(gold_bean_num + "个金豆");
        // With a selection, every row gets either the selected or the normal style, so a recycled
        // row never keeps a highlight from a previous position.
        if (page != -1) {
            if (page == position) {
                //设置选中样式
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.goldcoin));
                holder.tv_msg.setTextColor(context.getResources().getColor(R.color.goldcoin));
                holder.ll_layout_bg.setBackgroundResource(R.drawable.payselect);
            } else {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.goldcoin2));
                holder.tv_msg.setTextColor(context.getResources().getColor(R.color.goldcoin2));
                holder.ll_layout_bg.setBackgroundResource(R.drawable.paynomal);
            }
        } else if (page == -1) {
            // With no selection, user types "0" and "9" highlight position 0 and type "1"
            // highlights position 1. All other rows and user types get no styling here.
            String userType = QuJingUserUtil.getUserType(context);
            if (userType.equals("0")||userType.equals("9")) {
                //默认第一个选中
                if (position == 0) {
                    holder.tv_title.setTextColor(context.getResources().getColor(R.color.goldcoin));
                    holder.tv_msg.setTextColor(context.getResources().getColor(R.color.goldcoin));
                    holder.ll_layout_bg.setBackgroundResource(R.drawable.payselect);
                }
            } else if (userType.equals("1")) {
                //默认第二个选中
                if (position == 1) {
                    holder.tv_title.setTextColor(context.getResources().getColor(R.color.goldcoin));
                    holder.tv_msg.setTextColor(context.getResources().getColor(R.color.goldcoin));
                    holder.ll_layout_bg.setBackgroundResource(R.drawable.payselect);
                }
            }

        }

        // The callback receives the title and message views so it can restyle the tapped row
        // immediately. page is updated only after the callback returns, so inside the callback
        // page still holds the previous selection.
        if (iGoldCoin != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iGoldCoin.OnIGoldCoin(holder.itemView, position, holder.tv_title, holder.tv_msg);
                    //记录当前点击的position
                    page = position;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return package_configure.size();
    }

    /**
     * 接口回调
     * 注意参数类型要和实现过程一致，否则找不到
     */
    public interface IGoldCoin {
        void OnIGoldCoin(View view, int position,TextView title,TextView msg);
    }

    public void setIGoldCoin(IGoldCoin iGoldCoin) {
        this.iGoldCoin = iGoldCoin;
    }


    /**
     * Resolves the background layout and both text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_layout_bg;
        private TextView tv_title, tv_msg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_layout_bg = itemView.findViewById(R.id.ll_layout_bg);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
