/*
 * Shows the paged message list of type "1" with the same paging scheme as TreatedMsgFragment:
 * onResume, pull-to-refresh and load-more call initdata, and page and totalpage carry paging state
 * between requests. A first load or refresh replaces the list and adapter; load-more appends. Each
 * row has a single click that opens CreditActivity with FLAG "1", and it is wired only when all
 * four certification flags equal "1" and the user type is "1". Otherwise an attached fragment is
 * sent to CertificationActivity. A back-to-top button appears once the list is scrolled past its
 * eighth row.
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
import com.braronex.fqbang.my.adapter.UntreatedMsgAdapter;
import com.braronex.fqbang.my.base.MyApplicationLike;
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

public class UntreatedMsgFragment extends Fragment implements View.OnClickListener {

    private View view;
    private XRecyclerView xrv_recyclerview;
    private TextView tv_msg_prompt;
    private ImageView iv_back_top2;
    private String userId;
    private int page = 1;
    private String totalpage;
    private UntreatedMsgAdapter adapter;
    /**
     * Rows behind the adapter; the click handler indexes it by the position the adapter reports.
     */
    private List<MsgDataBean.DataBean> data2 = new ArrayList<>();
    private MarqueeView tv_msg_run;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the first inflated layout so initview always works on the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.msgfragment_layout2, container, false);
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
        // Reloads page 1 on every resume, including the return from CreditActivity.
        initdata("one");
    }


    /**
     * msg is "one", "refresh" or "loadmore". The flag values are read once, and the response
     * callback uses these copies.
     */
    private void initdata(final String msg) {
        //实名认证
        final String getrealname = QuJingUserUtil.getrealname(getContext());
        //运营商
        final String getoperator = QuJingUserUtil.getoperator(getContext());
        //头像
        final String getface = QuJingUserUtil.getface(getContext());
        final String isPayLender = QuJingUserUtil.getIsPayLender(getContext());
        //个人信息
        final String getperson = QuJingUserUtil.getUserDetailPass(getContext());
        //芝麻
        final String getzhimapass = QuJingUserUtil.getzhimapass(getContext());

        try {
            String customer_id = QuJingUserUtil.getUserId(getContext());
            final JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("type", "1");
            // The page shown before this request, given back if it fails.
            final int before = page;

            // First load and refresh both restart the counter at 1 and send the string "1".
            if (msg.equals("one") || msg.equals("refresh")) {
                page = 1;
                json.put("page", "1");
            } else if (msg.equals("loadmore")) {
                if(!TextUtils.isEmpty(totalpage)) {
                    // Example: with page 2 and totalpage "2", page becomes 3, which is above 2, so
                    // no request is sent and the all-loaded toast shows.
                    page += 1;
                    int total = Integer.parseInt(totalpage);
                    if(page>total){
                        ToastUtil.showToast(MyApplicationLike.mContext, "已加载全部...");
                        xrv_recyclerview.loadMoreComplete();
                        return;
                    }
                    json.put("page", page);
                } else {
                    // No page has arrived yet, so there is none to add to.
                    xrv_recyclerview.loadMoreComplete();
                    return;
                }
            }


            GetMsg getMsg = new GetMsg(getActivity());
            // The callback captures msg and before, so a late response is still handled as the
            // mode it was requested in.
            getMsg.getmsg(json, xrv_recyclerview, false, new BaseNetCallBack<MsgDataBean>() {
                @Override
                public void onSuccess(MsgDataBean response) {
                    final List<MsgDataBean.DataBean> data = response.getData();
                    totalpage = response.getTotalpage();
                    if (msg.equals("one") || msg.equals("refresh")) {
                        // A fresh list and adapter replace the old ones, so the listener below
                        // must be set on this adapter.
                        data2 = new ArrayList<>();
                        data2.addAll(data);
                        adapter = new UntreatedMsgAdapter(getContext(), data2);
                        xrv_recyclerview.setAdapter(adapter);
                        xrv_recyclerview.refreshComplete();
                    } else if (msg.equals("loadmore")) {
                        // Appending keeps earlier rows in place, so click positions still match
                        // data2.
                        data2.addAll(data);
                        adapter.notifyDataSetChanged();
                        xrv_recyclerview.loadMoreComplete();
                    }

                    //认证全部通过后才可操作列表
                    if (getrealname.equals("1") && getface.equals("1") && getperson.equals("1") && getzhimapass.equals("1")) {
                        // Only user type "1" gets a click handler here.
                        if (QuJingUserUtil.getUserType(MyApplicationLike.mContext).equals("1")) {
                            adapter.setmOnclickListener(new UntreatedMsgAdapter.OnclickListener() {
                                @Override
                                public void OnBtnClick(View view, int position) {
                                    // Only the row id is sent, as iou_number; the other extras are
                                    // fixed values.
                                    String relation_id = data2.get(position).getId();
                                    Intent intent = new Intent(getContext(), CreditActivity.class);
                                    intent.putExtra("iou_number", relation_id);
                                    intent.putExtra("sender_id", "");
                                    intent.putExtra("id", "");
                                    intent.putExtra("type", "1");
                                    intent.putExtra("FLAG", "1");
                                    intent.putExtra("flag_type", "0");
                                    intent.putExtra("pagetype", "2");
                                    startActivity(intent);
                                }
                            });
                        }
                    } else if (isAdded()) {
                        ToastUtil.showToast(getContext(), "请先进行信用认证");
                        startActivity(new Intent(getActivity(), CertificationActivity.class));
                    }


                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // The rows shown stay, so the page counter goes back to them and the
                    // refresh or load-more indicator stops.
                    page = before;
                    xrv_recyclerview.loadMoreComplete();
                    xrv_recyclerview.refreshComplete();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts notice_id. Success only logs, and failure does nothing.
     */
    private void initmsgnum(String notice_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notice_id", notice_id);
            GetMessage getMessage = new GetMessage(getActivity());
            getMessage.getmsgnum(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean response) {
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

    /**
     * Needs view from onCreateView, since all lookups go through it.
     */
    private void initview() {
        xrv_recyclerview = view.findViewById(R.id.xrv_msg_recyclerview);
        xrv_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        iv_back_top2 = view.findViewById(R.id.iv_back_top2);
        tv_msg_prompt = view.findViewById(R.id.tv_msg_prompt);
        userId = QuJingUserUtil.getUserId(getContext());


        // Both loading gestures go through initdata with their own mode string.
        xrv_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initdata("refresh");
            }

            @Override
            public void onLoadMore() {
                initdata("loadmore");
            }
        });


        xrv_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // 最后一个可见的ITEM
                    int lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    // Evaluated only on scroll-state changes: the button shows for a last visible
                    // position above 7 and hides otherwise.
                    if (lastVisibleItemPosition > 7) {
                        iv_back_top2.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_top2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        iv_back_top2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top2:
                // Hides the button immediately rather than waiting for the scroll listener.
                xrv_recyclerview.scrollToPosition(0);
                iv_back_top2.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
