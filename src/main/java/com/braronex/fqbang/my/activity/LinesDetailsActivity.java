/*
 * Shows the user's credit line and runs the flow for claiming it. On its first resume the screen
 * opens Review2Activity for a result, and on later resumes it shows the stored credit amount;
 * every resume also refreshes the stored user fields from the server. The claim button checks the
 * shown amount and the stored certification flags, then initcredit fetches the user status again
 * and either opens a service-fee dialog or claims at once. Paying the fee places an order through
 * getinitpay2, and on success initreceive claims the line, refreshes the stored fields and closes
 * the screen. The dialog is shared through fields, and type2 decides what its pay button does.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetReceive;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LinesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_sure_receive;
    private TextView tv_lines_num;
    private String userId;
    private String certificationMoney;
    private String getrealname;
    private String getface;
    private String getoperator;
    private String userDetailPass;
    private String getzhimapass;
    private int SDK_PAY_FLAG = 100;
    /**
     * Set only by initdialog2. The dialog cases in onClick dereference it, which holds because
     * those views exist only inside a dialog that initdialog2 has built.
     */
    private AlertDialog alertDialog;
    private TextView tv_pay;
    private ImageView cloce;
    private Button btn_paymoney;
    private LinearLayout pay_alipay;
    private LinearLayout pay_wechat;
    private LinearLayout pay_bankcard;
    private TextView license_agreement;
    private TextView entrustment_agreement;
    private String response;
    private ImageView iv_dialog_bg;
    /**
     * Chooses the action of the dialog's pay button: 0 orders the service fee through getinitpay2,
     * and 2 opens GoldCoinActivity after an insufficient-balance reply. Any other value makes the
     * button do nothing. It is reset to 0 on every resume and by the close icon.
     */
    private int type2 = 0;
    private String autoMoney;
    private String autoName;
    /**
     * Starts at 0 and is raised to 1 on the first resume and never changed again, so
     * Review2Activity is launched once per instance of this screen.
     */
    private int type = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_lines_details;
    }

    @Override
    protected void findViews() {
        btn_sure_receive = (Button) findViewById(R.id.btn_sure_receive);
        tv_lines_num = (TextView) findViewById(R.id.tv_lines_num);

        // Read once here and reused by onResume's refresh and by initreceive. initcredit,
        // initpaymoney and getinitpay2 each read the stored id again.
        userId = QuJingUserUtil.getUserId(this);
    }

    @Override
    protected void setListensers() {
        btn_sure_receive.setOnClickListener(this);
    }

    /**
     * 点击确定领取
     */
    private void initreceive() {
        try {
            JSONObject json = new JSONObject();
            json.put("customer_id", userId);

            GetReceive getReceive = new GetReceive(this);
            // The claim request carries only customer_id.
            getReceive.getreceive(json, btn_sure_receive, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    // On success the stored login value becomes "3". Then initmoney with code "1"
                    // refreshes the stored user fields, and this screen finishes only when that
                    // second reply arrives.
                    QuJingUserUtil.saveLogin(LinesDetailsActivity.this, "3");

                    initmoney(userId,"1");

                    // Any EventBus subscriber for String events receives "101" here, before the
                    // screen closes.
                    EventBus.getDefault().post("101");
                    ToastUtil.showToast(LinesDetailsActivity.this, "领取成功！");
                }

                // A failed claim is silent: no toast is shown and the screen stays open.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取点击的内容
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // These stored values are read again on every click, so flags saved by the latest refresh
        // or by CertificationActivity are the ones checked.
        certificationMoney = QuJingUserUtil.getCertificationMoney(this);
        getrealname = QuJingUserUtil.getrealname(this);
        getface = QuJingUserUtil.getface(this);
        getoperator = QuJingUserUtil.getoperator(this);
        userDetailPass = QuJingUserUtil.getUserDetailPass(this);
        getzhimapass = QuJingUserUtil.getzhimapass(this);

        switch (v.getId()) {

            case R.id.btn_sure_receive:
                String lines_num = tv_lines_num.getText().toString().trim();

                // Blank text and the exact text "0" both count as no credit line. For example ""
                // or "0" shows the toast, while "5000" goes on to the certification check.
                if (TextUtils.isEmpty(lines_num)){
                    ToastUtil.showToast(this,"请重新申请额度！");
                }else {
                    if (lines_num.equals("0")){
                        ToastUtil.showToast(this,"请重新申请额度！");
                    }else {
                        // If any one of the four stored flags equals "0", the user is sent to
                        // CertificationActivity and no server call is made.
                        if (getrealname.equals("0") || getface.equals("0") || userDetailPass.equals("0") || getzhimapass.equals("0")) {
                            ToastUtil.showToast(this, "请先进行信用认证");
                            Intent intent = new Intent(this, CertificationActivity.class);
                            startActivity(intent);
                        } else {
                            // All checks passed, so the server is asked for the current status
                            // before anything is claimed.
                            initcredit();
                        }
                    }
                }
                break;
            case R.id.btn_paymoney:
                // type2 is 0 for the service-fee dialog. The dialog is dismissed before the order
                // is placed because a reply may rebuild and show a new one.
                if (type2==0){
                    alertDialog.dismiss();
                    getinitpay2();
                }else if (type2 == 2){
                    alertDialog.dismiss();
                    Intent intent = new Intent(this,GoldCoinActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.license_agreement://点击授权协议
                Intent intent = new Intent(this, AgreementWebActivity.class);
                // The AgreementWebActivity screens differ only by this "type" extra, "4" here and
                // "5" below.
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.entrustment_agreement://点击委托协议
                Intent intent1 = new Intent(this, AgreementWebActivity.class);
                intent1.putExtra("type", "5");
                startActivity(intent1);
                break;
            case R.id.iv_cloce1:
                // Resetting type2 here means a dialog built later orders the fee again. Dismissing
                // by back or by an outside touch (the dialog is cancelable) skips this, so type2
                // keeps its value until the next onResume.
                type2 = 0;
                alertDialog.dismiss();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // For example, after returning from GoldCoinActivity the next service-fee dialog's pay
        // button orders the fee instead of opening the shop again.
        type2 = 0;

        // On the first resume the label is left as the layout sets it. When Review2Activity
        // returns, onActivityResult runs before this method, and this later branch then sets the
        // label again from the stored value.
        if (type == 0){
            type ++;
            Intent intent = new Intent(this,Review2Activity.class);
            startActivityForResult(intent,1);
        }else {
            String creaditMoney = QuJingUserUtil.getCreaditMoney(this);
            // The refresh below is asynchronous, so this shows the amount stored before it and not
            // the one it fetches.
            tv_lines_num.setText(creaditMoney);
        }

        //拉取我的额度
        initmoney(userId,"0");
        //获取手动打款的处理中显示的金额
        autoMoney = QuJingUserUtil.getAutoMoney(this);
        //获取手动打款的处理中显示的姓名
        autoName = QuJingUserUtil.getAutoName(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("回调：requestCode"+requestCode+",resultCode:"+resultCode);

        // Only result code 2 updates the line, with the credit money saved by the last refresh.
        if (resultCode == 2){
            // Reads the same stored value that onResume shows right after this callback.
            String credit_money = QuJingUserUtil.getCreaditMoney(this);
            tv_lines_num.setText(credit_money);
        }
    }

    /**
     * 获取用户额度
     * @param customer_id
     */
    private void initmoney(String customer_id, final String code) {
        // Saves eight fields of the reply through QuJingUserUtil. With code "1" (after a claim) it
        // then posts "100" and finishes; with any other code (onResume passes "0") it only saves.
        try {
            JSONObject json= new JSONObject();
            json.put("customer_id",customer_id);
            GetMoney getMoney = new GetMoney(this);
            // A fresh TextView that is not attached to the screen is passed as the view argument,
            // so no visible view is handed to this request.
            getMoney.getmoney(json, new TextView(this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean dataBean= result.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();
                    String is_pay_lender = dataBean.getIs_pay_lender();
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String realName = dataBean.getRealName();
                    // The reply's id_num is stored through saverealname, which is the value
                    // onClick reads back with getrealname. zhima_pass likewise feeds getzhimapass.
                    QuJingUserUtil.saverealname(LinesDetailsActivity.this,id_num);
                    QuJingUserUtil.savebankcard(LinesDetailsActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(LinesDetailsActivity.this,china_mobile);
                    QuJingUserUtil.saveUserType(LinesDetailsActivity.this,is_lenders);
                    QuJingUserUtil.saveIsPayLender(LinesDetailsActivity.this,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(LinesDetailsActivity.this, credit_money);
                    QuJingUserUtil.savezhimapass(LinesDetailsActivity.this,zhima_pass);
                    QuJingUserUtil.saveUserName2(LinesDetailsActivity.this, realName);

                    if (code.equals("1")){
                        EventBus.getDefault().post("100");

                        finish();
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
     * 进行信用审核
     */
    private void initcredit() {
        // Fetches the same reply as initmoney and saves the same eight fields. It also uses
        // is_pay_self and is_pay_service to choose the next step.
        try {
            String customer_id = QuJingUserUtil.getUserId(this);
            JSONObject json= new JSONObject();
            json.put("customer_id",customer_id);

            GetMoney getMoney = new GetMoney(this);
            getMoney.getmoney(json, new TextView(this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean dataBean= result.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();
                    String is_pay_lender = dataBean.getIs_pay_lender();
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String is_pay_self = dataBean.getIs_pay_self();
                    String is_pay_service = dataBean.getIs_pay_service();
                    String realName = dataBean.getRealName();
                    System.out.println("用户状态："+is_lenders);
                    QuJingUserUtil.saverealname(LinesDetailsActivity.this,id_num);
                    QuJingUserUtil.savebankcard(LinesDetailsActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(LinesDetailsActivity.this,china_mobile);
                    QuJingUserUtil.saveUserType(LinesDetailsActivity.this,is_lenders);
                    QuJingUserUtil.saveIsPayLender(LinesDetailsActivity.this,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(LinesDetailsActivity.this, credit_money);
                    QuJingUserUtil.savezhimapass(LinesDetailsActivity.this,zhima_pass);
                    QuJingUserUtil.saveUserName2(LinesDetailsActivity.this, realName);
                    //显示保存的额度
                    String creaditMoney = QuJingUserUtil.getCreaditMoney(LinesDetailsActivity.this);
                    System.out.println("creaditMoney:"+creaditMoney+",credit_money:"+credit_money);
                    // The label is updated from storage right after saving, so it matches
                    // credit_money from this reply.
                    tv_lines_num.setText(creaditMoney);
                    //获取服务信息
                    if (is_pay_service.equals("0")){
                        initpaymoney(is_pay_self);
                    }else if (is_pay_service.equals("1")){
                        initreceive();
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
     * 获取服务金额和名称
     */
    private void initpaymoney(final String is_pay_self) {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            VersionUtil.getVersion(mContext);
            json.put("customer_id",customer_id);

            GetPayMoney getPayMoney = new GetPayMoney(this);
            // Saves the auth, lenders, see and service amounts and names from the reply. The
            // service amount saved here is what getinitpay2 later sends as pay_money.
            getPayMoney.getpaymoney(json, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    String see_money = result.getData().getSee_money();
                    String see_name = result.getData().getSee_name();
                    String service_name = result.getData().getService_name();
                    String service_money = result.getData().getService_money();
                    //提交的金额
                    QuJingUserUtil.saveAutoMoney(mContext,auth_money);
                    //提交的名字
                    QuJingUserUtil.saveAutoName(mContext,auth_name);
                    //还款的金额
                    QuJingUserUtil.saveLendersMoney(mContext,lenders_money);
                    //还款的名字
                    QuJingUserUtil.saveLendersName(mContext,lenders_name);
                    //查看的金额
                    QuJingUserUtil.saveSeeMoney(mContext,see_money);
                    //查看的名字
                    QuJingUserUtil.saveSeeName(mContext,see_name);
                    //服务金额
                    QuJingUserUtil.saveServerMoney(mContext,service_money);

                    QuJingUserUtil.getUserType(LinesDetailsActivity.this);
                    getrealname = QuJingUserUtil.getrealname(LinesDetailsActivity.this);
                    getoperator = QuJingUserUtil.getoperator(LinesDetailsActivity.this);

                    QuJingUserUtil.getSeeName(LinesDetailsActivity.this);
                    QuJingUserUtil.getSeeMoney(LinesDetailsActivity.this);
                    QuJingUserUtil.getLendersName(mContext);
                    QuJingUserUtil.getLendersMoney(mContext);

                    // initdialog2 creates a new dialog and rebinds tv_pay, iv_dialog_bg and the
                    // buttons, so those views must be filled after this call.
                    initdialog2();
                    iv_dialog_bg.setImageResource(R.drawable.server);
                    // The name and amount are joined with no separator. For example, a name "Fee"
                    // and an amount "30" read "Fee30金豆".
                    String str = service_name + service_money + "金豆";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    tv_pay.setText(ssb);

                    // The width is changed after show(). For example, a display 1080 px wide gives
                    // params.width = (int)(1080 * 0.75) = 810.
                    alertDialog.show();
                    WindowManager manager = getWindowManager();
                    // 弹窗宽度为屏幕宽度的75%
                    Display d = manager.getDefaultDisplay();
                    WindowManager.LayoutParams params = alertDialog.getWindow()
                            .getAttributes();
                    params.width = (int) (d.getWidth() * 0.75);
                    alertDialog.getWindow().setAttributes(params);
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //创建支付弹窗
    private void initdialog2(){
        // Each call builds a new dialog from dialog_pay and replaces every view field. The
        // previous dialog is not dismissed here; both callers dismiss it before reaching this
        // point.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        license_agreement = (TextView) inflate.findViewById(R.id.license_agreement);
        entrustment_agreement = (TextView) inflate.findViewById(R.id.entrustment_agreement);

        // All four clickable views go to this activity's onClick, which tells them apart by view
        // id.
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);
        license_agreement.setOnClickListener(this);
        entrustment_agreement.setOnClickListener(this);

        // The close icon is made visible on every dialog built here.
        cloce.setVisibility(View.VISIBLE);

        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.setCancelable(true);
    }

    /**
     * 下单支付服务费
     */
    public void getinitpay2() {
        // pay_money comes from the service amount saved by initpaymoney. The pay button reaches
        // this method only while type2 is 0, which in this class means inside the dialog that
        // initpaymoney has shown. The other fields are fixed strings, and the same customer id is
        // used for customer, check_person and be_viewed_person.
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            String service_money = QuJingUserUtil.getServerMoney(this);
            json.put("customer_id",customer_id);
            json.put("applyloan_id", "");// 借款者申请借款订单id
            json.put("order_type", "7");
            json.put("pay_type", "4");
            json.put("pay_category", "2");
            json.put("pay_money", service_money);
            json.put("check_person", customer_id);// 授权用户id
            json.put("be_viewed_person", customer_id);// 查看的用户id
            json.put("package_id", "");
            json.put("money_type", "1");

            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {

                    System.out.println("abc成功code：" + result.getCode());
                    System.out.println("abc成功msg：" + result.getMsg());

                    // A placed order leads straight into the claim, and from there to the refresh
                    // and finish.
                    initreceive();
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                    System.out.println("异常");
                    // Here the reply body is parsed as a PostDataBean. Only code "2"
                    // is handled; other failures are silent.
                    PostDataBean postDataBean = GsonUtil.json2bean(result, PostDataBean.class);
                    // Appending "" turns the code into text whatever its type, so a numeric 2 and
                    // the string "2" both match.
                    String code = postDataBean.getCode() + "";
                    if (code.equals("2")) {
                        // Set before the dialog is rebuilt, so its pay button, now labeled "去购买",
                        // opens GoldCoinActivity instead of ordering again.
                        type2 = 2;

                        initdialog2();

                        btn_paymoney.setText("去购买");

                        String str = "账户金豆不足！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);

                        iv_dialog_bg.setImageResource(R.drawable.lackbalance);
                        // Unlike the service-fee dialog, this one is shown without the 75% width
                        // adjustment.
                        alertDialog.show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
