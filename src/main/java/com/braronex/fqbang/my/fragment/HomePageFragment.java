/*
 * Builds a home screen from several server requests: a banner carousel, four entry tiles whose
 * icons and names come from the server, an unread-count badge, and a paged, pull-to-refresh list.
 * The stored user type picks the list. Type "0" gets only the lender list. Type "1" gets two tabs,
 * borrowing and lenders, and the flag field records which one is showing. onActivityCreated runs
 * initview and then initdata exactly once per fragment. Most taps first check verification flags
 * that QuJingUserUtil stores, and the account-status request refreshes some of them. Pay and apply
 * dialogs share the single alertDialog field, so each rebuild replaces the previous dialog.
 */
package com.braronex.fqbang.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.activity.BannerDetailsActivity;
import com.braronex.fqbang.my.activity.BaseWebActivity;
import com.braronex.fqbang.my.activity.CertificationActivity;
import com.braronex.fqbang.my.activity.CreditActivity;
import com.braronex.fqbang.my.activity.GoldCoinActivity;
import com.braronex.fqbang.my.activity.IousCenterActivity;
import com.braronex.fqbang.my.activity.OperatorActivity;
import com.braronex.fqbang.my.activity.PlayIousActivity;
import com.braronex.fqbang.my.adapter.HomePageRecyclerView;
import com.braronex.fqbang.my.adapter.HomePageRecyclerView2;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.ApplyBorrowDataBean;
import com.braronex.fqbang.my.bean.BannerDataBean;
import com.braronex.fqbang.my.bean.BorrowingDataBean;
import com.braronex.fqbang.my.bean.GetApplyBorrow;
import com.braronex.fqbang.my.bean.GetApplyJPsh;
import com.braronex.fqbang.my.bean.GetBanner;
import com.braronex.fqbang.my.bean.GetBorrow;
import com.braronex.fqbang.my.bean.GetGoldCoin;
import com.braronex.fqbang.my.bean.GetIouNum;
import com.braronex.fqbang.my.bean.GetIouNumDataBean;
import com.braronex.fqbang.my.bean.GetLenders;
import com.braronex.fqbang.my.bean.GetMapperType;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.GoldCoinDataBean;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.bean.MapperTypeDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.getcode.GetIsNeedPopup;
import com.braronex.fqbang.my.getcode.GetIsNeedPopupDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so a recreated view hierarchy reuses the same
     * header, banner and listeners instead of inflating new ones.
     */
    private View view;
    //网黑名单
    private RelativeLayout rl_blacklist;
    private TextView tv_blacklist;
    private ImageView iv_blacklist;
    //运营商
    private RelativeLayout rl_operator;
    private TextView tv_operator;
    private ImageView iv_operator;
    /**
     * Header tile that opens PlayIousActivity, gated on all six verification flags.
     */
    private RelativeLayout rl_playious;
    private ImageView iv_borrowing;
    private TextView tv_borrowing;
    //借条中心
    private RelativeLayout rl_iouscenter;
    private ImageView iv_borrowingcenter;
    private TextView tv_borrowingcenter;

    /**
     * Adapter for the lender list backed by data2. A first load or refresh replaces it; a
     * load-more only notifies it.
     */
    private HomePageRecyclerView myAdapter;
    /**
     * Adapter for the borrowing list backed by data3, managed the same way as myAdapter.
     */
    private HomePageRecyclerView2 myAdapter2;

    /**
     * List whose first added header is headview, so the banner and tiles scroll together with the
     * rows.
     */
    private XRecyclerView xrv_recyclerview;
    private ImageView iv_borrow_list, iv_lenders_list, iv_back_top;
    private LinearLayout ll_linesdetails, ll_lenders_type;

    private XBanner banner;

    /**
     * Banner image URLs, appended by the banner reply and read by position in both banner
     * adapters. Nothing clears it, and initbanner runs only once per fragment instance.
     */
    private List<String> image = new ArrayList<String>();

    /**
     * Banner titles, kept in step with image by the same loop.
     */
    private List<String> title = new ArrayList<String>();

    /**
     * Cached verification flags. Each gate compares them with "1", and they are re-read from
     * QuJingUserUtil in onClick, onResume, both list loaders and the pay-amount reply. Values read
     * from null here would throw on equals.
     */
    private String userType, getrealname, getoperator, userDetailPass, getzhimapass, getface, getbankcard;

    private GetBanner getBanner;

    private GetMapperType getMapperType;

    /**
     * The one dialog field used by both initdialog (pay) and initdialog2 (apply confirmation).
     * dismiss() and show() act on whichever was built last.
     */
    private AlertDialog alertDialog;
    /**
     * Views inside the two dialogs. They are only valid after the matching initdialog or
     * initdialog2 call has assigned them.
     */
    private TextView tv_pay, tv_apply_interest, tv_apply_principal, tv_apply_penaltyinterest, tv_license_agreement, tv_entrustment_agreement;

    private ImageView iv_dialog_bg;
    private GetLenders getLenders;
    /**
     * Mode of the pay button. 0 places an order through getinitpay. 1 is set after an order reply
     * with code "2" and makes the button open GoldCoinActivity. The close icon resets it to 0.
     */
    private int FLAG = 0;
    private int type = 0;
    /**
     * Location string sent with both list requests, built from the stored province, city and
     * country.
     */
    private String address;

    /**
     * Current page of the lender list, starting at 1. Each reply's totalpage gives the upper
     * bound.
     */
    private int page = 1;
    /**
     * Current page of the borrowing list, counted separately from page so switching tabs keeps
     * each position apart.
     */
    private int page2 = 1;
    /**
     * Page count from the last lender reply, parsed with Integer.parseInt. A non-numeric value
     * throws NumberFormatException, which the JSONException handlers around it do not catch.
     */
    private String totalpage;
    private String totalpage2;
    /**
     * Active tab for type "1" users: 0 is borrowing and 1 is lenders. Refresh and load-more read
     * it to pick the loader. It starts at 0, which matches the borrowing tab initview selects.
     */
    private int flag = 0;
    /**
     * Amount sent as pay_money by getinitpay. It is set only by the reply to initpaymoney, which
     * runs when iv_home is tapped.
     */
    private String seeMoney;
    private ImageView cloce;
    private Button btn_paymoney;
    private ImageView iv_home;
    private TextView tv_lines_num;
    private RelativeLayout rl_iounum;
    private TextView tv_iounum;
    private TextView tv_homepage_prompt;
    /**
     * Rows behind myAdapter. A first load or refresh makes a new list; load-more appends to it.
     * Row clicks index into it by position.
     */
    private List<LendersDataBean.DataBean> data2;
    /**
     * Rows behind myAdapter2, handled the same way as data2.
     */
    private List<BorrowingDataBean.DataBean> data3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only the first time; later calls hand back the same view object.
        if (view == null) {
            view = inflater.inflate(R.layout.homepagefragment_layout, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initview must run first, because initdata uses the banner and header rows it finds. Both
        // run once: a view kept from before already holds its header, banner and listeners.
        if (banner == null) {
            initview();
            initdata();
        }
    }

    /**
     * Points the banner at the image list and a Glide loader, wires the header tiles and iv_home
     * to onClick, and refreshes the account status. The banner request is asynchronous, so image
     * is normally still empty here, and the banner reply later replaces both the data and this
     * adapter.
     */
    private void initdata() {
        //设置数据,适配数据
        banner.setData(image, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, View view, int position) {

                Glide.with(getContext())
                        .load(image.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) view);


            }
        });
        rl_playious.setOnClickListener(this);
        rl_iouscenter.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        rl_blacklist.setOnClickListener(this);
        rl_operator.setOnClickListener(this);
        // "0" stops the account-status reply from chaining into initpaymoney.
        initcredit("0");
    }


    /**
     * Finds the header and root views, sets up pull-to-refresh, load-more and the back-to-top
     * button, then sends the first list request followed by the banner and tile requests. userType
     * is read first because it decides which list and which header row appear.
     */
    private void initview() {
        userType = QuJingUserUtil.getUserType(getContext());
        iv_back_top = (ImageView) view.findViewById(R.id.iv_back_top);
        tv_homepage_prompt = (TextView) view.findViewById(R.id.tv_homepage_prompt);
        iv_back_top.setOnClickListener(this);
        // Header inflated without a parent; XRecyclerView takes it as a header view below.
        View headview = View.inflate(getContext(), R.layout.homeaddhead_layout, null);
        banner = (XBanner) headview.findViewById(R.id.banner);
        //设置页面切换时间间隔
        banner.setPageChangeDuration(1000);

        rl_playious = (RelativeLayout) headview.findViewById(R.id.rl_playious);
        rl_iouscenter = (RelativeLayout) headview.findViewById(R.id.rl_iouscenter);
        rl_blacklist = (RelativeLayout) headview.findViewById(R.id.rl_blacklist);
        rl_operator = (RelativeLayout) headview.findViewById(R.id.rl_operator);

        iv_borrowing = (ImageView) headview.findViewById(R.id.iv_borrowing);
        tv_borrowing = (TextView) headview.findViewById(R.id.tv_borrowing);

        iv_borrowingcenter = (ImageView) headview.findViewById(R.id.iv_borrowingcenter);
        tv_borrowingcenter = (TextView) headview.findViewById(R.id.tv_borrowingcenter);

        iv_blacklist = (ImageView) headview.findViewById(R.id.iv_blacklist);
        tv_blacklist = (TextView) headview.findViewById(R.id.tv_blacklist);

        iv_operator = (ImageView) headview.findViewById(R.id.iv_operator);
        tv_operator = (TextView) headview.findViewById(R.id.tv_operator);

        tv_iounum = (TextView) headview.findViewById(R.id.tv_iounum);
        rl_iounum = (RelativeLayout) headview.findViewById(R.id.rl_iounum);

        tv_lines_num = (TextView) headview.findViewById(R.id.tv_lines_num);

        ll_linesdetails = (LinearLayout) headview.findViewById(R.id.ll_linesdetails);

        iv_borrow_list = (ImageView) headview.findViewById(R.id.iv_borrow_list);
        iv_lenders_list = (ImageView) headview.findViewById(R.id.iv_lenders_list);
        ll_lenders_type = (LinearLayout) headview.findViewById(R.id.ll_lenders_type);

        // iv_home and iv_back_top come from the root layout, not from the header.
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        iv_borrow_list.setOnClickListener(this);
        iv_lenders_list.setOnClickListener(this);
        xrv_recyclerview = (XRecyclerView) view.findViewById(R.id.xrv_recyclerview);
        xrv_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        xrv_recyclerview.addHeaderView(headview);
        xrv_recyclerview.setPullRefreshEnabled(true);
        xrv_recyclerview.setLoadingMoreEnabled(true);
        // Routes pull-to-refresh and load-more to the loader for the visible list: always lenders
        // for type "0", and by flag for type "1". Any other user type starts no request.
        xrv_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (userType.equals("0")) {
                    // The second argument is lend_show_type: "1" for lenders and "0" for
                    // borrowing. The loaders send it only for type "1" users.
                    initlenders("refresh", "1");
                } else if (userType.equals("1")) {
                    if (flag == 0) {
                        initborrowing("refresh", "0");
                    } else if (flag == 1) {
                        initlenders("refresh", "1");
                    }

                }

            }

            @Override
            public void onLoadMore() {
                System.out.println("-上拉加载更多");
                if (userType.equals("0")) {
                    initlenders("loadmore", "1");
                } else if (userType.equals("1")) {
                    if (flag == 0) {
                        initborrowing("loadmore", "0");
                    } else if (flag == 1) {
                        initlenders("loadmore", "1");
                    }

                }
            }
        });
        // After each scroll state change, shows the back-to-top button once the last visible
        // position is past 7 and hides it otherwise.
        xrv_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动停止后根据位置显示或隐藏回到顶部按钮
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    // Example: a last visible position of 8 shows the button; 7 hides it.
                    if (lastItemPosition > 7) {
                        iv_back_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_top.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Type "0" shows the credit-line row and loads lenders. Type "1" shows the tab row with
        // borrowing drawn as selected and loads borrowing. The "one" argument marks a first load.
        if (userType.equals("0")) {
            ll_linesdetails.setVisibility(View.VISIBLE);
            initlenders("one", "1");
        } else if (userType.equals("1")) {
            ll_lenders_type.setVisibility(View.VISIBLE);
            iv_borrow_list.setImageResource(R.drawable.borrow_list_select);
            iv_lenders_list.setImageResource(R.drawable.lenders_list_nomal);
            initborrowing("one", "0");
        }
        // Both requests are sent after the list request and finish in any order. Each reply fills
        // only its own views.
        initbanner();
        inittype();
    }

    /**
     * Loads one page of borrowing entries into data3 and myAdapter2. msg is "one" for a first load
     * or tab switch, "refresh" for pull-to-refresh, or "loadmore". "one" and "refresh" restart at
     * page 1; "loadmore" asks for the next page unless the last known page has already been
     * reached.
     */
    private void initborrowing(final String msg, String lend_show_type) {
        String province = QuJingUserUtil.getProvince(MyApplicationLike.mContext);
        String city = QuJingUserUtil.getCity(MyApplicationLike.mContext);
        String country = QuJingUserUtil.getCountry(MyApplicationLike.mContext);
        // Cached flags are refreshed here because the row-click listener set below reads the
        // fields when a row is tapped.
        userType = QuJingUserUtil.getUserType(getContext());
        getrealname = QuJingUserUtil.getrealname(getContext());
        getoperator = QuJingUserUtil.getoperator(getContext());
        getface = QuJingUserUtil.getface(getContext());
        userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());
        getzhimapass = QuJingUserUtil.getzhimapass(getContext());
        // When province equals city, city is left out. Example: province "A", city "A", country
        // "B" gives "AB"; with city "C" it gives "ACB".
        if (province.equals(city)) {
            address = province + country;
        } else {
            address = province + city + country;
        }
        System.out.println("---------adress:" + address);
        System.out.println("---------province:" + province);
        System.out.println("---------city:" + city);
        System.out.println("---------country:" + country);
        // The page shown before this request, given back if a refresh or load-more fails.
        final int before = page2;
        try {
            String userId = QuJingUserUtil.getUserId(getContext());
            // This local shadows the field and is read through the activity rather than
            // getContext().
            String userType = QuJingUserUtil.getUserType(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("type", "1");
            jsonObject.put("address", address);
            if (userType.equals("1")) {
                jsonObject.put("lend_show_type", lend_show_type);
            }
            // A first load or refresh always sends page "1" as a string, while load-more sends the
            // number.
            if (msg.equals("one") || msg.equals("refresh")) {
                page2 = 1;
                jsonObject.put("page", "1");
            } else if (msg.equals("loadmore")) {
                // totalpage2 is only set by a successful response, so a load-more before the first
                // page has arrived sends nothing and only stops its indicator.
                if (TextUtils.isEmpty(totalpage2)) {
                    System.out.println("加载异常");
                    xrv_recyclerview.loadMoreComplete();
                    return;
                }
                // The counter is raised before the bound check. Example: totalpage2 "3" and page2
                // 3 becomes 4, which is above 3, so only the "all loaded" toast appears. page2
                // then stays above the total until a refresh or first load sets it back to 1.
                page2++;
                System.out.println("page2:" + page2);
                int total = Integer.parseInt(totalpage2);
                if (page2 > total) {
                    ToastUtil.showToast(MyApplicationLike.mContext, "已加载全部...");
                    xrv_recyclerview.loadMoreComplete();
                    return;
                } else {
                    jsonObject.put("page", page2);
                }
                System.out.println("走了加载更多111111111111");
            }
            GetBorrow getBorrow = new GetBorrow(getActivity());
            getBorrow.getborrow(jsonObject, xrv_recyclerview, true, new BaseNetCallBack<BorrowingDataBean>() {
                @Override
                public void onSuccess(BorrowingDataBean response) {
                    List<BorrowingDataBean.DataBean> data = response.getData();
                    // The page count is updated from every reply, so a later load-more bounds
                    // against the newest value.
                    totalpage2 = response.getTotalpage();
                    // With null data none of the branches run, so the rows, adapter and indicators
                    // stay as they were.
                    if (data != null) {
                        // A refresh builds a new list and adapter instead of clearing the old
                        // ones, so the adapter set here always holds exactly this first page.
                        if (msg.equals("refresh")) {
                            data3 = new ArrayList<>();
                            data3.addAll(data);
                            System.out.println("集合大小1：data:" + data.size() + ",data2:" + data3.size());
                            myAdapter2 = new HomePageRecyclerView2(getContext(), data3);
                            xrv_recyclerview.setAdapter(myAdapter2);
                            xrv_recyclerview.refreshComplete();
                        } else if (msg.equals("loadmore")) {
                            System.out.println("走了加载更多22222222222");
                            data3.addAll(data);
                            myAdapter2.notifyDataSetChanged();
                            xrv_recyclerview.loadMoreComplete();
                        } else if (msg.equals("one")) {
                            data3 = new ArrayList<>();
                            data3.addAll(data);
                            System.out.println("集合大小3：data:" + data.size() + ",data3:" + data3.size());
                            myAdapter2 = new HomePageRecyclerView2(getContext(), data3);
                            xrv_recyclerview.setAdapter(myAdapter2);
                        }
                        // The empty-list prompt is driven by data3 alone, after whichever branch
                        // ran.
                        if (data3.size() == 0) {
                            tv_homepage_prompt.setVisibility(View.VISIBLE);
                        } else {
                            tv_homepage_prompt.setVisibility(View.GONE);
                        }
                        // Attached again on every reply, because a first load or refresh makes a
                        // new adapter. The gate checks four flags, without the operator and
                        // bank-card flags the lender rows need. The row's customer_id is passed as
                        // both sender_id and borrow_id.
                        myAdapter2.setiApply(new HomePageRecyclerView2.IApply() {
                            @Override
                            public void OnBtnClickListener(View view, int position) {
                                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1")) {
                                    String customer_id = data3.get(position).getCustomer_id();
                                    Intent intent = new Intent(getActivity(), CreditActivity.class);
                                    intent.putExtra("iou_number", "");
                                    intent.putExtra("sender_id", customer_id);
                                    intent.putExtra("borrow_id", customer_id);
                                    intent.putExtra("type", "3");
                                    intent.putExtra("flag_type", "2");
                                    intent.putExtra("pagetype", "1");
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                                }
                            }
                        });
                        // Also stops the refresh indicator after a first load or load-more, where
                        // no refresh is running.
                        xrv_recyclerview.refreshComplete();
                    }

                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // A failed refresh or load-more keeps the rows shown, so the page counter
                    // goes back to them; either indicator stops.
                    if (!msg.equals("one")) {
                        page2 = before;
                    }
                    xrv_recyclerview.loadMoreComplete();
                    xrv_recyclerview.refreshComplete();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads one page of lender entries into data2 and myAdapter, with the same msg values and page
     * rules as initborrowing, using page and totalpage. Unlike initborrowing it also reads the
     * bank-card flag, which the row-click gate checks.
     */
    private void initlenders(final String msg, String lend_show_type) {
        String province = QuJingUserUtil.getProvince(MyApplicationLike.mContext);
        String city = QuJingUserUtil.getCity(MyApplicationLike.mContext);
        String country = QuJingUserUtil.getCountry(MyApplicationLike.mContext);
        userType = QuJingUserUtil.getUserType(getContext());
        getrealname = QuJingUserUtil.getrealname(getContext());
        getoperator = QuJingUserUtil.getoperator(getContext());
        getface = QuJingUserUtil.getface(getContext());
        userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());
        getzhimapass = QuJingUserUtil.getzhimapass(getContext());
        getbankcard = QuJingUserUtil.getbankcard(getContext());
        if (province.equals(city)) {
            address = province + country;
        } else {
            address = province + city + country;
        }
        System.out.println("---------adress:" + address);
        System.out.println("---------province:" + province);
        System.out.println("---------city:" + city);
        System.out.println("---------country:" + country);
        // The page shown before this request, given back if a refresh or load-more fails.
        final int before = page;
        try {
            String customer_id = QuJingUserUtil.getUserId(getContext());
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("type", "1");
            json.put("address", address);
            if (userType.equals("1")) {
                json.put("lend_show_type", lend_show_type);
            }
            // A first load or refresh restarts at page 1, the same as for the borrowing list.
            if (msg.equals("one") || msg.equals("refresh")) {
                page = 1;
                json.put("page", "1");
            } else if (msg.equals("loadmore") && TextUtils.isEmpty(totalpage)) {
                // As with totalpage2, no page has arrived yet, so there is none to add to.
                xrv_recyclerview.loadMoreComplete();
                return;
            } else if (msg.equals("loadmore") && !TextUtils.isEmpty(totalpage)) {
                // Example: totalpage "2" and page 2 becomes 3, which is above 2, so the request is
                // skipped with the "all loaded" toast, and page stays at 3 until the next reset.
                page++;
                int total = Integer.parseInt(totalpage);
                if (page > total) {
                    ToastUtil.showToast(MyApplicationLike.mContext, "已加载全部...");
                    xrv_recyclerview.loadMoreComplete();
                    return;
                } else {
                    json.put("page", page);
                }
            }
            // A new GetLenders is made for every request and stored in the field, replacing the
            // previous one.
            getLenders = new GetLenders(getActivity());
            getLenders.getlenders(json, xrv_recyclerview, true, new BaseNetCallBack<LendersDataBean>() {
                @Override
                public void onSuccess(LendersDataBean response) {
                    List<LendersDataBean.DataBean> data = response.getData();
                    // The page count is updated from every reply, whatever msg is.
                    totalpage = response.getTotalpage();
                    // A reply with no data array is an empty page.
                    if (data == null) {
                        data = new ArrayList<LendersDataBean.DataBean>();
                    }
                    System.out.println("dataSize================" + data.size());
                    // A refresh builds a new list and adapter, so the list holds only page 1
                    // again.
                    if (msg.equals("refresh")) {
                        data2 = new ArrayList<>();
                        data2.addAll(data);
                        System.out.println("集合大小1：data:" + data.size() + ",data2:" + data2.size());
                        myAdapter = new HomePageRecyclerView(getContext(), data2);
                        xrv_recyclerview.setAdapter(myAdapter);
                        xrv_recyclerview.refreshComplete();
                    } else if (msg.equals("loadmore")) {
                        // Load-more appends to the existing list and notifies the adapter in
                        // place, keeping the scroll position.
                        data2.addAll(data);
                        myAdapter.notifyDataSetChanged();
                        xrv_recyclerview.loadMoreComplete();
                    } else if (msg.equals("one")) {
                        data2 = new ArrayList<>();
                        data2.addAll(data);
                        System.out.println("集合大小3：data:" + data.size() + ",data2:" + data2.size());
                        myAdapter = new HomePageRecyclerView(getContext(), data2);
                        xrv_recyclerview.setAdapter(myAdapter);
                    }
                    // Row taps get a listener only for type "0" users. The gate requires all six
                    // flags; then the row's lender and demand ids go to initisNeedPopup, and
                    // otherwise the certification screen opens.
                    if (userType.equals("0")) {
                        myAdapter.setiApply(new HomePageRecyclerView.IApply() {
                            @Override
                            public void OnBtnClickListener(View view, int position) {
                                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                                    String lender_id = data2.get(position).getCustomer_id();
                                    String demand_id = data2.get(position).getDemand_id();
                                    initisNeedPopup(lender_id, demand_id);
                                } else {
                                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                                }
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // A failed first load shows an empty list, so no other tab's rows stay on
                    // screen. A failed refresh or load-more keeps the rows shown, and the page
                    // counter goes back to them.
                    if (msg.equals("one")) {
                        data2 = new ArrayList<LendersDataBean.DataBean>();
                        myAdapter = new HomePageRecyclerView(getContext(), data2);
                        xrv_recyclerview.setAdapter(myAdapter);
                    } else {
                        page = before;
                    }
                    xrv_recyclerview.loadMoreComplete();
                    xrv_recyclerview.refreshComplete();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Asks the server whether an apply needs confirming. On success it builds a new confirmation
     * dialog, fills it from the reply and shows it at three quarters of the screen width. On a
     * failure with error code 102 it applies straight away with no dialog; other failures do
     * nothing.
     */
    private void initisNeedPopup(final String lender_id, final String demand_id) {
        try {
            // The customer id here comes straight from SharedPreferencesUtil under "customer_id",
            // not through QuJingUserUtil.
            String customer_id = SharedPreferencesUtil.getInstance(getContext()).getString("customer_id");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("lender_id", lender_id);
            jsonObject.put("demand_id", demand_id);
            GetIsNeedPopup getIsNeedPopup = new GetIsNeedPopup(getActivity());
            getIsNeedPopup.getCode(jsonObject, null, true, new BaseNetCallBack<GetIsNeedPopupDataBean>() {
                @Override
                public void onSuccess(GetIsNeedPopupDataBean response) {
                    GetIsNeedPopupDataBean.DataBean data = response.getData();
                    String apply_money = data.getApply_money();
                    String fee = data.getFee();
                    String term = data.getTerm();
                    // initdialog2 must run before the setText calls, because it assigns the three
                    // TextViews and replaces alertDialog.
                    initdialog2(lender_id, demand_id);
                    // apply_money goes into tv_apply_interest, fee into tv_apply_principal and
                    // term into tv_apply_penaltyinterest.
                    tv_apply_interest.setText(apply_money);
                    tv_apply_principal.setText(fee);
                    tv_apply_penaltyinterest.setText(term);
                    // The width is changed only after show(). Example: a display 1080 pixels wide
                    // gives a dialog 810 pixels wide.
                    alertDialog.show();
                    WindowManager windowManager = getActivity().getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.75); //设置宽度
                    alertDialog.getWindow().setAttributes(lp);
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    if (102 == errorCode) {
                        apply(lender_id, demand_id);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the four header tiles' icons and names and binds them by index. On failure the tiles
     * keep whatever the header layout shows.
     */
    private void inittype() {
        try {
            String customer_id = SharedPreferencesUtil.getInstance(getContext()).getString("customer_id");
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            getMapperType = new GetMapperType(getActivity());
            getMapperType.getmappertype(json, rl_playious, false, new BaseNetCallBack<MapperTypeDataBean>() {
                @Override
                public void onSuccess(MapperTypeDataBean response) {
                    List<MapperTypeDataBean.DataBean> data = response.getData();
                    // The response must hold at least four entries, in the order blacklist,
                    // operator, borrowing and IOU center. Fewer entries throw
                    // IndexOutOfBoundsException here. Glide runs on the application, which stays
                    // when the tab is left before this reply.
                    if (data != null) {

                        Glide.with(MyApplicationLike.mContext)
                                .load(data.get(0).getMap_url())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_blacklist);
                        Glide.with(MyApplicationLike.mContext)
                                .load(data.get(1).getMap_url())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_operator);
                        Glide.with(MyApplicationLike.mContext)
                                .load(data.get(2).getMap_url())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_borrowing);
                        Glide.with(MyApplicationLike.mContext)
                                .load(data.get(3).getMap_url())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_borrowingcenter);
                        tv_blacklist.setText(data.get(0).getMap_name());
                        tv_operator.setText(data.get(1).getMap_name());
                        tv_borrowing.setText(data.get(2).getMap_name());
                        tv_borrowingcenter.setText(data.get(3).getMap_name());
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

    /**
     * Fetches the banner entries, appends their URLs and names to image and title, and then
     * replaces the placeholder adapter from initdata with one that also has titles and a click
     * handler. Failures are ignored, so the banner keeps its earlier, normally empty, data.
     */
    private void initbanner() {
        try {
            String customer_id = SharedPreferencesUtil.getInstance(getContext()).getString("customer_id");
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            getBanner = new GetBanner(getActivity());
            getBanner.getbanner(json, banner, false, new BaseNetCallBack<BannerDataBean>() {
                @Override
                public void onSuccess(BannerDataBean response) {
                    final List<BannerDataBean.DataBean> data = response.getData();
                    // The loop appends without clearing, which matches the single initbanner call
                    // per fragment instance.
                    if (data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            image.add(data.get(i).getBanner_url());
                            title.add(data.get(i).getBanner_name());
                        }
                    }
                    //设置数据,适配数据
                    banner.setData(image, title);
                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, View view, int position) {
                            System.out.println("type:" + type);
                            QuJingUserUtil.getYesOrNo(MyApplicationLike.mContext);

                            Glide.with(getContext())
                                    .load(image.get(position))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into((ImageView) view);


                        }
                    });
                    // Taps read the flags fresh into locals that shadow the fields. An entry with
                    // a null jump_url does nothing when tapped. The position indexes data from
                    // this reply, which is in the same order as the images added above.
                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, int position) {
                            String jump_url = data.get(position).getJump_url();
                            QuJingUserUtil.getUserType(getContext());
                            String getrealname = QuJingUserUtil.getrealname(getContext());
                            QuJingUserUtil.getoperator(getContext());
                            String getface = QuJingUserUtil.getface(getContext());
                            QuJingUserUtil.getIsPayLender(getContext());
                            String userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());
                            String getzhimapass = QuJingUserUtil.getzhimapass(getContext());
                            if (jump_url != null) {
                                // Only four flags gate the banner, the same four as the borrowing
                                // rows.
                                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1")) {

                                    Intent intent = new Intent(getContext(), BannerDetailsActivity.class);
                                    intent.putExtra("jump_url", jump_url);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                                }
                            }

                        }
                    });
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
     * One handler serves the header tiles, the tab buttons, iv_home, the back-to-top button and
     * the views inside both dialogs. All seven cached flags are re-read first, so every gate below
     * sees the latest values stored by initcredit or elsewhere. A failed gate shows a toast and
     * opens CertificationActivity.
     */
    @Override
    public void onClick(View view) {
        userType = QuJingUserUtil.getUserType(getContext());
        getrealname = QuJingUserUtil.getrealname(getContext());
        getoperator = QuJingUserUtil.getoperator(getContext());
        getface = QuJingUserUtil.getface(getContext());
        userDetailPass = QuJingUserUtil.getUserDetailPass(getContext());
        getzhimapass = QuJingUserUtil.getzhimapass(getContext());
        getbankcard = QuJingUserUtil.getbankcard(getContext());
        switch (view.getId()) {
            // Each agreement link in the apply dialog opens BaseWebActivity with the page address
            // under the "url" key.
            case R.id.tv_entrustment_agreement: {
                Intent intent2 = new Intent(getActivity(), BaseWebActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", NetConstantValue.userLicenseAgreement());//借款用户协议
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            }
            case R.id.tv_license_agreement: {
                Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", NetConstantValue.deductedAgreement());//免密代扣委托协议
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            // The same button places an order or opens the top-up screen, depending on FLAG.
            case R.id.btn_paymoney:
                if (FLAG == 0) {
                    getinitpay();
                } else if (FLAG == 1) {
                    startActivity(new Intent(getActivity(), GoldCoinActivity.class));

                }
                break;
            case R.id.tv_remind_back7:
                alertDialog.dismiss();
                break;
            // Resetting FLAG means the next pay dialog places an order again instead of opening
            // the top-up screen.
            case R.id.iv_cloce1:
                FLAG = 0;
                alertDialog.dismiss();
                break;

            case R.id.iv_home:
                // Fetches and stores the pay amounts, which also sets seeMoney for getinitpay. The
                // empty argument is ignored by initpaymoney.
                initpaymoney("");
                break;

            case R.id.rl_playious:

                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    Intent intent1 = new Intent(getActivity(), PlayIousActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }


                break;
            case R.id.rl_iouscenter:

                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    Intent intent = new Intent(getActivity(), IousCenterActivity.class);
                    // Type "1" users also pass their own id to the IOU screen as "iouuserid".
                    if (userType.equals("1")) {
                        String userId = QuJingUserUtil.getUserId(getActivity());
                        intent.putExtra("iouuserid", userId);
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }


                break;
            case R.id.rl_blacklist:
                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    System.out.println("网黑名单");
                    Intent intent1 = new Intent(getActivity(), OperatorActivity.class);
                    intent1.putExtra("type", "1");//网黑名单
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }

                break;
            case R.id.rl_operator:

                // Opens CreditActivity for the user's own id with pagetype "0". Borrowing rows
                // open the same screen with another user's id and pagetype "1".
                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    String userId = QuJingUserUtil.getUserId(getContext());
                    Intent intent = new Intent(getActivity(), CreditActivity.class);
                    intent.putExtra("borrow_id", userId);//自己的id
                    intent.putExtra("type", "3");
                    intent.putExtra("pagetype", "0");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }


                break;
            case R.id.iv_borrow_list:
                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    // A switch happens only when the other tab is active, so tapping the current
                    // tab starts no request. The images and flag change at once, while the list
                    // changes when the reply arrives.
                    if (flag == 1) {
                        iv_borrow_list.setImageResource(R.drawable.borrow_list_select);
                        iv_lenders_list.setImageResource(R.drawable.lenders_list_nomal);
                        initborrowing("one", "0");
                        flag = 0;
                    }
                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }

                break;
            case R.id.iv_lenders_list:
                if (getrealname.equals("1") && getface.equals("1") && userDetailPass.equals("1") && getzhimapass.equals("1") && getoperator.equals("1") && getbankcard.equals("1")) {
                    if (flag == 0) {
                        iv_borrow_list.setImageResource(R.drawable.borrow_list_nomal);
                        iv_lenders_list.setImageResource(R.drawable.lenders_list_select);
                        initlenders("one", "1");
                        flag = 1;
                    }

                } else {
                    ToastUtil.showToast(getContext(), "请先进行信用认证");
                    startActivity(new Intent(getActivity(), CertificationActivity.class));
                }

                break;
            case R.id.iv_back_top:
                // Jumps without animation and hides the button right away rather than waiting for
                // the scroll listener.
                xrv_recyclerview.scrollToPosition(0);
                iv_back_top.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs every time the tab becomes visible: it restarts the banner carousel that onStop paused
     * and refreshes the badge count. banner is never null here, since onActivityCreated runs
     * before the first onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        userType = QuJingUserUtil.getUserType(getContext());
        getrealname = QuJingUserUtil.getrealname(getContext());
        getoperator = QuJingUserUtil.getoperator(getContext());
        banner.startAutoPlay();
        getiounum();
    }

    /**
     * Places a pay order for seeMoney with fixed order settings, naming the user as both the
     * checking and the viewed person. Reply code "0" closes the dialog. A failure whose body has
     * code "2" switches the pay dialog into top-up mode.
     */
    public void getinitpay() {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(MyApplicationLike.mContext);
            json.put("customer_id", customer_id);
            json.put("applyloan_id", "");
            json.put("order_type", "3");
            json.put("pay_type", "1");
            json.put("pay_category", "2");
            json.put("pay_money", seeMoney);
            json.put("check_person", customer_id);
            json.put("be_viewed_person", customer_id);
            json.put("package_id", "");
            json.put("money_type", "1");
            GetTheOrder getTheOrder = new GetTheOrder(getActivity());
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean response) {
                    System.out.println("abc成功code：" + response.getCode());
                    System.out.println("abc成功msg：" + response.getMsg());
                    // Prefixing "" turns the code into a string whatever its type, so the
                    // comparison works on text.
                    if (("" + response.getCode()).equals("0")) {
                        ToastUtil.showToast(getActivity(), "支付成功！");
                        alertDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // The first failure argument is parsed as JSON into a PostDataBean to read the
                    // server's code.
                    PostDataBean postDataBean = GsonUtil.json2bean(url, PostDataBean.class);
                    if (("" + postDataBean.getCode()).equals("2")) {
                        // FLAG must be 1 before the dialog is rebuilt, so the next tap on
                        // btn_paymoney opens GoldCoinActivity instead of ordering again.
                        FLAG = 1;
                        alertDialog.dismiss();
                        initdialog();
                        btn_paymoney.setText("去购买");
                        String str = "账户金豆不足！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        iv_dialog_bg.setImageResource(R.drawable.lackbalance);
                        alertDialog.show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the unread count for the badge over the IOU center tile. An empty count leaves the
     * badge as it was, and failures are ignored.
     */
    private void getiounum() {
        try {
            String userId = QuJingUserUtil.getUserId(getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            GetIouNum getIouNum = new GetIouNum(getActivity());
            getIouNum.getCode(jsonObject, null, true, new BaseNetCallBack<GetIouNumDataBean>() {
                @Override
                public void onSuccess(GetIouNumDataBean response) {
                    String count = response.getData().getNotice_count();
                    if (!TextUtils.isEmpty(count)) {
                        // The badge is shown for a non-empty count other than "0", and hidden for "0".
                        if (!count.equals("0")) {
                            rl_iounum.setVisibility(View.VISIBLE);
                            tv_iounum.setText(count);
                        } else {
                            rl_iounum.setVisibility(View.GONE);
                        }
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

    @Override
    public void onStop() {
        super.onStop();
        //停止滚动
        banner.stopAutoPlay();
    }

    /**
     * EventBus subscriber for String events. It unregisters on the first event it gets, so later
     * codes reach it only if it registers again. "0", "-1" and "-2" each show a toast; any other
     * code shows nothing.
     */
    @Subscribe
    public void getWxPayCode(String code) {
        System.out.println("code=============" + code);
        EventBus.getDefault().unregister(this);
        if (code.equals("0")) {
            Toast.makeText(getContext(), "支付成功", Toast.LENGTH_LONG).show();
        } else if (code.equals("-1")) {
            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_LONG).show();
        } else if (code.equals("-2")) {
            Toast.makeText(getContext(), "用户取消", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the pay dialog and stores its views in fields for getinitpay. It cannot be cancelled
     * by back or an outside tap, so it closes only through the close icon or getinitpay's replies.
     */
    private void initdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);
        cloce.setVisibility(View.VISIBLE);
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.setCancelable(false);
    }

    /**
     * Fetches the auth, lenders and see prices with their names, stores all six values through
     * QuJingUserUtil, then re-reads the cached flags and seeMoney. Only seeMoney is used in this
     * fragment, as the order amount in getinitpay.
     */
    private void initpaymoney(final String is_pay_self) {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(getContext());
            VersionUtil.getVersion(MyApplicationLike.mContext);
            jsonObject.put("customer_id", customer_id);
            GetPayMoney getPayMoney = new GetPayMoney(getActivity());
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean response) {
                    String auth_money = response.getData().getAuth_money();
                    String auth_name = response.getData().getAuth_name();
                    String lenders_money = response.getData().getLenders_money();
                    String lenders_name = response.getData().getLenders_name();

                    String see_money = response.getData().getSee_money();
                    String see_name = response.getData().getSee_name();
                    QuJingUserUtil.saveAutoMoney(MyApplicationLike.mContext, auth_money);
                    QuJingUserUtil.saveAutoName(MyApplicationLike.mContext, auth_name);

                    QuJingUserUtil.saveLendersMoney(MyApplicationLike.mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(MyApplicationLike.mContext, lenders_name);

                    QuJingUserUtil.saveSeeMoney(MyApplicationLike.mContext, see_money);
                    QuJingUserUtil.saveSeeName(MyApplicationLike.mContext, see_name);

                    userType = QuJingUserUtil.getUserType(getContext());
                    getrealname = QuJingUserUtil.getrealname(getContext());
                    getoperator = QuJingUserUtil.getoperator(getContext());
                    seeMoney = QuJingUserUtil.getSeeMoney(getContext());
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
     * Fetches the account status, stores the name, bank-card, operator, zhima, user-type,
     * lender-payment and credit-amount values, and shows the credit amount in the header. msg "1"
     * chains into initpaymoney; initdata passes "0".
     */
    private void initcredit(final String msg) {
        try {
            String customer_id = QuJingUserUtil.getUserId(getActivity());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetMoney getMoney = new GetMoney(getActivity());
            // A new, detached TextView is passed as GetMoney's view argument.
            getMoney.getmoney(jsonObject, new TextView(getActivity()), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean response) {
                    GetMoneyDataBean.DataBean dataBean = response.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();
                    String is_pay_lender = dataBean.getIs_pay_lender();
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String is_pay_self = dataBean.getIs_pay_self();
                    System.out.println("用户状态：" + is_lenders);
                    QuJingUserUtil.saverealname(MyApplicationLike.mContext, id_num);
                    QuJingUserUtil.savebankcard(MyApplicationLike.mContext, bankcard_pass);
                    QuJingUserUtil.saveoperator(MyApplicationLike.mContext, china_mobile);
                    QuJingUserUtil.saveUserType(MyApplicationLike.mContext, is_lenders);
                    QuJingUserUtil.saveIsPayLender(MyApplicationLike.mContext, is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(MyApplicationLike.mContext, credit_money);
                    QuJingUserUtil.savezhimapass(MyApplicationLike.mContext, zhima_pass);
                    // The credit amount shown is read back from storage just after being saved.
                    String creaditMoney = QuJingUserUtil.getCreaditMoney(MyApplicationLike.mContext);
                    System.out.println("creaditMoney:" + creaditMoney + ",credit_money:" + credit_money);
                    tv_lines_num.setText(creaditMoney);
                    if (msg.equals("1")) {
                        initpaymoney(is_pay_self);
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

    /**
     * Reads the gold-coin reply's customer details and the second package entry, so the reply
     * needs at least two packages or get(1) throws IndexOutOfBoundsException.
     */
    private void initgoldcoin() {
        try {
            String userId = QuJingUserUtil.getUserId(MyApplicationLike.mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            GetGoldCoin getGoldCoin = new GetGoldCoin(getActivity());
            getGoldCoin.getgoldcoin(jsonObject, null, true, new BaseNetCallBack<GoldCoinDataBean>() {
                @Override
                public void onSuccess(GoldCoinDataBean response) {
                    GoldCoinDataBean.DataBean.CustomerDetailBean customerDetail = response.getData().getCustomerDetail();
                    GoldCoinDataBean.DataBean.PackageConfigureBean bean = response.getData().getPackage_configure().get(1);
                    customerDetail.getBalance();
                    customerDetail.getHeadImg();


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
     * Builds the apply confirmation dialog into alertDialog, replacing any earlier one. Its pay
     * button closes it and applies with the captured ids. The two agreement links go to onClick.
     * Unlike the pay dialog, it stays cancellable.
     */
    private void initdialog2(final String lender_id, final String demand_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind2, null);
        tv_apply_interest = (TextView) inflate.findViewById(R.id.tv_apply_interest);
        tv_apply_principal = (TextView) inflate.findViewById(R.id.tv_apply_principal);
        tv_apply_penaltyinterest = (TextView) inflate.findViewById(R.id.tv_apply_penaltyinterest);
        Button btn_apply_pay = (Button) inflate.findViewById(R.id.btn_apply_pay);
        tv_license_agreement = (TextView) inflate.findViewById(R.id.tv_license_agreement);
        tv_entrustment_agreement = (TextView) inflate.findViewById(R.id.tv_entrustment_agreement);
        btn_apply_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                apply(lender_id, demand_id);
            }
        });
        tv_license_agreement.setOnClickListener(this);
        tv_entrustment_agreement.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog = dialog.create();
    }


    /**
     * Sends the apply request with an empty money value. On success it shows the server's message
     * and sends a notification request with the returned id; failures are only logged.
     */
    private void apply(final String lender_id, String demand_id) {
        try {
            String customer_id = SharedPreferencesUtil.getInstance(MyApplicationLike.mContext).getString("customer_id");
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("lender_id", lender_id);
            json.put("demand_id", demand_id);
            json.put("money", "");
            GetApplyBorrow getApplyBorrow = new GetApplyBorrow(getActivity());
            getApplyBorrow.getapplyborrow(json, null, true, new BaseNetCallBack<ApplyBorrowDataBean>() {
                @Override
                public void onSuccess(ApplyBorrowDataBean response) {
                    response.getData();
                    String msg = response.getData().getMsg();
                    ToastUtil.showToast(MyApplicationLike.mContext, msg);
                    // The push request is sent only after the apply succeeds, because it needs the
                    // id from this reply.
                    initapplyjpsh(response.getData().getId());
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("借款失败url：" + url);
                    System.out.println("借款失败errorType：" + errorType);
                    System.out.println("借款失败errorCode：" + errorCode);
                }
            });

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks the server to send a notification for the new application, with message type "101" and
     * an empty IOU id. A toast confirms success; failures are ignored.
     */
    private void initapplyjpsh(String apply_id) {
        try {

            String userid = QuJingUserUtil.getUserId(MyApplicationLike.mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", "101");
            jsonObject.put("applyloanId", apply_id);
            jsonObject.put("iouid", "");
            jsonObject.put("customerId", userid);
            GetApplyJPsh getApplyJPsh = new GetApplyJPsh(getActivity());
            getApplyJPsh.getApplyjpsh(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean response) {
                    ToastUtil.showToast(MyApplicationLike.mContext, "推送成功");
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
