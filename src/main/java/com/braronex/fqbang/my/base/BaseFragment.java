/*
 * Shows one paged list of entries fetched with a request type that the subclass supplies, and
 * opens a detail screen when an entry is tapped. onResume and pull-to-refresh both call
 * initwhoborrow to fetch page 1 and replace the list, and scrolling to the end calls it for the
 * next page, which is appended. The page counter, totalpage from the last response and the data2
 * list are shared between these requests and the click handler, which reads data2 by position. A
 * tap first sends a read-status request and opens an activity only if that request succeeds,
 * choosing the activity from the entry's status and from whether its initiator matches the user
 * type. The two lazy-load flags call the subclass's loadData once the view exists and the tab is
 * visible.
 */
package com.braronex.fqbang.my.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.activity.BorrowDetails1Activity;
import com.braronex.fqbang.my.activity.BorrowDetails2Activity;
import com.braronex.fqbang.my.activity.BorrowDetailsActivity;
import com.braronex.fqbang.my.activity.IousCenterActivity;
import com.braronex.fqbang.my.adapter.WithinBorrowAdapter;
import com.braronex.fqbang.my.bean.GetIouRead;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.bean.WhoBorrow;
import com.braronex.fqbang.my.bean.WhoBorrowDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the list tabs hosted by IousCenterActivity. A subclass supplies the request type
 * through getListType and a loadData hook; this class owns paging, the adapter and
 * opening an item.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Prompt shown when a first or refreshed page comes back empty, and hidden again whenever a
     * page has rows.
     */
    private TextView tv_ioucenter_prompt;
    /**
     * Rebuilt around the new data2 on each non-empty first or refreshed page; load-more notifies
     * this adapter instead of replacing it.
     */
    private WithinBorrowAdapter myAdapter;

    private XRecyclerView rv_public_recyclerview;
    /**
     * Set from the host activity in initView; the cast throws ClassCastException if the fragment
     * is attached to any other activity.
     */
    private IousCenterActivity mIousCenterActivity;
    /**
     * Page last requested, counted from 1. "one" and "refresh" reset it to 1; each "loadmore" adds
     * 1 before checking it against totalpage. A failed request puts back the page shown before it.
     */
    private int page = 1;
    /**
     * Page count as text, taken from the latest successful response and null before it. Load-more
     * parses it with Integer.parseInt, so a non-numeric value throws NumberFormatException there.
     */
    private String totalpage;
    /**
     * Rows on screen, in the order received. The adapter holds this same list, so load-more
     * appends to it in place, while a first or refreshed page swaps in a new list and a new
     * adapter. Click positions index into it.
     */
    private List<WhoBorrowDataBean.DataBean> data2 = new ArrayList<>();
    private String mTextviewContent;
    /**
     * Together with isUIVisible, gates lazyLoad: loadData runs only when both are true, and then
     * both are cleared so it runs once per view.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.recyclerview_layout,container,false);
        initView(view);
        return view;
    }

    /**
     * Finds the views, enables both pull-to-refresh and load-more on the list, and routes the
     * list's two callbacks into initwhoborrow with "refresh" and "loadmore".
     */
    private void initView(View view) {
        rv_public_recyclerview = (XRecyclerView) view.findViewById(R.id.rv_public_recyclerview);
        rv_public_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置刷新
        rv_public_recyclerview.setPullRefreshEnabled(true);
        rv_public_recyclerview.setLoadingMoreEnabled(true);
        tv_ioucenter_prompt = (TextView) view.findViewById(R.id.tv_ioucenter_prompt);
        mIousCenterActivity = (IousCenterActivity) getActivity();
        //刷新监听
        rv_public_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                initwhoborrow("refresh");
            }

            @Override
            public void onLoadMore() {
                //加载更多数据
                initwhoborrow("loadmore");

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The visible hint may already have arrived, so setting this flag and calling lazyLoad
        // here covers that order.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView; lazyLoad then does nothing until onViewCreated
        // sets isViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * Whichever comes second, onViewCreated or setUserVisibleHint(true), is the call that makes
     * both flags true and runs loadData.
     */
    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData();
            //数据加载完毕,恢复标志位
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags means a recreated view must again see onViewCreated and a visible
        // hint before loadData runs.
        isViewCreated = false;
        isUIVisible = false;
    }

    /**
     * 初始化请求
     */
    private void initwhoborrow(final String msg) {
        // msg selects the mode: "one" and "refresh" request page 1 and replace the list,
        // "loadmore" requests the next page and appends, and any other value is sent without a
        // page field.
        final String type = getListType();
        System.out.println("initwhoborrow--type--------------------" + type);
        // The page shown before this request, given back if it fails.
        final int before = page;
        try {
            /*这里需要拿到，自己内部用的用户id*/
            final String customer_id = SharedPreferencesUtil.getInstance(MyApplicationLike.mContext).getString("customer_id");

            System.out.println("customer_id----------------------" + customer_id);
            JSONObject json = new JSONObject();
            json.put("customer_id",customer_id);
            json.put("type", type);

            // Example: with page at 3, a refresh sends page as the string "1" and sets page back
            // to 1, so the next load-more asks for 2.
            if (msg.equals("one") || msg.equals("refresh")) {
                page = 1;
                json.put("page", "1");
            } else if (msg.equals("loadmore")) {
                // Until a response has set totalpage there is no page to add to, so load-more
                // only stops its footer.
                if (!TextUtils.isEmpty(totalpage)) {

                    // Example: with totalpage "3" and page 3, page becomes 4, and since 4 > 3 the
                    // toast shows, the footer stops and no request is sent. page stays at 4 until
                    // a first load or refresh resets it.
                    page++;
                    System.out.println("page----:" + page);
                    int total = Integer.parseInt(totalpage);
                    if (page > total) {
                        ToastUtil.showToast(MyApplicationLike.mContext,"已加载全部...");
                        rv_public_recyclerview.loadMoreComplete();
                        return;
                    }
                    // Sent as a number here but as the string "1" above; JSONObject keeps
                    // whichever type it is given.
                    json.put("page", page);
                } else {
                    rv_public_recyclerview.loadMoreComplete();
                    return;
                }


            }

            WhoBorrow getwhoborrow = new WhoBorrow(getActivity());
            getwhoborrow.getwhoborrow(json, rv_public_recyclerview, false, new BaseNetCallBack<WhoBorrowDataBean>() {
                @Override
                public void onSuccess(WhoBorrowDataBean result) {
                    List<WhoBorrowDataBean.DataBean> data = result.getData();

                    // Stored before the empty check, so even an empty page updates the count that
                    // load-more compares against.
                    totalpage = result.getTotalpage();
                    System.out.println("whoborrow:" + data.size());
                    // An empty page shows the prompt and leaves data2 and the adapter untouched;
                    // an empty load-more page (the list shrank) only stops its footer.
                    if (data.size() == 0 && msg.equals("loadmore")) {
                        rv_public_recyclerview.loadMoreComplete();
                    } else if (data.size() == 0) {
                        tv_ioucenter_prompt.setVisibility(View.VISIBLE);
                    } else {
                        tv_ioucenter_prompt.setVisibility(View.INVISIBLE);
                        data.get(0).getId();

                        // A first or refreshed page replaces data2 and the adapter together, which
                        // drops the rows of all earlier pages.
                        if (msg.equals("one") || msg.equals("refresh")) {
                            data2 = new ArrayList<>();
                            data2.addAll(data);
                            myAdapter = new WithinBorrowAdapter(getContext(), data2, type);
                            rv_public_recyclerview.setAdapter(myAdapter);
                            rv_public_recyclerview.refreshComplete();

                        } else if (msg.equals("loadmore")) {
                            data2.addAll(data);
                            // Appending to the same list the adapter holds lets
                            // notifyDataSetChanged pick up the new rows.
                            myAdapter.notifyDataSetChanged();
                            rv_public_recyclerview.loadMoreComplete();
                        }

                        //条目按钮点击监听
                        myAdapter.setiWithinBorrow(new WithinBorrowAdapter.IWhoBorrow() {
                            @Override
                            public void OnBtnClickListener(View view, int position) {

                                //传iou_number
                                final String iou_number = data2.get(position).getId();
                                final String initiator = data2.get(position).getInitiator();
                                // Compared with the entry's initiator below when status is "0".
                                final String userType = QuJingUserUtil.getUserType(MyApplicationLike.mContext);
                                System.out.println("iou_number-=-=-=-=-=-=-=-=-" + iou_number);
                                final String status = data2.get(position).getStatus();
                                data2.get(position).getBe_overdue();
                                System.out.println("状态status：" + status);
                                JSONObject jsonObject = new JSONObject();
                                // The detail screen opens only from this request's onSuccess; when
                                // the request fails, the tap does nothing.
                                try {
                                    jsonObject.put("customer_id",customer_id);
                                    jsonObject.put("iouId",iou_number);

                                    GetIouRead getIouRead = new GetIouRead(getActivity());
                                    getIouRead.getIouread(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                                        @Override
                                        public void onSuccess(PostDataBean result) {
                                            System.out.println("abc:借条阅读状态修改成功");
                                            // Nothing opens once the user has left the list.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            // Maps the list type to the usertype extra: "0" gives
                                            // "1"; "1", "2" and "3" give "0"; any other type
                                            // leaves it null.
                                            String usertype=null;
                                            if(type.equals("0")){
                                                usertype="1";
                                            }else if(type.equals("1")){
                                                usertype="0";
                                            }else if(type.equals("2")){
                                                usertype="0";
                                            }else if(type.equals("3")){
                                                usertype="0";
                                            }
                                            // Chooses the screen from status. "0" opens
                                            // BorrowDetails2Activity when the initiator equals the
                                            // user type and BorrowDetails1Activity otherwise; "1"
                                            // and "3" open BorrowDetailsActivity; "2" and "4" open
                                            // BorrowDetails2Activity; any other status opens
                                            // nothing.
                                            if (status.equals("0")) {
                                                //借条发起方与当前用户类型是否相同
                                                if(userType.equals(initiator)) {
                                                    Intent intent = new Intent(getContext(), BorrowDetails2Activity.class);
                                                    intent.putExtra("iou_number", iou_number);
                                                    intent.putExtra("usertype", usertype);
                                                    startActivity(intent);
                                                }else{
                                                    Intent intent = new Intent(getContext(), BorrowDetails1Activity.class);
                                                    intent.putExtra("iou_number", iou_number);
                                                    intent.putExtra("usertype", usertype);
                                                    startActivity(intent);

                                                }
                                            } else if (status.equals("1")||status.equals("3")) {
                                                Intent intent = new Intent(getContext(), BorrowDetailsActivity.class);
                                                intent.putExtra("iou_number", iou_number);
                                                intent.putExtra("usertype", usertype);
                                                startActivity(intent);

                                            } else if (status.equals("2")||status.equals("4")) {
                                                Intent intent = new Intent(getContext(), BorrowDetails2Activity.class);
                                                intent.putExtra("iou_number", iou_number);
                                                intent.putExtra("usertype", usertype);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String url, int errorType, int errorCode) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    // Stops the refresh header after every successful response, including empty
                    // and load-more responses.
                    rv_public_recyclerview.refreshComplete();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("首页出借人失败url:" + url);
                    System.out.println("首页出借人失败errorType:" + errorType);
                    System.out.println("首页出借人失败errorCode:" + errorCode);

                    // The rows shown stay, so the page counter goes back to them and the
                    // refresh or load-more indicator stops.
                    page = before;
                    rv_public_recyclerview.loadMoreComplete();
                    rv_public_recyclerview.refreshComplete();
                }
            });


        } catch (JSONException e) {
            // On a JSONException the exception is only printed and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 用于从子类和主类上，获取type值
     */
    protected abstract String getListType();

    /**
     * Reloads page 1 each time the fragment resumes, separately from the lazyLoad path that calls
     * loadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        initwhoborrow("one");
    }

    /**
     * Called by lazyLoad at most once per view, when the view exists and the fragment is visible.
     */
    protected abstract void loadData();

}
