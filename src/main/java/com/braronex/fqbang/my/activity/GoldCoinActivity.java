/*
 * Gold-coin top-up screen. On every resume it fetches the user's profile, balance and top-up
 * packages, shows them, and preselects a package by user type; taps in the package grid change
 * that choice. The payment tiles set pay_type, with Alipay selected once the views are found, and
 * the top-up button sends the chosen package's id and shown amount to an Alipay order, a WeChat
 * order or the bank-card screen. Alipay runs on a worker thread and reports back through mHandler;
 * WeChat results arrive as an EventBus string code in getWxPayCode. The fields id, tv_paymoney and
 * packageIndex hold the selection that every payment path reads.
 */
package com.braronex.fqbang.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.WXpay.WXPayUtils;
import com.braronex.fqbang.my.adapter.GoldCoinAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetGoldCoin;
import com.braronex.fqbang.my.bean.GetWXpay;
import com.braronex.fqbang.my.bean.GetZFBpay;
import com.braronex.fqbang.my.bean.GoldCoinDataBean;
import com.braronex.fqbang.my.bean.WXDataBean;
import com.braronex.fqbang.my.bean.ZFBDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.my.zfbpay.AliPayResult;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *金币界面
 */
public class GoldCoinActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_gold_recyclerview;
    /**
     * -1 means no package is chosen yet, and the top-up button refuses to proceed while it stays
     * -1. The first successful fetch sets it to 0 or 1 by user type (a tap, to the tapped index);
     * top-up reads only whether it is still -1.
     */
    private int packageIndex = -1;
    private CustomShapeImageView csiv_own;
    private TextView tv_customer;
    private TextView tv_goldcoin;
    private TextView tv_paymoney;
    private LinearLayout ll_bill;

    private LinearLayout ll_zfb;

    private LinearLayout ll_wx;

    private LinearLayout ll_bankcard;

    private TextView tv_zfb;

    private TextView tv_wx;

    private TextView tv_bankcard;

    private Button btn_top_up;

    private  GoldCoinAdapter goldCoinAdapter;

    private int pay_type = 0;//支付类型：1--支付宝 2--微信 3--银行卡

    /**
     * Tag put on the message the Alipay worker thread posts to mHandler.
     */
    private int SDK_PAY_FLAG = 100;

    /**
     * Latest Alipay order string from the server, passed unchanged to PayTask.payV2.
     */
    private String response;
    /**
     * Package id of the current selection, sent as package_id by all three payment paths. It is
     * set by a fetch that returns packages and by each grid tap, and stays null until then.
     */
    private String id;
    /**
     * Package picked by default on the last fetch. Its position in the fetched list tells the
     * adapter which item to highlight.
     */
    private GoldCoinDataBean.DataBean.PackageConfigureBean packageConfigureBean;
    private int type2 = 0;



    @Override
    protected int setContentView() {
        return R.layout.activity_gold_coin;
    }

    @Override
    protected void findViews() {
        rv_gold_recyclerview = (RecyclerView) findViewById(R.id.rv_gold_recyclerview);
        // Packages are laid out three per row.
        rv_gold_recyclerview.setLayoutManager(new GridLayoutManager(this, 3));

        csiv_own = (CustomShapeImageView) findViewById(R.id.csiv_own);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_goldcoin = (TextView) findViewById(R.id.tv_goldcoin);
        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
        ll_bill = (LinearLayout) findViewById(R.id.ll_bill);
        ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);

        tv_zfb = (TextView) findViewById(R.id.tv_zfb);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
        btn_top_up = (Button) findViewById(R.id.btn_top_up);

        // The initial Alipay highlight matches pay_type = 1, so top-up can proceed without tapping
        // a payment tile. Only ll_zfb and ll_wx get a background here; ll_bankcard keeps its
        // layout background.
        tv_zfb.setTextColor(getResources().getColor(R.color.goldcoin));
        tv_wx.setTextColor(getResources().getColor(R.color.goldcoin2));
        tv_bankcard.setTextColor(getResources().getColor(R.color.goldcoin2));
        ll_zfb.setBackgroundResource(R.drawable.payselect);
        ll_wx.setBackgroundResource(R.drawable.paynomal);
        pay_type = 1;

    }

    @Override
    protected void setListensers() {
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        btn_top_up.setOnClickListener(this);
        ll_bill.setOnClickListener(this);
        ll_bankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each payment tile recolours all three labels and resets all three backgrounds so that
        // one tile appears selected, then records the method in pay_type. The top-up button reads
        // pay_type only when it is tapped.
        switch (v.getId()) {
            case R.id.ll_bill:
                Intent intent=new Intent(this,DetailActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_zfb:
                tv_zfb.setTextColor(getResources().getColor(R.color.goldcoin));
                tv_wx.setTextColor(getResources().getColor(R.color.goldcoin2));
                tv_bankcard.setTextColor(getResources().getColor(R.color.goldcoin2));
                ll_zfb.setBackgroundResource(R.drawable.payselect);
                ll_wx.setBackgroundResource(R.drawable.paynomal);
                ll_bankcard.setBackgroundResource(R.drawable.paynomal);
                pay_type = 1;
                break;
            case R.id.ll_wx:

                tv_zfb.setTextColor(getResources().getColor(R.color.goldcoin2));
                tv_bankcard.setTextColor(getResources().getColor(R.color.goldcoin2));
                tv_wx.setTextColor(getResources().getColor(R.color.goldcoin));
                ll_zfb.setBackgroundResource(R.drawable.paynomal);
                ll_wx.setBackgroundResource(R.drawable.payselect);
                ll_bankcard.setBackgroundResource(R.drawable.paynomal);
                pay_type = 2;

                break;
            case R.id.ll_bankcard:
                tv_zfb.setTextColor(getResources().getColor(R.color.goldcoin2));
                tv_bankcard.setTextColor(getResources().getColor(R.color.goldcoin));
                tv_wx.setTextColor(getResources().getColor(R.color.goldcoin2));
                ll_zfb.setBackgroundResource(R.drawable.paynomal);
                ll_wx.setBackgroundResource(R.drawable.paynomal);
                ll_bankcard.setBackgroundResource(R.drawable.payselect);
                pay_type = 3;
                break;
            // Checks run in order: a package must be chosen, then a method. The amount is the text
            // currently in tv_paymoney, which the last fetch or tap set, and it is sent unparsed.
            case R.id.btn_top_up:
                if (packageIndex==-1){
                ToastUtil.showToast(this, "请选择充值金额！");
            }else if (pay_type == 0) {

                ToastUtil.showToast(this, "请选择支付方式！");
            }
            else if (pay_type == 1) {
                String paymoney = tv_paymoney.getText().toString().trim();
                getinitpay(paymoney);
            } else if (pay_type == 2) {
                String paymoney = tv_paymoney.getText().toString().trim();
                getinitwxpay(paymoney);
            } else if (pay_type == 3) {
                String paymoney = tv_paymoney.getText().toString().trim();
                // The bank-card screen gets the same order fields as the Alipay and WeChat
                // requests (order_type "6", pay_category "1", money_type "2", empty loan and
                // person fields) but no customer_id or pay_type.
                Bundle bundle = new Bundle();
                bundle.putString("pay_money",paymoney);
                bundle.putString("applyloan_id","");//申请id
                bundle.putString("order_type","6");
                bundle.putString("pay_category","1");
                bundle.putString("check_person","");//被验证人
                bundle.putString("be_viewed_person","");//被查询人
                bundle.putString("package_id", id);//套餐id
                bundle.putString("money_type","2");
                gotoActivity(mContext,BankcardPayActivity.class,bundle);

            }

                break;


        }
    }

    /**
     * The fetch runs each time the screen returns to the foreground, so balance and packages are
     * re-read after the bill or payment screens. Each run also resets the selection to the default
     * package, discarding an earlier tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initgoldcoin();
    }

    /**
     * Posts {"customer_id": userId} through GetGoldCoin. Failures are ignored, so the views keep
     * their previous values. JSONException can only come from put.
     */
    private void initgoldcoin() {
        try {
            String userId = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",userId);
            GetGoldCoin getGoldCoin = new GetGoldCoin(this);
            getGoldCoin.getgoldcoin(jsonObject, null, true, new BaseNetCallBack<GoldCoinDataBean>() {
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }

                @Override
                public void onSuccess(GoldCoinDataBean goldCoinDataBean) {
                    String userType = QuJingUserUtil.getUserType(GoldCoinActivity.this);
                    GoldCoinDataBean.DataBean.CustomerDetailBean customerDetail = goldCoinDataBean.getData().getCustomerDetail();
                    final List<GoldCoinDataBean.DataBean.PackageConfigureBean> package_configure = goldCoinDataBean.getData().getPackage_configure();
                    // User types "9" and "0" default to the first package and all others to the
                    // second, or to the first when only one is offered. With no packages the
                    // chosen one and the amount stay as they were.
                    if (package_configure != null && package_configure.size() > 0) {
                        // Example: user type "3" with four packages takes index 1; user type "3"
                        // with one package takes index 0; user type "9" always takes index 0.
                        if (userType.equals("9") || userType.equals("0") || package_configure.size() == 1) {
                            packageConfigureBean = package_configure.get(0);
                        } else {
                            packageConfigureBean = package_configure.get(1);
                        }
                        id = packageConfigureBean.getId();//充值金额的id
                        String money_num = packageConfigureBean.getMoney_num();
                        tv_paymoney.setText(money_num);
                    }
                    // The real name is both shown and stored through saveUserName2. The balance is
                    // shown with the 金豆 suffix.
                    String real_name = customerDetail.getReal_name();
                    String balance = customerDetail.getBalance();
                    String headImg = customerDetail.getHeadImg();
                    QuJingUserUtil.saveUserName2(GoldCoinActivity.this, real_name);
                    Glide.with(GoldCoinActivity.this).load(headImg).diskCacheStrategy(DiskCacheStrategy.ALL).into(csiv_own);
                    tv_customer.setText(real_name);
                    tv_goldcoin.setText(balance + "金豆");

                    if (package_configure != null && package_configure.size() > 0) {
                        // The adapter highlights the package that id and tv_paymoney hold.
                        goldCoinAdapter = new GoldCoinAdapter(package_configure, package_configure.indexOf(packageConfigureBean), GoldCoinActivity.this);
                        rv_gold_recyclerview.setAdapter(goldCoinAdapter);
                        if (userType.equals("9") || userType.equals("0")) {
                            packageIndex = 0;
                        } else {
                            packageIndex = 1;
                        }
                        // The callback indexes the same final package_configure list the adapter
                        // was built from, so the position it receives maps straight to a package.
                        goldCoinAdapter.setIGoldCoin(new GoldCoinAdapter.IGoldCoin() {
                            @Override

                            public void OnIGoldCoin(View view, int position, TextView money, TextView integer) {

                                // A tap updates packageIndex, id and the shown amount together.
                                // Top-up then charges the tapped package, and the adapter redraws
                                // the highlight.
                                packageIndex = position;
                                goldCoinAdapter.notifyDataSetChanged();
                                GoldCoinDataBean.DataBean.PackageConfigureBean chosenPackage = package_configure.get(position);
                                String paymoney = chosenPackage.getMoney_num();
                                id = chosenPackage.getId();
                                System.out.println("paymoney：" + paymoney);
                                tv_paymoney.setText(paymoney);
                            }
                        });
                    }

                }




            }) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //支付宝支付
    public void getinitpay(String paymoney) {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            json.put("customer_id",customer_id);
            json.put("applyloan_id","");//申请id
            json.put("order_type", "6");
            json.put("pay_type", "1");//支付方式：1--支付宝
            json.put("pay_category", "1");
            json.put("pay_money",paymoney);
            json.put("check_person","");
            json.put("be_viewed_person","");
            json.put("package_id", id);//充值套餐ID
            json.put("money_type", "2");
            GetZFBpay getZFBpay = new GetZFBpay(this);
            getZFBpay.getpay(json, null, true, new BaseNetCallBack<ZFBDataBean>() {
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }

                @Override
                public void onSuccess(ZFBDataBean zfbDataBean) {
                    response = zfbDataBean.getData().getResponse();
                    final String orderInfo = response;// 订单信息

                    // payV2 waits until the user finishes in the Alipay flow, so it runs on a new
                    // thread. The result map travels back in a Message because the toasts must be
                    // shown on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {

                            PayTask alipay = new PayTask(GoldCoinActivity.this);

                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();               // 创建message，并携带数据
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

// 启动支付线程
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }




            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any result of RESULT_OK coming back to this screen closes it; other result codes leave it
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            finish();
        }
    }




    /**
     * Built with no Looper argument while the activity is constructed, so it is bound to the main
     * thread's looper. Messages from the Alipay thread are therefore handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")

        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.toString();
            System.out.println("支付宝支付返回："+resultInfo);
            // "8000" and "6004" both get the processing toast. "6001" means the user cancelled,
            // and any unlisted code falls to the generic failure toast. No result here triggers a
            // balance refresh; that happens on the next resume.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            switch (resultStatus) {
                case "9000":

                    Toast.makeText(GoldCoinActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    System.out.println("---------------------支付成功了");
                    break;
                case "8000":
                    Toast.makeText(GoldCoinActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;

                case "4000":
                    Toast.makeText(GoldCoinActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();

                    break;
                case "5000":

                    Toast.makeText(GoldCoinActivity.this, "重复请求", Toast.LENGTH_SHORT).show();

                    break;
                case "6001":
                    Toast.makeText(GoldCoinActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();

                    break;
                case "6002":
                    Toast.makeText(GoldCoinActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();

                    break;
                case "6004":
                    Toast.makeText(GoldCoinActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();

                    break;
                default:
                    Toast.makeText(GoldCoinActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };


    /**
     * 微信支付
     */
    public void getinitwxpay(String paymoney) {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            json.put("customer_id",customer_id);
            json.put("applyloan_id","");//申请id
            json.put("order_type", "6");
            json.put("pay_type", "2");//支付方式：2--微信
            json.put("pay_category", "1");
            json.put("pay_money",paymoney);
            json.put("check_person","");
            json.put("be_viewed_person","");
            json.put("package_id", id);//充值套餐ID
            json.put("money_type", "2");
            GetWXpay getWXpay = new GetWXpay(this);
            getWXpay.getpay(json, null, true, new BaseNetCallBack<WXDataBean>() {
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }

                @Override
                public void onSuccess(WXDataBean wxDataBean) {
                    WXDataBean.DataBean.ResponseBean responseBean = wxDataBean.getData().getResponse();
                    if (responseBean!=null){
                        String wxappid = responseBean.getAppid();//应用APP
                        String wxpartnerid = responseBean.getPartnerid();
                        String wxprepayid = responseBean.getPrepayid();
                        String wxpackageX = responseBean.getPackageX();
                        String wxnoncestr = responseBean.getNoncestr();
                        String wxtimestamp = responseBean.getTimestamp();
                        String wxsign = responseBean.getSign();
                        initwxpay(wxappid,wxpartnerid,wxprepayid,wxpackageX,wxnoncestr,wxtimestamp,wxsign);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收Event事件，
     */
    @Subscribe
    public void getWxPayCode(String code){
        System.out.println("code============="+code);
        EventBus.getDefault().unregister(this);
        if (code.equals("0")){
            Toast.makeText(GoldCoinActivity.this, "支付成功", Toast.LENGTH_LONG).show();
        }else if (code.equals("-1")){
            Toast.makeText(GoldCoinActivity.this, "支付失败", Toast.LENGTH_LONG).show();
        }else if (code.equals("-2")){
            Toast.makeText(GoldCoinActivity.this, "用户取消", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Passes the server's prepay fields and its ready-made sign through the builder as received.
     * toWXPayNotSign also gets the same appid.
     */
    private void initwxpay(String appid, String partnerid, String prepayid, String packageX, String noncestr, String timestamp, String sign) {
        WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
        wxPayBuilder.setAppId(appid) //应用id
                .setPartnerId(partnerid) //商户号
                .setPrepayId(prepayid)  //订单号
                .setPackageValue(packageX)
                .setNonceStr(noncestr)
                .setTimeStamp(timestamp)
                .setSign(sign)//签名
                .build()
                .toWXPayNotSign(GoldCoinActivity.this, appid);
    }


}
