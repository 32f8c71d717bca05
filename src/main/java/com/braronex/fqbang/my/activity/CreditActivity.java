/*
 * Shows another user's credit profile for a loan request and runs the paid unlocks for that
 * profile's contact details and operator report. The sequence is: findViews reads the intent
 * extras and calls initcredit. initcredit fetches the profile, fills the screen and stores the
 * server flags (read_pay, china_mobile_pay, status, operation_url) in fields. The click handlers
 * read those fields to choose a path. A paid unlock runs initpaymoney, which sets the order type
 * and price and shows a dialog from initdialog. The dialog's pay button then places the order
 * through getinitpay. After a successful payment initcredit runs again, so the fields and buttons
 * show the unlocked state.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.photoview.library.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.AgreedBorrowDataBean;
import com.braronex.fqbang.my.bean.GetAgreedBorrow;
import com.braronex.fqbang.my.bean.GetCredit;
import com.braronex.fqbang.my.bean.GetCreditDataBean;
import com.braronex.fqbang.my.bean.GetMessage;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.photo.PhotoViewActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_contact, btn_refused;
    private ImageView iv_credit_back;
    private TextView tv_username_sure, tv_username_sure2, tv_username_sure22, tv_username_sure3, tv_username_sure32;
    private TextView tv_address_sure, tv_username_sure5, tv_iousnum,
            tv_username_sure52, tv_userphone, tv_userqq, tv_userweixin, tv_is_blick, tv_is_overdue;
    private TextView tv_idcard_num, tv_zm_score, tv_zm_describe, tv_login_address;
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    /**
     * iou_number is sent as applyloan_id, and initcredit also sends it as iou_id; type and money
     * start unset and are filled by initpaymoney before getinitpay reads them.
     */
    private String iou_number, sender_id, borrow_id, money, type, customer_id, type2;
    /**
     * read_pay, status, china_mobile_pay and operation_url hold the latest initcredit response and
     * drive both the visibility rules and the click paths; they stay null until the first response
     * arrives.
     */
    private String read_pay, flag_type, status, real_name, status1, borrow_person_id, operation_url, flag2;
    private RelativeLayout rl_operator;
    private int SDK_PAY_FLAG = 100;
    private AlertDialog alertDialog;
    private ImageView iv_dialog_bg;
    private ImageView cloce;
    private Button btn_paymoney;
    private TextView tv_pay;
    private LinearLayout pay_wechat, pay_alipay, pay_bankcard;
    /**
     * The emergency numbers and mobile are kept from the profile response so that the dial
     * handlers can use them after the contacts are unlocked.
     */
    private String china_mobile_pay, decode, emergency_mobile_one, emergency_mobile_two, mobile, chinaMobileMoney, chinaMobileName;
    /**
     * Sets what the dialog's pay button does: 0 places the order, and 2 opens the coin purchase
     * screen after a failed order reports a low balance; onResume resets it to 0.
     */
    private int flag = 0;
    private ImageView pv_photoview;
    private PhotoView photoView;
    /**
     * Image shown in pv_photoview and passed to PhotoViewActivity on tap; it is set on each
     * profile response, with a fixed default when the response has no screenshot.
     */
    private String url;
    private LinearLayout ll_operator;
    private LinearLayout ll_btn_layout;
    /**
     * Page mode from the intent ("0" to "4"), which selects which action buttons and rows
     * initcredit shows.
     */
    private String pagetype;
    private String response;
    private String applyloan_id;

    @Override
    protected int setContentView() {
        return R.layout.activity_credit;
    }

    /**
     * Copies the intent extras into fields before binding views, because initcredit builds its
     * request from borrow_id, type2 and iou_number.
     */
    @Override
    protected void findViews() {

        final Intent intent = getIntent();
        iou_number = intent.getStringExtra("iou_number");
        sender_id = intent.getStringExtra("sender_id");
        type2 = intent.getStringExtra("type");
        borrow_id = intent.getStringExtra("borrow_id");
        status1 = intent.getStringExtra("status");
        // A local that shadows the int field flag; it is only used to decide whether initmsgnum
        // runs.
        String flag = intent.getStringExtra("FLAG");

        flag_type = intent.getStringExtra("flag_type");
        pagetype = intent.getStringExtra("pagetype");
        flag2 = intent.getStringExtra("flag");
        // The logged-in user id is read once here and reused by initcredit and initmoney; other
        // requests read it again from QuJingUserUtil.
        customer_id = QuJingUserUtil.getUserId(mContext);

        btn_contact = (Button) findViewById(R.id.btn_contact);
        btn_refused = (Button) findViewById(R.id.btn_refused);
        iv_credit_back = (ImageView) findViewById(R.id.iv_credit_back);
        tv_username_sure = (TextView) findViewById(R.id.tv_username_sure);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        tv_idcard_num = (TextView) findViewById(R.id.tv_idcard_num);
        tv_address_sure = (TextView) findViewById(R.id.tv_address_sure);
        rl_operator = (RelativeLayout) findViewById(R.id.rl_operator);

        pv_photoview = (ImageView) findViewById(R.id.pv_photoview);

        photoView = new PhotoView(this);

        tv_username_sure2 = (TextView) findViewById(R.id.tv_username_sure2);
        tv_username_sure22 = (TextView) findViewById(R.id.tv_username_sure22);
        tv_username_sure3 = (TextView) findViewById(R.id.tv_username_sure3);
        tv_username_sure32 = (TextView) findViewById(R.id.tv_username_sure32);
        tv_username_sure5 = (TextView) findViewById(R.id.tv_username_sure5);
        tv_username_sure52 = (TextView) findViewById(R.id.tv_username_sure52);

        tv_zm_score = (TextView) findViewById(R.id.tv_zm_score);
        tv_zm_describe = (TextView) findViewById(R.id.tv_zm_describe);
        tv_login_address = (TextView) findViewById(R.id.tv_login_address);
        ll_operator = (LinearLayout) findViewById(R.id.ll_operator);

        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.iv_star5);

        tv_userqq = (TextView) findViewById(R.id.tv_userqq);
        tv_userweixin = (TextView) findViewById(R.id.tv_userweixin);

        tv_iousnum = (TextView) findViewById(R.id.tv_iousnum);
        tv_is_blick = (TextView) findViewById(R.id.tv_is_blick);
        tv_is_overdue = (TextView) findViewById(R.id.tv_is_overdue);
        ll_btn_layout = (LinearLayout) findViewById(R.id.ll_btn_layout);

        // "0" loads the profile without starting the operator purchase flow that "1" starts when
        // the response arrives.
        initcredit("0");

        // Only the string "1" triggers the call; a missing extra is treated the same as any other
        // value.
        if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
            initmsgnum();
        }
    }

    /**
     * Reports to the server that the current user has opened this loan request; the reply is only
     * logged, and a failure is ignored.
     */
    private void initmsgnum() {

        String userId = QuJingUserUtil.getUserId(mContext);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("applyloan_id", iou_number);

            GetMessage getMessage = new GetMessage(this);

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

    /**
     * EventBus subscriber for a payment result code: "0" shows success and reloads the profile so
     * the unlocked state appears, while "-1" and "-2" only show a toast and any other code is
     * ignored.
     */
    @Subscribe
    public void getWxPayCode(String code) {

        System.out.println("code=============" + code);


        if (code.equals("0")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            initcredit("0");
        } else if (code.equals("-1")) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        } else if (code.equals("-2")) {
            Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the profile for the loan and rebuilds the screen from it; msg "1" means the operator
     * row was tapped, so initpaymoney("ll_operator") runs only after the fresh flags are stored.
     */
    private void initcredit(final String msg) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("applyloan_id", iou_number);
            // The same loan id is sent under two keys, applyloan_id and iou_id.
            jsonObject.put("iou_id", iou_number);
            jsonObject.put("borrow_id", borrow_id);
            jsonObject.put("type", type2);
            GetCredit getCredit = new GetCredit(this);

            getCredit.getCredit(jsonObject, null, true, new BaseNetCallBack<GetCreditDataBean>() {
                @Override
                public void onSuccess(GetCreditDataBean result) {

                    GetCreditDataBean.DataBean data = result.getData();

                    // These fields are overwritten on every reload, so a reload after payment
                    // changes the result of the next tap.
                    operation_url = data.getOperation_url();
                    read_pay = data.getRead_pay();
                    // Concatenating with an empty string turns status into a String whatever type
                    // the getter returns, so it can be compared with "2" below.
                    status = "" + data.getStatus();
                    mobile = data.getMobile();
                    borrow_person_id = data.getBorrow_person_id();
                    real_name = data.getReal_name();

                    String zhima_screenshot = data.getZhima_screenshot();
                    String emergency_person_one = data.getEmergency_person_one();
                    String relationship_one = data.getRelationship_one();
                    emergency_mobile_one = data.getEmergency_mobile_one();
                    String emergency_person_two = data.getEmergency_person_two();
                    String relationship_two = data.getRelationship_two();
                    emergency_mobile_two = data.getEmergency_mobile_two();
                    String zm_score = data.getZm_score();
                    String zm_describe = data.getZm_describe();
                    String start_num = data.getStart_num();
                    String login_address = data.getLogin_address();
                    china_mobile_pay = data.getChina_mobile_pay();
                    String qq = data.getQq();
                    String vchat = data.getVchat();
                    applyloan_id = data.getApplyloan_id();
                    String is_overdue = data.getIs_overdue();
                    String is_blick = data.getIs_black();
                    String remark = data.getRemark();
                    // An empty or null screenshot falls back to a fixed default image address, so
                    // Glide always gets a URL.
                    if (TextUtils.isEmpty(zhima_screenshot)) {
                        url = "http://res2.esf.leju.com/esf_www/statics/images/default-img/detail.png";
                    } else {
                        url = zhima_screenshot;
                    }

                    // In page "0" the operator row is always shown; in other pages it needs
                    // china_mobile_pay "1" and a non-empty report URL. The code here only ever
                    // makes it visible, so a reload never hides the row.
                    if (pagetype.equals("0")) {
                        ll_operator.setVisibility(View.VISIBLE);
                    } else if (!pagetype.equals("0") && china_mobile_pay.equals("1")) {
                        if (!TextUtils.isEmpty(operation_url)) {
                            ll_operator.setVisibility(View.VISIBLE);
                        }
                    }

                    // Loads the screenshot into the thumbnail; tapping it opens the full-size view
                    // with the same url.
                    Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(pv_photoview);


                    tv_username_sure.setText(data.getReal_name());
                    tv_userphone.setText(mobile);
                    tv_idcard_num.setText(data.getId_num());
                    tv_address_sure.setText(data.getBirthplace());
                    tv_zm_score.setText(zm_score);
                    tv_zm_describe.setText(zm_describe);
                    tv_login_address.setText(login_address);

                    tv_userqq.setText(qq);
                    tv_userweixin.setText(vchat);

                    tv_iousnum.setText(remark);
                    tv_is_blick.setText(is_blick);
                    tv_is_overdue.setText(is_overdue);

                    // Both flags are compared with 是; that value gets the zm_color highlight, and
                    // any other value gets goldcoin.
                    if (is_overdue.equals("是")) {
                        tv_is_overdue.setTextColor(getResources().getColor(R.color.zm_color));
                    } else {
                        tv_is_overdue.setTextColor(getResources().getColor(R.color.goldcoin));
                    }

                    if (is_blick.equals("是")) {
                        tv_is_blick.setTextColor(getResources().getColor(R.color.zm_color));
                    } else {
                        tv_is_blick.setTextColor(getResources().getColor(R.color.goldcoin));
                    }

                    // Builds a line of the form name (relationship) number, for example 张三 (父亲)
                    // 138... ; a null part shows as the text null.
                    tv_username_sure2.setText(emergency_person_one + " (" + relationship_one + ") " + emergency_mobile_one);
                    tv_username_sure3.setText(emergency_person_two + " (" + relationship_two + ") " + emergency_mobile_two);

                    // start_num fills the first N stars, so "3" loads the selected image into
                    // iv_star1, iv_star2 and iv_star3. Any value outside "1" to "5" leaves all
                    // stars unchanged.
                    if (start_num.equals("1")) {
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star1);
                    } else if (start_num.equals("2")) {
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star1);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star2);
                    } else if (start_num.equals("3")) {
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star1);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star2);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star3);
                    } else if (start_num.equals("4")) {
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star1);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star2);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star3);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star4);
                    } else if (start_num.equals("5")) {
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star1);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star2);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star3);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star4);
                        Glide.with(mContext).load(R.drawable.zm_star_select).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_star5);
                    }

                    // Button visibility depends on the page type and whether the contact details are unlocked
                    if (pagetype.equals("1")) {
                        // Page "1": read_pay "0" shows the contact button for the paid view;
                        // read_pay "1" relabels it to open the IOU screen, matching the branches
                        // in onClick.
                        ll_btn_layout.setVisibility(View.VISIBLE);

                        if (read_pay.equals("0")) {
                            btn_contact.setVisibility(View.VISIBLE);
                            btn_contact.setText("查看联系方式");

                        } else if (read_pay.equals("1")) {

                            if (!TextUtils.isEmpty(operation_url)) {
                                ll_operator.setVisibility(View.VISIBLE);
                            }
                            btn_contact.setVisibility(View.VISIBLE);
                            btn_contact.setText("打借条");

                        }
                    } else if (pagetype.equals("2")) {

                        // Page "2" also offers refusal, but a status of "2" keeps the refuse
                        // button hidden.
                        ll_btn_layout.setVisibility(View.VISIBLE);
                        if (read_pay.equals("0")) {
                            btn_contact.setVisibility(View.VISIBLE);

                            if (!status.equals("2")) {
                                btn_refused.setVisibility(View.VISIBLE);
                            }
                            btn_contact.setText("查看联系方式");

                        } else if (read_pay.equals("1")) {

                            // When read_pay is "1" and status is "2", this call neither shows the
                            // buttons nor the operator row; only the label changes.
                            if (!status.equals("2")) {
                                if (!TextUtils.isEmpty(operation_url)) {
                                    ll_operator.setVisibility(View.VISIBLE);
                                }
                                btn_contact.setVisibility(View.VISIBLE);
                                btn_refused.setVisibility(View.VISIBLE);
                            }
                            btn_contact.setText("打借条");

                        }

                    } else if (pagetype.equals("3")) {

                        // Page "3" shows the button bar only while the contacts are still locked.
                        if (read_pay.equals("0")) {

                            ll_btn_layout.setVisibility(View.VISIBLE);
                            btn_contact.setVisibility(View.VISIBLE);

                            btn_contact.setText("查看联系方式");

                        }
                    } else if (pagetype.equals("4")) {

                        // Page "4" shows no buttons, only the operator row once the contacts are
                        // unlocked and a report URL exists.
                        if (read_pay.equals("1")) {

                            if (!TextUtils.isEmpty(operation_url)) {
                                ll_operator.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    // Runs last so that initpaymoney reads the china_mobile_pay, read_pay and
                    // operation_url just stored by this response.
                    if (msg.equals("1")) {
                        initpaymoney("ll_operator");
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
     * One listener serves every clickable view; the dialog's close and pay buttons are added later
     * by initdialog.
     */
    @Override
    protected void setListensers() {
        btn_contact.setOnClickListener(this);
        btn_refused.setOnClickListener(this);
        iv_credit_back.setOnClickListener(this);
        rl_operator.setOnClickListener(this);
        tv_userphone.setOnClickListener(this);
        pv_photoview.setOnClickListener(this);

        tv_username_sure5.setOnClickListener(this);
        tv_username_sure52.setOnClickListener(this);
        ll_operator.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the dialog ids handled here only become clickable after initdialog
     * has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_credit_back:
                finish();
                break;
            case R.id.btn_contact:
                // "0" starts the paid unlock, which sets type "3" and the contact price before
                // showing the pay dialog; "1" opens the IOU screen.
                if (read_pay.equals("0")) {
                    initpaymoney("btn_contact");
                } else if (read_pay.equals("1")) {
                    Intent br_intent = new Intent(CreditActivity.this, PlayIousActivity.class);
                    br_intent.putExtra("applyloan_id", applyloan_id);

                    // The borrower id and name are passed only when the saved user type, stored by
                    // initmoney from is_lenders, is "1".
                    if (QuJingUserUtil.getUserType(CreditActivity.this).equals("1")) {
                        br_intent.putExtra("borrow_person_id", borrow_person_id);
                        br_intent.putExtra("borrow_person_name", real_name);
                    }
                    startActivity(br_intent);

                }
                break;
            case R.id.ll_operator:
                System.out.println("运营商数据描述2：" + chinaMobileName);
                System.out.println("运营商数据金额2：" + chinaMobileMoney);
                // Reloads the profile first, so the operator flow decides on fresh server flags
                // rather than the ones from page load.
                initcredit("1");
                break;
            case R.id.pv_photoview:
                Intent intent2 = new Intent(this, PhotoViewActivity.class);
                intent2.putExtra("url", url);
                startActivity(intent2);
                break;

            // Close icon of the pay dialog; the dialog cannot be closed with Back, so this and the
            // pay button are its exits.
            case R.id.iv_cloce1:
                alertDialog.dismiss();
                break;

            case R.id.btn_paymoney:
                // In mode 0 the dialog closes before the order request, so a low-balance failure
                // can open a fresh dialog in mode 2.
                if (flag == 0) {
                    alertDialog.dismiss();

                    getinitpay();
                } else if (flag == 2) {
                    // Buy mode: the user goes to top up coins, and onResume sets flag back to 0 on
                    // return so the next tap pays again.
                    alertDialog.dismiss();
                    startActivity(new Intent(this, GoldCoinActivity.class));
                }
                break;

            case R.id.btn_refused:
                // The refusal request is sent, and the screen closes once the reply has set its
                // result.
                initagreed(iou_number);
                break;
            case R.id.tv_userphone:
                // Dialing is only offered after unlock; "1".equals also covers read_pay still
                // being null before the first response.
                if ("1".equals(read_pay)) {
                    tv_userphone.setTextColor(Color.BLUE);
                    Uri data = Uri.parse("tel:" + mobile);
                    Intent intent4 = new Intent(Intent.ACTION_DIAL, data);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent4);
                }
                break;

            case R.id.tv_username_sure5:
                if ("1".equals(read_pay)) {
                    tv_username_sure5.setTextColor(Color.BLUE);
                    Uri data = Uri.parse("tel:" + emergency_mobile_one);
                    Intent intent4 = new Intent(Intent.ACTION_DIAL, data);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent4);
                }
                break;

            case R.id.tv_username_sure52:
                if ("1".equals(read_pay)) {
                    tv_username_sure52.setTextColor(Color.BLUE);
                    Uri data = Uri.parse("tel:" + emergency_mobile_two);
                    Intent intent4 = new Intent(Intent.ACTION_DIAL, data);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent4);
                }
                break;
        }
    }

    /**
     * Runs on each return to the screen, including after a coin purchase, to reset the dialog mode
     * and refresh the saved account state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        flag = 0;
        initmoney();

    }

    /**
     * Fetches the current user's account data and stores each value in QuJingUserUtil.
     * initpaymoney later reads the stored operator flag, and onClick reads the stored user type.
     */
    private void initmoney() {

        JSONObject jsonObject = null;

        try {
            QuJingUserUtil.getUserId(this);

            jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);

            GetMoney getMoney = new GetMoney(this);

            getMoney.getmoney(jsonObject, new TextView(CreditActivity.this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean dataBean = result.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();
                    String is_pay_lender = dataBean.getIs_pay_lender();
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String realName = dataBean.getRealName();
                    System.out.println("用户状态：" + is_lenders);
                    // The saved values overwrite the previous ones; a failed request leaves the
                    // earlier values in place.
                    QuJingUserUtil.saverealname(CreditActivity.this, id_num);
                    QuJingUserUtil.savebankcard(CreditActivity.this, bankcard_pass);
                    QuJingUserUtil.saveoperator(CreditActivity.this, china_mobile);
                    QuJingUserUtil.saveUserType(CreditActivity.this, is_lenders);
                    QuJingUserUtil.saveIsPayLender(CreditActivity.this, is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(CreditActivity.this, credit_money);
                    QuJingUserUtil.savezhimapass(CreditActivity.this, zhima_pass);
                    QuJingUserUtil.saveUserName2(CreditActivity.this, realName);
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
     * Places the order for the pending unlock: order_type and pay_money come from type and money,
     * which initpaymoney sets ("3" with the contact price, or "4" with the operator price), and
     * the viewed person is borrow_person_id.
     */
    public void getinitpay() {

        JSONObject json = null;
        try {
            json = new JSONObject();

            String customer_id = QuJingUserUtil.getUserId(mContext);

            json.put("customer_id", customer_id);
            json.put("applyloan_id", iou_number);
            json.put("order_type", type);
            json.put("pay_type", "1");
            json.put("pay_category", "2");
            json.put("pay_money", money);//支付金额
            // The payer and the checking person are both the logged-in user, read again here
            // rather than from the field.
            json.put("check_person", customer_id);
            json.put("be_viewed_person", borrow_person_id);
            json.put("package_id", "");
            json.put("money_type", "1");

            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("abc成功code：" + result.getCode());
                    System.out.println("abc成功msg：" + result.getMsg());

                    // Only code 0 counts as paid; then the profile reloads so read_pay or
                    // china_mobile_pay update and the buttons and dial handlers switch to the
                    // unlocked state.
                    if (("" + result.getCode()).equals("0")) {
                        ToastUtil.showToast(CreditActivity.this, "支付成功！");

                        initcredit("0");

                        alertDialog.dismiss();

                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // The callback's first argument is parsed as the server's JSON reply to read
                    // its business code.
                    PostDataBean postDataBean = GsonUtil.json2bean(url, PostDataBean.class);

                    // Code 2 reopens a new dialog in buy mode with the low-balance text and image;
                    // any other failure code is ignored.
                    if (("" + postDataBean.getCode()).equals("2")) {
                        flag = 2;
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
     * Creates a new pay dialog on each call and rebinds tv_pay, cloce, btn_paymoney and
     * iv_dialog_bg to its views, so callers must run it before setting those views or calling
     * alertDialog.show.
     */
    private void initdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);

        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);

        // The dialog's buttons go to the activity's onClick, where their ids are handled next to
        // the screen's own buttons.
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);

        dialog.setView(inflate);

        // Each call replaces alertDialog, so later dismiss calls act on the newest dialog.
        alertDialog = dialog.create();
        cloce.setVisibility(View.VISIBLE);
        // 点击Back键不能取消弹框
        alertDialog.setCancelable(false);
    }

    /**
     * Sends a refusal for the given loan and, on success, returns result code 200 with the
     * original intent; a failure is only logged and the screen stays open.
     */
    private void initagreed(String iou_number) {

        JSONObject json = null;
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("applyloan_id", iou_number);

            // action_type 2 is the value this request sends for refusing.
            json.put("action_type", 2);

            GetAgreedBorrow getAgreedBorrow = new GetAgreedBorrow(mContext);

            // btn_refused is handed to the request helper along with the JSON body.
            getAgreedBorrow.getagreedborrow(json, btn_refused, true, new BaseNetCallBack<AgreedBorrowDataBean>() {
                @Override
                public void onSuccess(AgreedBorrowDataBean result) {
                    ToastUtil.showToast(mContext, "拒绝借款申请！");

                    Intent i = getIntent();

                    // Reuses the launching intent as the result data, so the caller gets back the
                    // same extras it sent.
                    setResult(200, i);
                    finish();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                    System.out.println("是否同意借款申请异常url：" + url);
                    System.out.println("是否同意借款申请异常errorType：" + errorType);
                    System.out.println("是否同意借款申请异常errorCode：" + errorCode);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * source selects the flow: "ll_operator" buys or opens the operator report, and "btn_contact"
     * buys access to the contact details. Any other value only saves the fetched prices. Every price
     * and name is written to QuJingUserUtil before branching, so later reads through it see this
     * response.
     */
    private void initpaymoney(final String source) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            VersionUtil.getVersion(mContext);
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("be_viewed_person", borrow_person_id);//被检测的人(对方)id
            GetPayMoney getPayMoney = new GetPayMoney(mContext);
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {

                    // The prices are per item and are fetched for the person being viewed, so they
                    // can differ between profiles.
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    String see_money = result.getData().getSee_money();
                    String see_name = result.getData().getSee_name();

                    String china_mobile_money = result.getData().getChina_mobile_money();
                    String china_mobile_name = result.getData().getChina_mobile_name();

                    result.getData().getIous_money();
                    result.getData().getIous_name();

                    QuJingUserUtil.saveAutoMoney(mContext, auth_money);
                    QuJingUserUtil.saveAutoName(mContext, auth_name);
                    QuJingUserUtil.saveLendersMoney(mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(mContext, lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext, see_money);
                    QuJingUserUtil.saveSeeName(mContext, see_name);
                    QuJingUserUtil.saveChinaMobileMoney(mContext, china_mobile_money);
                    QuJingUserUtil.saveChinaMobileName(mContext, china_mobile_name);

                    System.out.println("运营商数据描述：" + china_mobile_name);
                    System.out.println("运营商数据金额：" + china_mobile_money);

                    // Operator path: the order becomes type "4" priced at the operator price. If
                    // the report is still unpaid, the pay dialog opens; if it is paid, the report
                    // opens.
                    if (source.equals("ll_operator")) {

                        chinaMobileMoney = QuJingUserUtil.getChinaMobileMoney(mContext);
                        chinaMobileName = QuJingUserUtil.getChinaMobileName(mContext);

                        // money comes from the value just saved to QuJingUserUtil, which equals
                        // china_mobile_money from this response.
                        money = chinaMobileMoney;
                        type = "4";

                        // The dialog text joins the name, the price and 金豆, so a name of 运营商报告 and
                        // a price of 5 read 运营商报告5金豆.
                        if (china_mobile_pay.equals("0")) {
                            initdialog();
                            iv_dialog_bg.setImageResource(R.drawable.applylenders2);
                            String str = china_mobile_name + china_mobile_money + "金豆";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                            tv_pay.setText(ssb);
                            alertDialog.show();
                        } else {
                            // When the report is paid but read_pay is not "1", nothing happens on
                            // the tap.
                            if (read_pay.equals("1")) {

                                // The report URL is trimmed before it is passed on, so surrounding
                                // spaces from the server do not reach the viewer.
                                String reportUrl = operation_url.trim();
                                String operator = QuJingUserUtil.getoperator(CreditActivity.this);
                                // The current user's own operator flag from initmoney decides the
                                // path: "0" sends them to verify first, "1" opens the report, and
                                // any other value does nothing.
                                if ("0".equals(operator)) {
                                    ToastUtil.showToast(CreditActivity.this, "请先进行运营商认证！");
                                    startActivity(new Intent(CreditActivity.this, OperatorActivity.class));
                                } else if ("1".equals(operator)) {

                                    Intent intent1 = new Intent(CreditActivity.this, CreditOperatorActivity.class);
                                    if (reportUrl != null) {
                                        intent1.putExtra("url", reportUrl);
                                    }
                                    startActivity(intent1);
                                }

                            }
                        }
                    } else if (source.equals("btn_contact")) {
                        // Contact path: the order becomes type "3" priced at see_money, so the
                        // dialog's pay button buys contact access through getinitpay.
                        type = "3";
                        money = see_money;

                        // The dialog only opens while the contacts are locked; with read_pay "1"
                        // the tap only saves the prices.
                        if (read_pay.equals("0")) {
                            initdialog();
                            iv_dialog_bg.setImageResource(R.drawable.applylenders2);
                            String str = see_name + see_money + "金豆";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                            tv_pay.setText(ssb);
                            alertDialog.show();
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
}
