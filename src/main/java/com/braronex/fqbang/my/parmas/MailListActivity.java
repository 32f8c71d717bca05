/*
 * Shows a fixed list of mail providers and, when one is tapped, starts an email data-collection
 * task for that provider. onCreate reads the order info and environment code from the launching
 * intent's extras, builds a nine-entry list with createData, and hands it to MainListAdapter. A
 * tap looks up the tapped entry's mail type by position and constructs a PreOrderParams. That
 * constructor itself launches the collection flow, so constructing it is the whole action. The
 * orderInfo and orderEn values pass unchanged from the extras into that constructor.
 */
package com.braronex.fqbang.my.parmas;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择邮箱类型
 */
public class MailListActivity extends Activity {

    private LinearLayout mBack;
    private ListView mList;

    private Bundle mBundle;
    private String mOrderInfo;
    private String mOrderEn;
    private PreOrderParams preOrderParams;
    private ArrayList<MainListBean> mainListBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_list);

        mBack = (LinearLayout) findViewById(R.id.activity_late_refund_title_back_ll);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mList = (ListView) findViewById(R.id.activity_mail_lv);
        // The launching intent is expected to carry extras, since mBundle is read with no null
        // check.
        mBundle = this.getIntent().getExtras();

        // TextUtils.isEmpty treats null and "" alike, so a missing key becomes "" rather than
        // null. For example, a missing "orderEn" arrives as "", which PreOrderParams reports with
        // its 环境错误 toast.
        mOrderInfo = !TextUtils.isEmpty(mBundle.getString("orderInfo")) ? mBundle.getString("orderInfo") : "";
        mOrderEn = !TextUtils.isEmpty(mBundle.getString("orderEn")) ? mBundle.getString("orderEn") : "";

        // createData also stores this list in the field, and the click listener below indexes the
        // same list that backs the adapter, so row positions and list indexes line up.
        List<MainListBean> mainListBeans = createData();
        mList.setAdapter(new MainListAdapter(this, mainListBeans));

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps directly to list index. Tapping row 6 (hotmail), for instance,
                // yields "hotmail.com", which PreOrderParams sends to the H5 page instead of the
                // SDK.
                String mainType = mainListBeans.get(position).getMailType();
                // The member and terminal ids are read from QuJingUserUtil's static fields at tap
                // time. txnType is fixed to "email", and dataContent and notifyURL are passed
                // empty.
                preOrderParams = new PreOrderParams(MailListActivity.this, QuJingUserUtil.mMemberId, QuJingUserUtil.mTerMinalId, "", "email",
                        "", mOrderInfo, mOrderEn, mainType);
            }
        });
    }

    /**
     * List order sets row order. The three entries with setWeb(true) carry the same mail types
     * that PreOrderParams.getTask matches by string to choose the H5 path, so adding a web
     * provider means updating both places.
     */
    private List<MainListBean> createData(){
        mainListBeans = new ArrayList<>();

        MainListBean listBean = new MainListBean();
        listBean.setName("qq");
        listBean.setMailType("qq.com");
        listBean.setWeb(false);
        mainListBeans.add(listBean);

        MainListBean listBean1 = new MainListBean();
        listBean1.setName("163");
        listBean1.setMailType("163.com");
        listBean1.setWeb(false);
        mainListBeans.add(listBean1);

        MainListBean listBean2 = new MainListBean();
        listBean2.setName("126");
        listBean2.setMailType("126.com");
        listBean2.setWeb(false);
        mainListBeans.add(listBean2);

        MainListBean listBean3 = new MainListBean();
        listBean3.setName("139");
        listBean3.setMailType("139.com");
        listBean3.setWeb(false);
        mainListBeans.add(listBean3);

        MainListBean listBean4 = new MainListBean();
        listBean4.setName("新浪");
        listBean4.setMailType("sina.com");
        listBean4.setWeb(false);
        mainListBeans.add(listBean4);

        MainListBean listBean5 = new MainListBean();
        listBean5.setName("阿里云");
        listBean5.setMailType("aliyun.com");
        listBean5.setWeb(false);
        mainListBeans.add(listBean5);

        MainListBean listBean6 = new MainListBean();
        listBean6.setName("hotmail");
        listBean6.setMailType("hotmail.com");
        listBean6.setWeb(true);
        mainListBeans.add(listBean6);

        MainListBean listBean7 = new MainListBean();
        listBean7.setName("搜狐");
        listBean7.setMailType("sohu.com");
        listBean7.setWeb(true);
        mainListBeans.add(listBean7);

        MainListBean listBean8 = new MainListBean();
        listBean8.setName("其他");
        // "mail_web" is not a domain but a marker value that getTask matches in order to open the
        // generic H5 mail page.
        listBean8.setMailType("mail_web");
        listBean8.setWeb(true);
        mainListBeans.add(listBean8);

        return mainListBeans;
    }



}
