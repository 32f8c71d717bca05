/*
 * Fragment showing three child fragments in a tabbed ViewPager, with a scrolling notice above
 * them. initview runs once the host activity exists. It fills a position-to-fragment map, picks
 * tab titles from the stored user type, and wires the adapter, tabs and a page listener. onResume
 * sets the notice text for the same user type and starts it scrolling, and onDestroy stops the
 * scrolling.
 */
package com.braronex.fqbang.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalong.marqueeview.MarqueeView;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.MyTabAdapter;
import com.braronex.fqbang.my.adapter.UntreatedMsgAdapter;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.GetMessage;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息碎片
 */


public class MsgFragment extends Fragment {

    private View view;
    private TabLayout tab_msg_layout;
    private ViewPager vp_msg_viewpager;
    private MarqueeView tv_marqueeview;
    private TextView tv_msg_prompt;
    private XRecyclerView xrv_recyclerview;

    private String userId;
    /**
     * Keys 0 to 2 are tab positions, and the whole map is handed to MyTabAdapter.
     */
    private Map<Integer, Fragment> map = new HashMap<>();
    /**
     * Stays null when the stored user type is not "0", "1" or "9".
     */
    private String[] title;
    private MyTabAdapter myTabAdapter;
    private UntreatedMsgAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call and returned again afterwards, so references
        // found in initview stay valid.
        if (view == null) {
            view = inflater.inflate(R.layout.msgfragment_layout, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user type of "0" or "9" gets one notice and "1" gets another; any other value keeps
        // the current text but still starts scrolling.
        String user_type = QuJingUserUtil.getUserType(MyApplicationLike.mContext);
        //滚动提示信息
        tv_marqueeview.setFocusable(true);
        tv_marqueeview.requestFocus();
        if (user_type.equals("0")||user_type.equals("9")) {
            tv_marqueeview.setText("出借人4小时内未处理订单，请尝试向其他出借人申请借款，超过12小时还未处理的订单将被自动取消，同时，出借人在本平台的信用分会降低1分");
        } else if (user_type.equals("1")) {
            tv_marqueeview.setText("请在4小时内处理订单，超过12小时内还未处理订单，该订单将被自动取消，同时，您在本平台的信用分会降低1分");
        }

        tv_marqueeview.startScroll();
    }


    /**
     * 初始化状态消息
     */
    private void initmsgnum(String notice_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only logs on success and ignores failures.
            jsonObject.put("notice_id", notice_id);
            GetMessage getMessage = new GetMessage(getActivity());
            getMessage.getmsgnum(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("状态修改成功");
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initview() {
        tab_msg_layout = (TabLayout) view.findViewById(R.id.tab_msg_layout);
        vp_msg_viewpager = (ViewPager) view.findViewById(R.id.vp_msg_viewpager);
        tv_marqueeview = (MarqueeView) view.findViewById(R.id.tv_marqueeview);

        QuJingUserUtil.getNoticeCount(MyApplicationLike.mContext);
        String userType = QuJingUserUtil.getUserType(getActivity());

        // 未处理的消息
        map.put(0, new UntreatedMsgFragment());
        // 已经处理的消息
        map.put(1, new TreatedMsgFragment());
        // 完成的消息
        map.put(2, new CompleteFragment());

        // Each title array lines up by index with the map keys 0, 1 and 2.
        if (userType.equals("1")) {//出借人
            title = new String[]{"被动申请", "主动查看", "已经完成"};
        } else if (userType.equals("0")|userType.equals("9")) {//借款人
            title = new String[]{"主动申请", "被动查看", "已经完成"};
        }
        myTabAdapter = new MyTabAdapter(getChildFragmentManager(), map, title);
        vp_msg_viewpager.setAdapter(myTabAdapter);
        tab_msg_layout.setupWithViewPager(vp_msg_viewpager);
        // 设置tablayout的Divider
        LinearLayout llTabs = (LinearLayout) tab_msg_layout.getChildAt(0);
        //分割线绘制在各个TAB中间
        llTabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        llTabs.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line));

        vp_msg_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("消息下标position：" + position);
                // Each page change marks the adapter's data as changed, so the ViewPager checks
                // its pages again.
                myTabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // tv_marqueeview is set in initview, so stopping the scroll depends on onActivityCreated
        // having run.
        super.onDestroy();
        //停止滚动提示信息
        tv_marqueeview.stopScroll();
    }
}
