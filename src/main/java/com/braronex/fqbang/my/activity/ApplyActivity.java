/*
 * Loan application screen: the borrower types an amount, ticks the agreement box and taps confirm.
 * The lender and demand ids come from intent extras. Submitting posts an application, then sends a
 * push request that carries the new application id, and then calls backActivity. A second chain
 * starts at initpaymoney: it fetches price and name pairs, caches them, and runs initcredit, which
 * either shows a credit-report prompt or sends the same application. The btn_num flag blocks
 * repeat submits. One alertDialog field is shared by every dialog builder here.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.ApplyBorrowDataBean;
import com.braronex.fqbang.my.bean.GetApplyBorrow;
import com.braronex.fqbang.my.bean.GetApplyJPsh;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_sure;
    private EditText et_borrow_money;
    private String money;
    private ImageView iv_apply_back;
    /**
     * lender_id and demand_id are read once in findViews and go unchanged into every apply
     * request.
     */
    private String lender_id;
    private String demand_id;
    private CheckBox cb_apply;
    private String borrow_person_id;
    private int type = 0;
    private String see_money;
    private String see_name;
    private String mobile;
    private TextView tv_pay;
    private ImageView cloce;
    private Button btn_paymoney;
    /**
     * Each call to initdialog or initdialog3 replaces alertDialog, so the dismiss cases in onClick
     * close whichever dialog was built last.
     */
    private AlertDialog alertDialog;
    /**
     * Starts at 0 and becomes 2 once getinitpay's order request succeeds.
     */
    private int flag = 0;
    private String china_mobile_pay;
    private String status;
    private String operation_list;
    private String emergency_mobile_one;
    private String emergency_mobile_two;
    private String read_pay;
    private ImageView iv_dialog_bg;
    /**
     * Submit guard: 0 lets confirm send a request, and initapply sets it to 1. Only the failure
     * callbacks set it back to 0. After the application and the push request both succeed it stays
     * 1, and further confirm taps on this instance do nothing.
     */
    private int btn_num = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_apply;
    }

    @Override
    protected void findViews() {
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_borrow_money = (EditText) findViewById(R.id.et_borrow_money);
        iv_apply_back = (ImageView) findViewById(R.id.iv_apply_back);
        cb_apply = (CheckBox) findViewById(R.id.cb_apply);
        Intent intent = getIntent();

        // If an extra is absent the field is null. JSONObject.put with a null value removes the
        // key, so the request then lacks that key.
        lender_id = intent.getStringExtra("lender_id");
        demand_id = intent.getStringExtra("demand_id");


        // The checkbox only swaps the button background; the button stays clickable, and onClick
        // checks isChecked again before sending.
        cb_apply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.button));
                } else {
                    btn_sure.setBackground(getResources().getDrawable(R.drawable.applybutton));
                }
            }
        });
    }


    @Override
    protected void setListensers() {
        btn_sure.setOnClickListener(this);
        iv_apply_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // A tap is ignored while btn_num is 1, that is while a request is pending or after
                // a completed submission.
                if(btn_num==0){
                    if (cb_apply.isChecked()) {
                        // The amount is trimmed but not parsed or range-checked; for example "  "
                        // becomes empty and triggers the toast, while "abc" is sent as typed.
                        money = et_borrow_money.getText().toString().trim();
                        if (TextUtils.isEmpty(money)) {
                            ToastUtil.showToast(mContext, "请输入申请金额！");
                            // The break leaves the switch, so no request is sent for an empty
                            // amount.
                            break;
                        }
                        initapply();
                    }
                }

                break;
            case R.id.iv_apply_back:
                finish();
                break;
            // These three ids belong to views inside the dialog layouts, which initdialog and
            // initdialog3 wire to this activity as click listener.
            case R.id.iv_cloce1:
                alertDialog.dismiss();
                break;
            case R.id.tv_remind_back5:
                alertDialog.dismiss();
                break;
            case R.id.btn_paymoney:
                alertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void initapply() {
        try {
            // The guard is raised before the request is built, so taps during the network call
            // fall into the btn_num check and are ignored.
            btn_num = 1;
            // The customer id comes from the "customer_id" preference key here, while the push
            // step reads QuJingUserUtil.getUserId instead.
            String customer_id =SharedPreferencesUtil.getInstance(mContext).getString("customer_id");
            JSONObject json = new JSONObject();
            json.put("customer_id",customer_id);
            json.put("lender_id",lender_id);
            json.put("demand_id",demand_id);
            json.put("money",money);
            GetApplyBorrow getApplyBorrow = new GetApplyBorrow(mContext);
            getApplyBorrow.getapplyborrow(json,btn_sure,true,new BaseNetCallBack<ApplyBorrowDataBean>() {
                @Override
                public void onSuccess(ApplyBorrowDataBean result) {
                    ToastUtil.showToast(mContext, "请求成功，等待审核！");
                    // The server id of the new application is passed on to the push request as
                    // applyloanId.
                    ApplyBorrowDataBean.DataBean data = result.getData();
                    String id = data.getId();
                    initapplyjpsh(id);
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // Resetting the guard on failure lets the user tap confirm again to retry.
                    btn_num = 0;
                    System.out.println("借款失败url："+url);
                    System.out.println("借款失败errorType："+errorType);
                    System.out.println("借款失败errorCode："+errorCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initapplyjpsh(String id) {
        try {

            String userid = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            // A fixed message type "101" and an empty iouid are sent with the application id and
            // the user id.
            jsonObject.put("msgType","101");
            jsonObject.put("applyloanId",id);
            jsonObject.put("iouid","");
            jsonObject.put("customerId",userid);
            GetApplyJPsh getApplyJPsh = new GetApplyJPsh(mContext);
            getApplyJPsh.getApplyjpsh(jsonObject,btn_sure,true,new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("成功通知后台进行推送！");
                    // Success calls backActivity without resetting btn_num.
                    backActivity();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // A failed push request still leads to backActivity, but it also reopens the
                    // guard.
                    btn_num = 0;
                    backActivity();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog from pay_remind5 whose back area is routed to onClick; it is
     * stored in alertDialog but not shown, so a caller must call show().
     */
    private void initdialog3() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pay_remind5, null);
        RelativeLayout tv_remind_back5 = (RelativeLayout) inflate.findViewById(R.id.tv_remind_back5);
        TextView view = (TextView) inflate.findViewById(R.id.tv_pay1);
        tv_remind_back5.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.setCancelable(false);
    }

    /**
     * Posts an order built from fixed codes and the current money field. The same customer id
     * fills customer_id, check_person and be_viewed_person, and applyloan_id and package_id are
     * sent empty. Success only sets flag to 2, and failure is ignored.
     */
    public void getinitpay() {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            json.put("customer_id",customer_id);
            json.put("applyloan_id","");
            json.put("order_type","3");
            json.put("pay_type","4");
            json.put("pay_category","2");
            json.put("pay_money",money);
            json.put("check_person",customer_id);
            json.put("be_viewed_person",customer_id);
            json.put("package_id","");
            json.put("money_type","1");
            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(json, null,true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("abc成功code："+result.getCode()+"");
                    System.out.println("abc成功msg："+result.getMsg()+"");
                    flag = 2;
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
     * Inflates dialog_pay and rebinds tv_pay, cloce, iv_dialog_bg and btn_paymoney to its views.
     * These fields stay null until the first call, so callers run this before setting them.
     * Because it is not cancelable, back and outside taps do not close it; only the close icon or
     * the pay button do, through onClick.
     */
    private void initdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.setCancelable(false);
    }

    /**
     * Fetches the user's credit state and caches each returned value through QuJingUserUtil, then
     * branches on is_pay_self. A freshly created TextView, attached to no layout, is passed where
     * other calls pass btn_sure or null.
     */
    private void initcredit() {
        try {
            String customer_id = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",customer_id);
            GetMoney getMoney = new GetMoney(this);
            getMoney.getmoney(jsonObject,new TextView(this),true,new BaseNetCallBack<GetMoneyDataBean>() {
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
                    String is_pay_self = dataBean.getIs_pay_self();
                    String realName = dataBean.getRealName();
                    System.out.println("用户状态："+is_lenders);
                    QuJingUserUtil.saverealname(ApplyActivity.this,id_num);
                    QuJingUserUtil.savebankcard(ApplyActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(ApplyActivity.this,china_mobile);
                    QuJingUserUtil.saveUserType(ApplyActivity.this,is_lenders);
                    QuJingUserUtil.saveIsPayLender(ApplyActivity.this,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(ApplyActivity.this,credit_money);
                    QuJingUserUtil.savezhimapass(ApplyActivity.this,zhima_pass);
                    QuJingUserUtil.saveUserName2(ApplyActivity.this,realName);
                    // For "0" no application is sent; the pay dialog is rebuilt with the
                    // certification image and a prompt to get a credit report first.
                    if(is_pay_self.equals("0")){
                        initdialog();
                        iv_dialog_bg.setImageResource(R.drawable.getcertification);
                        btn_paymoney.setText("确定");
                        cloce.setVisibility(View.VISIBLE);
                        String str = "请先获取信用报告再向我申请";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        alertDialog.show();
                    }else if(is_pay_self.equals("1")){
                        try {
                            String customer_id = SharedPreferencesUtil.getInstance(mContext).getString("customer_id");
                            JSONObject json = new JSONObject();
                            json.put("customer_id",customer_id);
                            json.put("lender_id",lender_id);
                            json.put("demand_id",demand_id);
                            json.put("money",money);
                            GetApplyBorrow getApplyBorrow = new GetApplyBorrow(mContext);
                            getApplyBorrow.getapplyborrow(json,btn_sure,true,new BaseNetCallBack<ApplyBorrowDataBean>() {
                                @Override
                                public void onSuccess(ApplyBorrowDataBean result) {
                                    ToastUtil.showToast(mContext, "请求成功，等待审核！");
                                    ApplyBorrowDataBean.DataBean data = result.getData();
                                    String id = data.getId();
                                    initapplyjpsh(id);

                                }

                                @Override
                                public void onFailure(String url, int errorType, int errorCode) {
                                    btn_num = 0;
                                    System.out.println("借款失败url："+url);
                                    System.out.println("借款失败errorType："+errorType);
                                    System.out.println("借款失败errorCode："+errorCode);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Fetches the fee amounts and names for each item and caches them through QuJingUserUtil. On
     * success it chains into initcredit, giving initpaymoney → initcredit → apply → push. Only
     * this step's failure resets btn_num; a failed initcredit fetch leaves it as it was.
     */
    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            VersionUtil.getVersion(mContext);
            jsonObject.put("customer_id",customer_id);
            jsonObject.put("be_viewed_person",borrow_person_id);
            GetPayMoney getPayMoney = new GetPayMoney(mContext);
            getPayMoney.getpaymoney(jsonObject,null,true,new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    see_money = result.getData().getSee_money();
                    see_name = result.getData().getSee_name();
                    String china_mobile_money = result.getData().getChina_mobile_money();
                    String china_mobile_name = result.getData().getChina_mobile_name();
                    QuJingUserUtil.saveAutoMoney(mContext,auth_money);
                    QuJingUserUtil.saveAutoName(mContext,auth_name);
                    QuJingUserUtil.saveLendersMoney(mContext,lenders_money);
                    QuJingUserUtil.saveLendersName(mContext,lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext,see_money);
                    QuJingUserUtil.saveSeeName(mContext,see_name);
                    QuJingUserUtil.saveChinaMobileMoney(mContext,china_mobile_money);
                    QuJingUserUtil.saveChinaMobileName(mContext,china_mobile_name);
                    System.out.println("运营商数据描述："+china_mobile_name);
                    System.out.println("运营商数据金额："+china_mobile_money);
                    initcredit();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    btn_num = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the foreground. When the saved apply flag is "1" it shows the
     * multiple-lender tip dialog and saves "2", so later resumes skip it until the flag is set to
     * "1" again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String apply = QuJingUserUtil.getApply(this);
        if(apply.equals("1")){
            initdialog();
            btn_paymoney.setText("确定");
            cloce.setVisibility(View.VISIBLE);
            iv_dialog_bg.setImageResource(R.drawable.applylenders3);
            String str = "您可以向多个出借人申请哦！\n可以更快的提升您的审核通过率哦";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            tv_pay.setText(ssb);
            alertDialog.show();
            QuJingUserUtil.saveApply(this,"2");
        }
        
    }
}
