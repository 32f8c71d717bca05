/*
 * Lists the current user's detail records in a RecyclerView, or shows a prompt text when there are
 * none. Both requests send the user id from QuJingUserUtil under "customer_id". The list result is
 * kept in the data field, and only the second request's callbacks, success or failure, build the
 * adapter from it. If the first request fails, nothing is shown and the error is only printed. The
 * back icon closes the screen.
 */
package com.braronex.fqbang.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.DetailAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.DetailDataBean;
import com.braronex.fqbang.my.bean.GetDetail;
import com.braronex.fqbang.my.bean.GetUserIcon;
import com.braronex.fqbang.my.bean.GetUserIconDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView rv_public_recyclerview;
    private TextView tv_bill_prompt;
    private ImageView iv_bill_back;
    /**
     * Set by the detail request's success callback and read by both icon callbacks. initusericon
     * is only started after it is set, so those callbacks can read its size.
     */
    private List<DetailDataBean.DataBean> data;

    @Override
    protected int setContentView() {
        return R.layout.recyclerview_layout2;

    }

    @Override
    protected void findViews() {
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        rv_public_recyclerview = (RecyclerView) findViewById(R.id.rv_public_recyclerview2);
        // A vertical linear layout manager, needed before the adapter set later can lay out any
        // rows.
        rv_public_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        iv_bill_back = (ImageView) findViewById(R.id.iv_bill_back);
        tv_bill_prompt = (TextView) findViewById(R.id.tv_bill_prompt);

        // The activity itself is the click listener, and onClick finishes on any click; the back
        // icon is the only view registered with it.
        iv_bill_back.setOnClickListener(this);

    }


    /**
     * Two requests run in a chain: the detail list first, then the user icon. The adapter is built
     * in the icon callbacks because it needs both the list and the header image, if there is one.
     */
    @Override
    protected void setListensers() {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            json.put("customer_id", customer_id);
            GetDetail getDetail = new GetDetail(mContext);
            getDetail.getdetail(json, null, true, new BaseNetCallBack<DetailDataBean>() {

                @Override
                public void onSuccess(DetailDataBean result) {
                    data = result.getData();
                    // Started here rather than in parallel, so data is filled before the icon
                    // callbacks read it.
                    initusericon();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("请求账单异常url：" + url);
                    System.out.println("请求账单异常errorType：" + errorType);
                    System.out.println("请求账单异常errorCode：" + errorCode);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void initusericon() {
        try {
            String userId = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            GetUserIcon getUserIcon = new GetUserIcon(DetailActivity.this);
            getUserIcon.getUsericon(jsonObject, null, true, new BaseNetCallBack<GetUserIconDataBean>() {

                @Override
                public void onSuccess(GetUserIconDataBean result) {
                    // The header image is passed to the adapter as is. An empty list skips the
                    // adapter and only makes the prompt visible.
                    String headerImg = result.getData().getHeaderImg();
                    if (data.size() == 0) {
                        tv_bill_prompt.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the prompt but keeps its space in the layout, unlike
                        // GONE.
                        tv_bill_prompt.setVisibility(View.INVISIBLE);
                        DetailAdapter adapter = new DetailAdapter(mContext, data, headerImg);
                        rv_public_recyclerview.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // Without the icon the records or the prompt still show, with no header image.
                    tv_bill_prompt.setVisibility(data.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    rv_public_recyclerview.setAdapter(new DetailAdapter(mContext, data, null));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
