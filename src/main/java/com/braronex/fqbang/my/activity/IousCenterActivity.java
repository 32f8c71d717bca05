/*
 * Shows the user's IOU center as a swipeable set of tabs. setListensers fills the fragment map by
 * tab position, choosing the first tab's fragment by the stored user type. Each onResume posts the
 * customer id to fetch counts and stores the counts in QuJingUserUtil. It then reads them back to
 * build the tab titles and attaches a new MyTabAdapter over the same map. The map must already
 * hold the fragments when the reply arrives, and the pager opens on the tab index stored as
 * "type".
 */
package com.braronex.fqbang.my.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalong.marqueeview.MarqueeView;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.MyTabAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetOweDataBean;
import com.braronex.fqbang.my.bean.GetOweNum;
import com.braronex.fqbang.my.fragment.BorrowMeFragment;
import com.braronex.fqbang.my.fragment.PayOffFragment;
import com.braronex.fqbang.my.fragment.WaitingFragment;
import com.braronex.fqbang.my.fragment.WhoBorrowFragment;
import com.braronex.fqbang.my.fragment.WithinMeFragment;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Title: IousCenterActivity
 *
 * Description: 我的借条界面
 */
public class IousCenterActivity extends BaseActivity implements View.OnClickListener {
    private MarqueeView tv_marqueeview_ioucenter;
    /**
     * Rebuilt on each successful count reply; for a user type other than "0", "9" or "1" it keeps
     * its previous value, which is null before the first build.
     */
    private String[] title;
    private TabLayout tab_layout;
    private ViewPager vp_viewpager;
    /**
     * Keyed by tab position 0 to 3, matching the order of the title array; the adapter built in
     * initnum reads fragments from this map.
     */
    private Map<Integer, Fragment> map = new HashMap<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_ious_center;
    }

    @Override
    protected void findViews() {
        // Stores "0" so that the getType read in initnum parses to 0 and the pager first opens on
        // the first tab; the stored value must stay a numeric string for Integer.parseInt.
        QuJingUserUtil.savenType(mContext, "0");
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
        tv_marqueeview_ioucenter = (MarqueeView) findViewById(R.id.tv_marqueeview_ioucenter);
    }

    /**
     * Runs on every resume, so each successful reply replaces the pager's adapter and refreshes
     * the counts in the titles.
     */
    private void initnum() {
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetOweNum getOweNum = new GetOweNum(this);
            getOweNum.getNum(jsonObject, null, true, new BaseNetCallBack<GetOweDataBean>() {
                @Override
                public void onSuccess(GetOweDataBean getOweDataBean) {
                    System.out.println("查询借条中心数量成功！");
                    // A reply without counts leaves the screen as it is.
                    if (getOweDataBean.getData() == null) {
                        return;
                    }
                    String pendingNum = getOweDataBean.getData().getPendingNum();
                    String totalNum = getOweDataBean.getData().getTotalNum();
                    String beOverdueNum = getOweDataBean.getData().getBeOverdueNum();
                    QuJingUserUtil.savePendingNum(mContext, pendingNum);
                    QuJingUserUtil.saveTotalNum(mContext, totalNum);
                    QuJingUserUtil.saveBeOverdueNum(mContext, beOverdueNum);
                    // Titles use the values read back from storage; for example a stored total of
                    // "3" gives the first title "我借谁(3)" for a borrower-type user.
                    String pendingNum1 = QuJingUserUtil.getPendingNum(mContext);
                    String totalNum1 = QuJingUserUtil.getTotalNum(mContext);
                    String beOverdueNum1 = QuJingUserUtil.getBeOverdueNum(mContext);
                    String userType = QuJingUserUtil.getUserType(mContext);

                    // The uncertified type "9" is a borrower, as "0" is.
                    if (userType.equals("0") || userType.equals("9")) {
                        String user = "我借谁(" + totalNum1 + ")";
                        title = new String[]{user, "待处理(" + pendingNum1 + ")", "已还清", "已逾期(" + beOverdueNum1 + ")"};
                    } else if (userType.equals("1")) {
                        String user = "谁借我(" + totalNum1 + ")";
                        title = new String[]{user, "待处理(" + pendingNum1 + ")", "已还清", "已逾期(" + beOverdueNum1 + ")"};
                    }
                    String type = QuJingUserUtil.getType(mContext);
                    // A stored type that is not a number makes parseInt throw
                    // NumberFormatException inside the callback.
                    int i = Integer.parseInt(type);
                    MyTabAdapter myTabAdapter = new MyTabAdapter(getSupportFragmentManager(), map, title);
                    vp_viewpager.setAdapter(myTabAdapter);
                    tab_layout.setupWithViewPager(vp_viewpager);
                    // Selecting the item after setupWithViewPager keeps the highlighted tab in
                    // step with the page shown.
                    vp_viewpager.setCurrentItem(i);
                    // The TabLayout's first child is the strip that holds the tab views, so
                    // setting its dividers draws the line drawable between neighbouring tabs.
                    LinearLayout linearLayout = (LinearLayout) tab_layout.getChildAt(0);
                    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    linearLayout.setDividerDrawable(ContextCompat.getDrawable(IousCenterActivity.this, R.drawable.line));
                }

                @Override
                public void onFailure(String error, int id, int code) {
                    // Failure only logs; on the first resume this leaves the pager with no
                    // adapter, and on later ones the earlier tabs and counts stay.
                    System.out.println("---------------lalala");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListensers() {

        String userType = QuJingUserUtil.getUserType(mContext);
        if (userType.equals("0") || userType.equals("9")) {
            // Only user types "0", "9" and "1" fill key 0. Keys 1 to 3 are filled for every user.
            map.put(0, new WhoBorrowFragment());
        } else if (userType.equals("1")) {
            map.put(0, new BorrowMeFragment());
        }
        map.put(1, new WaitingFragment());
        map.put(2, new PayOffFragment());
        map.put(3, new WithinMeFragment());


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count request is asynchronous, so the marquee set-up below runs before the tabs are
        // rebuilt.
        initnum();
        tv_marqueeview_ioucenter.setFocusable(true);
        tv_marqueeview_ioucenter.requestFocus();
        String userType = QuJingUserUtil.getUserType(mContext);
        // For type "9" the marquee is hidden but still started; every other type gets the
        // reputation-score message.
        if (userType.equals("9")) {
            tv_marqueeview_ioucenter.setVisibility(View.INVISIBLE);
        } else {
            tv_marqueeview_ioucenter.setText("每打一个完整的借条，您的平台信誉分增加1分");
        }
        tv_marqueeview_ioucenter.startScroll();

    }
}
