/*
 * Lets the user pick the borrower path or the lender path, and walks a would-be lender through a
 * chain of network calls and dialogs. The lender path needs four stored certification flags.
 * initpaymoney fetches and saves fees, then either opens EditorActivity or calls initmoney.
 * initmoney refreshes the user's status and opens the description dialog through initwhoborrow.
 * From there, each press of the dialog button is dispatched on the type field: confirm the fee,
 * place the order with getinitpay, then go to EditorActivity or GoldCoinActivity. Each dialog is
 * rebuilt by initdialog, which rebinds the shared view fields, so content is always set after
 * initdialog and before show.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择认证
 */

public class CertificationFistActivity extends BaseActivity implements View.OnClickListener {
    private ImageView csiv_customer_lenders, iv_back_top, csiv_customer_borrow;
    private String response;
    private int SDK_PAY_FLAG = 100;
    private LinearLayout pay_alipay, pay_wechat, pay_bankcard;
    private Button btn_paymoney;
    private ImageView cloce;
    private AlertDialog alertDialog;
    private ImageView iv_blacklist, iv_operator;
    private TextView tv_blacklist, tv_operator, tv_load1, tv_load;
    /**
     * Besides the noted values, 3 means the order failed with code 2 and the button opens
     * GoldCoinActivity, and 4 means the order succeeded and the button opens EditorActivity; the
     * btn_paymoney branch of onClick dispatches on this value.
     */
    private int type = 0;  //初始化弹出券景宝支付框，1为申请认证框，0为不弹出支付框，2为点击申请按钮后获取数据
    private String totalpage;
    private String totalpage2;
    private int page = 1;
    private int page2 = 1;
    private int type2 = 0;
    private int type3 = 0;
    /**
     * Filled from initmoney's response; initwhoborrow opens its dialog only when this is non-null.
     */
    private String lenders_describe;
    private String realname;
    private String operator;
    private String face;
    private String userDetailPass;
    private String zhimapass;
    private String userType;
    /**
     * Read from storage on each btn_paymoney press and sent as pay_money by getinitpay, so the
     * read at the top of that click must come before the order.
     */
    private String lendersMoney;
    private String lendersName;
    /**
     * tv_pay and iv_dialog_bg are rebound by every initdialog call and always point at the newest
     * dialog's views.
     */
    private TextView tv_pay;
    private ImageView iv_dialog_bg;
    private RelativeLayout rl_blacklist, rl_iounum, rl_operator;
    private TextView tv_iounum;


    @Override
    protected int setContentView() {
        return R.layout.activity_certification_fist;
    }

    @Override
    protected void findViews() {
        // Only the two choice images are bound here; the dialog's views are bound in initdialog
        // each time a dialog is built.
        csiv_customer_borrow = findViewById(R.id.csiv_customer_borrow);
        csiv_customer_lenders = findViewById(R.id.csiv_customer_lenders);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flow each time the screen returns, so a dialog step closed earlier does not
        // carry over; a dialog still open (e.g. step 1 after a visit to certification) keeps its
        // step, so its button goes on.
        type3 = 0;
        if (alertDialog == null || !alertDialog.isShowing()) {
            type = 0;
        }
        // Reloads the images on every resume, so a userType saved elsewhere, for example by
        // initmoney, shows when the user comes back.
        initdata();
    }

    private void initdata() {

        // For a stored value other than "0" or "1", the images are left as the layout set them.
        String userType = QuJingUserUtil.getUserType(CertificationFistActivity.this);
        if (userType.equals("0")){
            Glide.with(this).load(R.drawable.borrowselect).into(csiv_customer_borrow);
            Glide.with(this).load(R.drawable.lendersnomal).into(csiv_customer_lenders);
        }else if (userType.equals("1")){
            Glide.with(this).load(R.drawable.borrownomal).into(csiv_customer_borrow);
            Glide.with(this).load(R.drawable.lendersselect).into(csiv_customer_lenders);
        }

    }

    @Override
    protected void setListensers() {
        // btn_paymoney and the close image get this same listener in initdialog, so onClick
        // handles clicks on both the screen and the dialog.
        csiv_customer_lenders.setOnClickListener(this);
        csiv_customer_borrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // These are read fresh on each click, so flags saved by the certification screens or by
        // initmoney are picked up.
        realname = QuJingUserUtil.getrealname(CertificationFistActivity.this);
        operator = QuJingUserUtil.getoperator(CertificationFistActivity.this);
        face = QuJingUserUtil.getface(CertificationFistActivity.this);
        userDetailPass = QuJingUserUtil.getUserDetailPass(CertificationFistActivity.this);
        zhimapass = QuJingUserUtil.getzhimapass(CertificationFistActivity.this);
        userType = QuJingUserUtil.getUserType(CertificationFistActivity.this);

        switch (v.getId()) {
            case R.id.csiv_customer_lenders:  //我要放钱
                //判断ID信息，脸部认证信息，详细信息，芝麻信用信息
                if (realname.equals("1") && face.equals("1") && userDetailPass.equals("1") && zhimapass.equals("1")) {
                    if (userType.equals("0")){
                        // Starts the network chain; the fee fetch decides whether the user goes
                        // straight to EditorActivity or on to initmoney and the description
                        // dialog.
                        initpaymoney();
                    }else if (userType.equals("1")){
                        ToastUtil.showToast(this,"您已成为出借人，无需重复认证！");
                    }
                } else {
                    ToastUtil.showToast(CertificationFistActivity.this, "请先进行信用认证");
                    startActivity(new Intent(CertificationFistActivity.this, CertificationActivity.class));
                }
                break;
            case R.id.csiv_customer_borrow:  //我要用钱
                startActivity(new Intent(CertificationFistActivity.this, CertificationActivity.class));
                break;
            case R.id.iv_cloce1:
                // Resetting to 0 makes the next dialog built by initdialog take the default style,
                // and lets onResume restart the flow.
                type = 0;
                alertDialog.dismiss();
                break;

            case R.id.btn_paymoney:
                lendersName = QuJingUserUtil.getLendersName(mContext);
                lendersMoney = QuJingUserUtil.getLendersMoney(mContext);
                // The same button serves every dialog step; type records which dialog is currently
                // showing.
                if (type == 1) {
                    // Only two flags are rechecked here; the lender branch already required all
                    // four before this dialog could open.
                    if (realname.equals("1") && zhimapass.equals("1")) {
                        alertDialog.dismiss();
                        // initdialog replaces alertDialog and the view fields, so the text and
                        // image are set after it. Because type is 1 at this point, the new dialog
                        // shows the close image and cannot be cancelled.
                        initdialog();
                        iv_dialog_bg.setImageResource(R.drawable.applylenders);
                        // For example, lendersName "X" and lendersMoney "50" give the text
                        // "X50金豆".
                        String str = lendersName + lendersMoney + "金豆";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        alertDialog.show();
                        // The next press of the same button places the order through the type 2
                        // branch.
                        type = 2;
                    } else {
                        ToastUtil.showToast(CertificationFistActivity.this, "请先进行信用认证");
                        startActivity(new Intent(CertificationFistActivity.this, CertificationActivity.class));
                    }
                } else if (type == 2) {
                    alertDialog.dismiss();
                    // These changes apply to the dialog just dismissed; getinitpay's callbacks
                    // build a new dialog for the result.
                    btn_paymoney.setText("继续");
                    btn_paymoney.setBackgroundResource(R.drawable.ring_bg);
                    iv_dialog_bg.setImageResource(R.drawable.applylenders);
                    // type stays 2 until a callback sets 3 or 4; a response matching neither case
                    // shows no dialog.
                    getinitpay();

                } else if (type == 3) {
                    alertDialog.dismiss();
                    startActivity(new Intent(CertificationFistActivity.this, GoldCoinActivity.class));

                } else if (type == 4) {
                    alertDialog.dismiss();
                    startActivity(new Intent(CertificationFistActivity.this, EditorActivity.class));
                }
                break;
        }
    }

    /**
     * Fetches the user's record, saves each status field to QuJingUserUtil storage, then opens the
     * description dialog. It is reached only when the stored isPayLender is "0".
     */
    private void initmoney() {
        System.out.println("测试onResume:2222222222222222222222222");
        String customer_id = QuJingUserUtil.getUserId(CertificationFistActivity.this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetMoney getMoney = new GetMoney(this);
            // getmoney is given a new TextView that is never attached to the screen.
            getMoney.getmoney(jsonObject, new TextView(CertificationFistActivity.this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    System.out.println("测试onResume:3333333333333333333333");
                    GetMoneyDataBean.DataBean dataBean = result.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();
                    String is_pay_lender = dataBean.getIs_pay_lender();
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    lenders_describe = dataBean.getLenders_describe();
                    String realName = dataBean.getRealName();
                    System.out.println("用户状态：" + is_lenders);
                    // id_num is saved as the realname flag, which onClick compares with "1".
                    QuJingUserUtil.saverealname(CertificationFistActivity.this, id_num);
                    QuJingUserUtil.savebankcard(CertificationFistActivity.this, bankcard_pass);
                    QuJingUserUtil.saveoperator(CertificationFistActivity.this, china_mobile);
                    // is_lenders becomes the userType that picks the images and blocks a second
                    // lender application.
                    QuJingUserUtil.saveUserType(CertificationFistActivity.this, is_lenders);
                    QuJingUserUtil.saveIsPayLender(CertificationFistActivity.this, is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(CertificationFistActivity.this, credit_money);
                    QuJingUserUtil.savezhimapass(CertificationFistActivity.this, zhima_pass);
                    QuJingUserUtil.saveUserName2(CertificationFistActivity.this, realName);
                    // Called only after all the saves, so the dialog's button handler reads the
                    // updated flags.
                    initwhoborrow();
                }

                // A failure is ignored: no dialog opens and type is unchanged.
                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the fee names and amounts, stores them, and then branches on the stored isPayLender
     * value.
     */
    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(CertificationFistActivity.this);
            VersionUtil.getVersion(mContext);
            jsonObject.put("customer_id", customer_id);
            GetPayMoney getPayMoney = new GetPayMoney(this);
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    String see_money = result.getData().getSee_money();
                    String see_name = result.getData().getSee_name();
                    QuJingUserUtil.saveAutoMoney(mContext, auth_money);
                    QuJingUserUtil.saveAutoName(mContext, auth_name);
                    // The stored lenders_money is read again when the button is pressed and is
                    // sent as pay_money.
                    QuJingUserUtil.saveLendersMoney(mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(mContext, lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext, see_money);
                    QuJingUserUtil.saveSeeName(mContext, see_name);

                    QuJingUserUtil.getUserType(CertificationFistActivity.this);
                    QuJingUserUtil.getLendersName(CertificationFistActivity.this);
                    QuJingUserUtil.getLendersMoney(CertificationFistActivity.this);
                    // This value comes from storage, that is from an earlier initmoney save, not
                    // from this response.
                    String isPayLender = QuJingUserUtil.getIsPayLender(CertificationFistActivity.this);
                    // Any value other than "0" or "1" does nothing.
                    if (isPayLender.equals("0")) {
                        initmoney(); //用户表
                    } else if (isPayLender.equals("1")) {
                        ToastUtil.showToast(CertificationFistActivity.this, "前往发布！");
                        startActivity(new Intent(CertificationFistActivity.this, EditorActivity.class));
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

    private void initwhoborrow() {   //初始化弹出可借钱人
        // initdialog runs before type is set, so with type at 0 from onResume the dialog gets the
        // "继续" button style, no close image, and stays cancelable.
        if (lenders_describe != null) {
            initdialog();
            SpannableStringBuilder ssb = new SpannableStringBuilder(lenders_describe);
            tv_pay.setText(ssb);
            alertDialog.show();
            // Set after show, so the first button press enters the type 1 branch.
            type = 1;
        }

    }

    /**
     * 支付框
     */
    private void initdialog() {
        // Each call inflates a new dialog_pay layout and rebinds btn_paymoney, tv_pay, cloce and
        // iv_dialog_bg to it. Callers fill in the content after this call and before show. The
        // button style and cancelability depend on type at the moment of the call.
        type2 = 1;
        AlertDialog.Builder dialog = new AlertDialog.Builder(CertificationFistActivity.this, R.style.AlertDialog);
        View inflate = LayoutInflater.from(CertificationFistActivity.this).inflate(R.layout.dialog_pay, null);   //加载支付框的布局
        btn_paymoney = inflate.findViewById(R.id.btn_paymoney);
        tv_pay = inflate.findViewById(R.id.tv_pay1);
        cloce = inflate.findViewById(R.id.iv_cloce1);
        iv_dialog_bg = inflate.findViewById(R.id.iv_dialog_bg);
        // Both buttons go to onClick, where the close image resets type and the pay button
        // dispatches on it.
        btn_paymoney.setOnClickListener(this);  //支付点击事件
        cloce.setOnClickListener(this);  //关闭点击事件
        if (type == 0) {
            btn_paymoney.setText("继续");
            btn_paymoney.setTextColor(getResources().getColor(R.color.view_bg));
            btn_paymoney.setBackgroundResource(R.drawable.ring_bg);
        }
        dialog.setView(inflate);
        alertDialog = dialog.create();
        // Every non-zero step shows the close image and blocks dismissal by an outside tap, so
        // leaving the dialog goes through a listened-to click.
        if (type != 0) {
            cloce.setVisibility(View.VISIBLE);
            alertDialog.setCancelable(false);  //按空白处不取消弹框
        }
    }

    /**
     * Places the order to become a lender, paid in 金豆 for lendersMoney. A success sets type 4 and
     * a failure with code 2 sets type 3, each with its own dialog.
     */
    public void getinitpay() {
        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(CertificationFistActivity.this);
            json.put("customer_id", customer_id);   //客户ID
            json.put("applyloan_id", "1");    //申请贷款ID
            json.put("order_type", "2");   //支付类型
            json.put("pay_type", "1");   //金豆支付
            json.put("pay_category", "2");  //成为出借人
            json.put("pay_money", lendersMoney);
            // The customer's own id fills both the checker and the viewed-person fields.
            json.put("check_person", customer_id);
            json.put("be_viewed_person", customer_id);
            json.put("package_id", "");
            json.put("money_type", "1");
            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    // The concatenation turns the numeric code into a string, for example 0 into
                    // "0".
                    String code = "" + result.getCode();
                    String msg = result.getMsg();
                    System.out.println("abc成功code：" + code);
                    System.out.println("abc成功msg：" + msg);
                    // Only code "0" counts as success; any other code arriving here shows nothing
                    // and leaves type at 2.
                    if (code.equals("0")) {
                        // type is still 2 here, so the result dialog shows the close image and
                        // cannot be cancelled.
                        initdialog();
                        btn_paymoney.setText("去发布");
                        String str = "恭喜您成为出借人！\n赶快去发布您的出借信息吧！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        btn_paymoney.setBackgroundResource(R.drawable.applybutton);
                        iv_dialog_bg.setImageResource(R.drawable.becomelenders);
                        alertDialog.show();
                        type = 4;   //成功
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("异常");
                    // The string passed as url is parsed into a PostDataBean; only code 2,
                    // insufficient 金豆, is handled, and any other failure shows nothing.
                    PostDataBean postDataBean = GsonUtil.json2bean(url, PostDataBean.class);
                    if (("" + postDataBean.getCode()).equals("2")) {
                        initdialog();
                        btn_paymoney.setText("去购买");
                        String str = "账户金豆不足！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        iv_dialog_bg.setImageResource(R.drawable.lackbalance);
                        alertDialog.show();
                        // The next button press opens GoldCoinActivity so the user can buy more
                        // 金豆.
                        type = 3;   //金豆不足

                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
