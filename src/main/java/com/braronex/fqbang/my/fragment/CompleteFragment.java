/*
 * Shows a paged list of records fetched with type "3", with pull-to-refresh and load-more, and
 * lets a user whose type is "1" act on rows. onResume reloads page 1 each time the fragment is
 * shown. initdata builds the request, tracks page and totalpage, and on success replaces or
 * extends data2 and the adapter. Row buttons are wired only when all five stored flags are "1":
 * type 1 sends a refusal through initagreed, which reloads page 1 on success, while types 2 and 3
 * open other screens. A back-to-top button appears once the last visible row passes position 7.
 */
package com.braronex.fqbang.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalong.marqueeview.MarqueeView;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CreditActivity;
import com.braronex.fqbang.my.activity.PlayIousActivity;
import com.braronex.fqbang.my.adapter.CompleteAdapter;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.AgreedBorrowDataBean;
import com.braronex.fqbang.my.bean.GetAgreedBorrow;
import com.braronex.fqbang.my.bean.GetMessage;
import com.braronex.fqbang.my.bean.GetMsg;
import com.braronex.fqbang.my.bean.MsgDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused; later onCreateView calls return the same view instead of inflating
     * again.
     */
    private View view;
    private XRecyclerView xrv_recyclerview;
    private CompleteAdapter adapter;
    private ImageView iv_back_top2;
    private TextView tv_msg_prompt;
    private MarqueeView tv_msg_run;
    private String userId;
    /**
     * 1-based page most recently requested; load-more raises it before its request goes out.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; first load and refresh replace it with a new list, so the adapter
     * built on the old list must be replaced too, which onSuccess does.
     */
    private List<MsgDataBean.DataBean> data2 = new ArrayList<>();
    /**
     * Total page count as sent by the server, as text; null until the first successful response,
     * and while null, load-more sends nothing.
     */
    private String totalpage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.msgfragment_layout2, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initview needs the inflated view, so it runs after onCreateView.
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from another screen resets to page 1 and rebuilds the
        // adapter.
        initdata("one");
    }

    private void initdata(final String msg) {
        QuJingUserUtil.getUserType(getContext());
        // The five flags are read once per request and captured by the callback, so the check in
        // onSuccess uses values from when the request started, not from when it returned.
        String getrealname = QuJingUserUtil.getrealname(getContext());//实名
        String getoperator = QuJingUserUtil.getoperator(getContext());//运营商
        String getface = QuJingUserUtil.getface(getContext());//人脸
        QuJingUserUtil.getIsPayLender(getContext());
        String userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());//基本信息
        String getzhimapass = QuJingUserUtil.getzhimapass(getContext());//芝麻信用


        try {
            String customer_id = QuJingUserUtil.getUserId(getContext());

            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("type", "3");
            // The page shown before this request, given back if it fails.
            final int before = page;
            // Any msg other than these three adds no page key and leaves page as it was.
            if (msg.equals("one") || msg.equals("refresh")) {
                page = 1;
                json.put("page", "1");
            } else if (msg.equals("loadmore")) {
                // If totalpage is still unknown, no page has arrived to add to, so nothing is sent.
                if (!TextUtils.isEmpty(totalpage)) {
                    page = page + 1;
                    // Example: with totalpage "3" and page 3, load-more raises page to 4, which
                    // exceeds 3, so no request is sent and a toast is shown. Page stays at 4, so
                    // each further load-more goes past 3 again until a refresh resets it to 1.
                    int total = Integer.parseInt(totalpage);
                    if (page > total) {
                        ToastUtil.showToast(MyApplicationLike.mContext, "已加载全部...");
                        xrv_recyclerview.loadMoreComplete();
                        return;
                    }
                    // Here page is added as a number, while first load and refresh send the string
                    // "1".
                    json.put("page", page);
                } else {
                    xrv_recyclerview.loadMoreComplete();
                    return;
                }
            }

            // The list view is passed as the request's view, and false turns off the loading
            // dialog.
            GetMsg getMsg = new GetMsg(getActivity());
            getMsg.getmsg(json, xrv_recyclerview, false, new BaseNetCallBack<MsgDataBean>() {
                @Override
                public void onSuccess(MsgDataBean msgDataBean) {
                    List<MsgDataBean.DataBean> data = msgDataBean.getData();
                    totalpage = msgDataBean.getTotalpage();
                    if (msg.equals("one") || msg.equals("refresh")) {
                        // A new list and adapter replace the old ones, which drops any click
                        // listener set on the previous adapter; it is set again below when the
                        // checks pass.
                        data2 = new ArrayList<>();
                        data2.addAll(data);
                        adapter = new CompleteAdapter(getContext(), data2);
                        xrv_recyclerview.setAdapter(adapter);
                        xrv_recyclerview.refreshComplete();
                    } else if (msg.equals("loadmore")) {
                        // Appends to the list the current adapter was built with, so
                        // notifyDataSetChanged is enough. The adapter exists here because
                        // load-more only sends once totalpage has been set by an earlier reply,
                        // and that reply built the adapter.
                        data2.addAll(data);
                        adapter.notifyDataSetChanged();
                        xrv_recyclerview.loadMoreComplete();
                    }

                    // Runs on every response, including paging. If any flag is not "1", the user
                    // is sent to CertificationActivity each time, unless the list has been left.
                    if (getrealname.equals("1") && getoperator.equals("1") && getface.equals("1")&&userDetailPass.equals("1")&&getzhimapass.equals("1")) {
                        // The listener is attached only for user type "1"; for other users, rows
                        // get no button handler from here.
                        if (QuJingUserUtil.getUserType(MyApplicationLike.mContext).equals("1")) {
                            adapter.setmOnclickListener(new CompleteAdapter.OnclickListener() {
                                @Override
                                public void OnBtnClick(View view, int position, String type) {
                                    // position indexes data2, the list the adapter was built with,
                                    // so positions match as long as both change together.
                                    String id = data2.get(position).getId();//关联id
                                    // Type "1" sends a refusal (action_type "2") for this row's
                                    // id; type "2" opens PlayIousActivity and type "3" opens
                                    // CreditActivity with fixed extras.
                                    if (type.equals("1")) {
                                        System.out.println("订单列表type：" + type + ";关联id：" + id);
                                        initagreed(id);
                                    } else if (type.equals("2")) {
                                        System.out.println("订单列表type：" + type);
                                        Intent intent = new Intent(getContext(), PlayIousActivity.class);
                                        intent.putExtra("applyloan_id", id);
                                        startActivity(intent);
                                    } else if (type.equals("3")) {
                                        String relation_id = data2.get(position).getId();
                                        String borrow_person_id = data2.get(position).getBorrow_person_id();

                                        // The row id goes out as iou_number and the borrower id as
                                        // borrow_id; sender_id and id are sent empty.
                                        Intent intent = new Intent(getContext(), CreditActivity.class);
                                        intent.putExtra("iou_number", relation_id);
                                        intent.putExtra("sender_id", "");
                                        intent.putExtra("id", "");
                                        intent.putExtra("type", "1");
                                        intent.putExtra("borrow_id", borrow_person_id);
                                        intent.putExtra("flag_type", "0");
                                        intent.putExtra("pagetype", "4");
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        xrv_recyclerview.refreshComplete();
                    } else if (isAdded()) {
                        ToastUtil.showToast(getContext(), "请先进行信用认证");
                        startActivity(new Intent(getActivity(), CertificationActivity.class));
                    }
                }

                // On failure the rows shown stay, so the page counter goes back to them and the
                // refresh or load-more indicator stops.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                    page = before;
                    xrv_recyclerview.loadMoreComplete();
                    xrv_recyclerview.refreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //拒绝借款申请
    private void initagreed(String id) {
        try {
            //customer_id	用户id
            //applyloan_id	借款申请id
            //action_type	操作类型1同意，2拒绝
            String customer_id = QuJingUserUtil.getUserId(MyApplicationLike.mContext);
            // On success the list reloads from page 1 so the row's new state is shown; on failure
            // only a toast appears and the list is left as it is.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("applyloan_id", id);
            jsonObject.put("action_type", "2");
            GetAgreedBorrow getAgreedBorrow = new GetAgreedBorrow(getActivity());
            getAgreedBorrow.getagreedborrow(jsonObject, null, true, new BaseNetCallBack<AgreedBorrowDataBean>() {
                @Override
                public void onSuccess(AgreedBorrowDataBean agreedBorrowDataBean) {

                    ToastUtil.showToast(MyApplicationLike.mContext, "拒绝借款申请成功！");
                    initdata("one");
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    ToastUtil.showToast(MyApplicationLike.mContext, "拒绝借款申请失败！");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only notice_id; the reply is printed on success and ignored on failure.
     */
    private void initmsgnum(String notice_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notice_id", notice_id);
            GetMessage getMessage = new GetMessage(getActivity());
            getMessage.getmsgnum(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean postDataBean) {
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

        xrv_recyclerview = (XRecyclerView) view.findViewById(R.id.xrv_msg_recyclerview);

        xrv_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_msg_prompt = (TextView) view.findViewById(R.id.tv_msg_prompt);

        iv_back_top2 = (ImageView) view.findViewById(R.id.iv_back_top2);
        userId = QuJingUserUtil.getUserId(getContext());

        // Pull-down maps to "refresh" and pull-up to "loadmore", the two modes initdata handles
        // besides "one".
        xrv_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                initdata("refresh");

            }

            @Override
            public void onLoadMore() {//上拉加载
                initdata("loadmore");
            }
        });

        iv_back_top2.setOnClickListener(this);

        xrv_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Position is checked only when the scroll state changes, not on every scrolled
                // pixel, so the button updates when a drag or fling starts or stops.
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {//线性布局
                    //获取最后一个可见位置
                    LinearLayoutManager linearManager = (LinearLayoutManager) mLayoutManager;

                    int position = linearManager.findLastVisibleItemPosition();
                    if (position > 7) {//最后一个可见位置大于7 显示回到top按钮
                        iv_back_top2.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_top2.setVisibility(View.INVISIBLE);

                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top2://返回top
                // Jumps to the first row without animation and hides the button at once rather
                // than waiting for the next scroll-state change.
                xrv_recyclerview.scrollToPosition(0);
                iv_back_top2.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
