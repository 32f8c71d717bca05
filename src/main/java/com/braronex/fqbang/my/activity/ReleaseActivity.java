/*
 * Shows the user's own published lending entry with a switch that hides or shows it, and runs a
 * multi-step dialog for becoming a lender. onResume loads the first entry and refreshes the
 * verification and lender flags that every later step reads from QuJingUserUtil storage. The title
 * bar's right button starts a request chain that goes initcredit, initpaymoney, then either
 * initmoney and the description dialog or straight to EditorActivity. The field type holds the
 * dialog step, and onClick dispatches on it. getinitpay places the fee order and opens the success
 * or low-balance dialog from its callbacks.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetDisplay;
import com.braronex.fqbang.my.bean.GetDisplayDataBean;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetMyRelease;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.LendersDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.view.TitleBar;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_myrelease_username;//用户名
    private TextView tv_my_borrowingtime;//借款周期
    private TextView tv_my_lendingmoney;//我的出借金额
    private CustomShapeImageView head_imageview;//头像
    private Switch switch_check;//发布显示开关
    private TextView tv_release_prompt;//发布提示语
    private LinearLayout ll_release_list;//包含发布的布局
    /**
     * Row holding the display switch; hidden unless the stored user type is "1".
     */
    private LinearLayout ll_switch;
    private View view_switch;
    private TitleBar tb_title;
    private int type2 = 0;
    /**
     * Dialog step read by onClick and initdialog: 0 for none or reset, 1 for the lender
     * description, 2 for the fee confirmation, 3 for low balance, and 4 for the success dialog.
     */
    private int type = 0;
    private String getrealname;//实名验证
    private String getoperator;//运营商验证
    private String getzhimapass;//芝麻验证
    private String getface;


    /**
     * Refreshed from storage on every click; findViews declares a local of the same name instead
     * of using this field.
     */
    private String userType;

    private int type3 = 0;
    @Override
    protected int setContentView() {
        return R.layout.activity_release;
    }

    @Override
    protected void findViews() {
        //沉浸状态栏
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));

        tv_myrelease_username = (TextView) findViewById(R.id.tv_myrelease_username);
        tv_my_borrowingtime = (TextView) findViewById(R.id.tv_my_borrowingtime);
        tv_my_lendingmoney = (TextView) findViewById(R.id.tv_my_lendingmoney);
        head_imageview = (CustomShapeImageView) findViewById(R.id.head_imageview_release);
        tv_release_prompt = (TextView) findViewById(R.id.tv_release_prompt);
        ll_release_list = (LinearLayout) findViewById(R.id.ll_release_list);
        switch_check = (Switch) findViewById(R.id.switch_check);
        ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
        view_switch= findViewById(R.id.view_switch);
        tb_title = (TitleBar) findViewById(R.id.tb_title);
        // Reads the type saved by an earlier credit refresh. Nothing in this class hides the row
        // again once it is shown.
        String userType = QuJingUserUtil.getUserType(this);
        if(userType.equals("1")){
            ll_switch.setVisibility(View.VISIBLE);
            view_switch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListensers() {
        // A click listener rather than a checked-change listener, so the setChecked calls in the
        // display callbacks do not send another request.
        switch_check.setOnClickListener(this);
        // Only the right button acts; the other callbacks are empty.
        tb_title.setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onRightClick(View v) {
                // "1" tells initcredit to go on to the fee lookup and the lender flow after saving
                // the flags.
                initcredit("1");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here restarts the dialog flow from its first step each time this screen comes
        // back to the front, unless one of its dialogs is still open (e.g. step 1 after a visit to
        // certification), whose button then goes on from its own step.
        if (alertDialog == null || !alertDialog.isShowing()) {
            type = 0;
        }
        initpostlist();
        // "0" only refreshes the stored flags, for example after the user returns from
        // certification.
        initcredit("0");
    }
    //获取借钱实名信息
    private void initcredit(String msg) {

        try {
            String customer_id = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",customer_id);

            GetMoney getMoney = new GetMoney(this);
            getMoney.getmoney(jsonObject, null, true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean dataBean = result.getData();
                    String id_num = dataBean.getId_num();//获取实名验证参数
                    String bankcard_pass = dataBean.getBankcard_pass();//获取银行卡验证参数
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();//获取你的用户状态
                    String is_pay_lender = dataBean.getIs_pay_lender();//是否支付出借人费用
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String is_pay_self = dataBean.getIs_pay_self();
                    String realName = dataBean.getRealName();
                    System.out.println("用户状态："+is_lenders);

                    // Saved before the chain goes on because initpaymoney reads the pay-lender
                    // flag back from storage, not from this result.
                    QuJingUserUtil.saverealname(ReleaseActivity.this,id_num);
                    QuJingUserUtil.savebankcard(ReleaseActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(ReleaseActivity.this,china_mobile);
                    QuJingUserUtil.saveUserType(ReleaseActivity.this,is_lenders);
                    QuJingUserUtil.saveIsPayLender(ReleaseActivity.this,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(ReleaseActivity.this,credit_money);
                    QuJingUserUtil.savezhimapass(ReleaseActivity.this,zhima_pass);
                    QuJingUserUtil.saveUserName2(ReleaseActivity.this,realName);

                    if(msg.equals("1")){
                        initpaymoney();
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

    //获取我的发布
    private void initpostlist() {
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);

            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("type", "2");

            GetMyRelease getMyRelease = new GetMyRelease(mContext);
            getMyRelease.getCode(json, null, true, new BaseNetCallBack<LendersDataBean>() {
                @Override
                public void onSuccess(LendersDataBean result) {

                    List<LendersDataBean.DataBean> data = result.getData();

                    int size = data.size();


                    // INVISIBLE keeps the list's layout space while the prompt is shown in its
                    // place.
                    if (size == 0) {
                        ll_release_list.setVisibility(View.INVISIBLE);
                        tv_release_prompt.setVisibility(View.VISIBLE);
                    } else {

                        // Only element 0 is displayed; any further entries are ignored.
                        String is_show = data.get(0).getIs_show();
                        tv_release_prompt.setVisibility(View.INVISIBLE);
                        ll_release_list.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(data.get(0).getHead_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(head_imageview);
                        tv_myrelease_username.setText(data.get(0).getReal_name());
                        tv_my_borrowingtime.setText(data.get(0).getLoan_cycle());
                        tv_my_lendingmoney.setText(data.get(0).getLoan_money());

                        // Server value "0" maps to a checked switch and "1" to unchecked; any
                        // other value leaves the switch as it was. initrelease uses the same
                        // mapping.
                        if (is_show.equals("0")) {
                            switch_check.setChecked(true);

                        } else if (is_show.equals("1")) {
                            switch_check.setChecked(false);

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

    //获取费用信息
    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            jsonObject.put("customer_id",customer_id);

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

                    QuJingUserUtil.saveAutoMoney(mContext,auth_money);
                    QuJingUserUtil.saveAutoName(mContext,auth_name);
                    QuJingUserUtil.saveLendersMoney(mContext,lenders_money);
                    QuJingUserUtil.saveLendersName(mContext,lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext,see_money);
                    QuJingUserUtil.saveSeeName(mContext,see_name);

                    String userType = QuJingUserUtil.getUserType(ReleaseActivity.this);
                    String lendersName = QuJingUserUtil.getLendersName(ReleaseActivity.this);
                    String lendersMoney = QuJingUserUtil.getLendersMoney(ReleaseActivity.this);

                    String IsPayLender = QuJingUserUtil.getIsPayLender(ReleaseActivity.this);
                    if(IsPayLender.equals("0")){
                        initmoney();
                    }else if(IsPayLender.equals("1")){
                        ToastUtil.showToast(ReleaseActivity.this,"前往发布！");
                        startActivity(new Intent(ReleaseActivity.this,EditorActivity.class));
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

    //获取借钱实名信息
    private void initmoney() {

        String customer_id = QuJingUserUtil.getUserId(this);
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",customer_id);

            GetMoney getMoney = new GetMoney(this);
            getMoney.getmoney(jsonObject, null, true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {

                    GetMoneyDataBean.DataBean dataBean = result.getData();
                    String id_num = dataBean.getId_num();//获取实名验证参数
                    String bankcard_pass = dataBean.getBankcard_pass();//获取银行卡验证参数
                    String china_mobile = dataBean.getChina_mobile();
                    String is_lenders = dataBean.getIs_lenders();//获取你的用户状态
                    String is_pay_lender = dataBean.getIs_pay_lender();//是否支付出借人费用
                    String credit_money = dataBean.getCredit_money();
                    String zhima_pass = dataBean.getZhima_pass();
                    String realName = dataBean.getRealName();
                    lenders_describe = dataBean.getLenders_describe();
                    System.out.println("用户状态："+is_lenders);

                    QuJingUserUtil.saverealname(ReleaseActivity.this,id_num);
                    QuJingUserUtil.savebankcard(ReleaseActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(ReleaseActivity.this,china_mobile);
                    QuJingUserUtil.saveUserType(ReleaseActivity.this,is_lenders);
                    QuJingUserUtil.saveIsPayLender(ReleaseActivity.this,is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(ReleaseActivity.this,credit_money);
                    QuJingUserUtil.savezhimapass(ReleaseActivity.this,zhima_pass);
                    QuJingUserUtil.saveUserName2(ReleaseActivity.this,realName);
                    initwhoborrow();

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
     * Description text for the first dialog, set by initmoney and read by initwhoborrow.
     */
    private String lenders_describe;
    //显示成为出借人的说明弹窗
    private void initwhoborrow() {

        if(lenders_describe!=null){
            // Built while type is still 0, so the button gets the "继续" style and the close icon is
            // not made visible.
            initdialog();
            SpannableStringBuilder ssb = new SpannableStringBuilder(lenders_describe);
            tv_pay.setText(ssb);
            alertDialog.show();
            // Set after initdialog so the builder still sees 0. The next button press then runs
            // the step-1 branch of onClick.
            type = 1;
        }

    }

    @Override
    public void onClick(View v) {
        getrealname = QuJingUserUtil.getrealname(this);
        getoperator = QuJingUserUtil.getoperator(this);
        getface = QuJingUserUtil.getface(this);
        userDetailPass = QuJingUserUtil.getUserDetailPass(this);
        getzhimapass = QuJingUserUtil.getzhimapass(this);
        userType = QuJingUserUtil.getUserType(this);
        switch (v.getId()){
            case R.id.btn_paymoney:
                lendersName = QuJingUserUtil.getLendersName(mContext);
                lendersMoney = QuJingUserUtil.getLendersMoney(mContext);
                // Step 1 advances only when both the real-name flag and the zhima flag are "1".
                // Otherwise the dialog stays open and the user is sent to certification.
                if (type == 1){
                    if(getrealname.equals("1")&&getzhimapass.equals("1")){
                        alertDialog.dismiss();
                        // Rebuilt with type 1, so this dialog shows the close icon and cannot be
                        // cancelled with back or an outside touch.
                        initdialog();
                        iv_dialog_bg.setImageResource(R.drawable.applylenders);
                        // Fee name followed by fee amount, both read from storage just above.
                        String string = lendersName+lendersMoney+"金豆";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
                        tv_pay.setText(ssb);
                        alertDialog.show();
                        type = 2;
                    }else {
                        ToastUtil.showToast(this,"请先进行信用认证");
                        startActivity(new Intent(ReleaseActivity.this,CertificationActivity.class));
                    }
                }else if (type == 2){
                    alertDialog.dismiss();
                    btn_paymoney.setText("继续");
                    btn_paymoney.setBackgroundResource(R.drawable.ring_bg);
                    iv_dialog_bg.setImageResource(R.drawable.applylenders);
                    getinitpay();
                }else if (type == 3){
                    alertDialog.dismiss();
                    startActivity(new Intent(ReleaseActivity.this,GoldCoinActivity.class));
                }else if(type == 4){
                    alertDialog.dismiss();
                    startActivity(new Intent(ReleaseActivity.this,EditorActivity.class));
                }
                break;

            // Closing resets the step, so the next attempt starts again at the description dialog.
            case R.id.iv_cloce1:
                type = 0;
                alertDialog.dismiss();
                break;
            case R.id.switch_check:
               initrelease();
                break;
        }
    }
    //显示状态接口
    private void initrelease() {


        try {
            String userId = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id",userId);

            if (switch_check.isChecked() == true){
                jsonObject.put("type","0");
            }else if (switch_check.isChecked() == false){
                jsonObject.put("type","1");
            }
            GetDisplay getDisplay = new GetDisplay(this);
            getDisplay.getdisplay(jsonObject, switch_check, true, new BaseNetCallBack<GetDisplayDataBean>() {
                @Override
                public void onSuccess(GetDisplayDataBean result) {
                    String is_show = result.getIs_show();
                    if (is_show.equals("0")){
                        switch_check.setChecked(true);

                        ToastUtil.showToast(ReleaseActivity.this,"隐藏发布");
                    } else if (is_show.equals("1")){
                        switch_check.setChecked(false);
                        ToastUtil.showToast(ReleaseActivity.this,"显示发布");
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("fabu--------------------");
                    // Undoes the user's toggle. For example, turning the switch on sends "0"; if
                    // the request fails, the switch is set back to off.
                    if(switch_check.isChecked()) {

                        switch_check.setChecked(false);
                    }else if(!switch_check.isChecked()){
                        switch_check.setChecked(true);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by each initdialog call. The view fields below always refer to the latest dialog.
     */
    private AlertDialog alertDialog;
    private Button btn_paymoney;//去支付
    private TextView tv_pay;//提示文字
    private ImageView cloce;//关闭
    private String lendersName;
    /**
     * Fee amount read from storage on each dialog button click and sent as pay_money by
     * getinitpay.
     */
    private String lendersMoney;
    private ImageView iv_dialog_bg;//弹窗背景图片
    private String userDetailPass;
    /**
     * Inflates a new dialog_pay view and routes its button and close icon to this onClick, so
     * every dialog step goes through one switch. It does not show the dialog; each caller sets the
     * text and then calls show.
     */
    private void initdialog() {
        type2 = 1;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);
        btn_paymoney.setOnClickListener(this);
        cloce.setOnClickListener(this);
        // Style used only for the first step.
        if (type == 0){
            btn_paymoney.setText("继续");
            btn_paymoney.setTextColor(getResources().getColor(R.color.view_bg));
            btn_paymoney.setBackgroundResource(R.drawable.ring_bg);
        }
        dialog.setView(inflate);
        alertDialog = dialog.create();
        // Any later step shows the close icon and blocks cancelling, so the dialog is left only by
        // its button or by the close icon, which resets type.
        if(type != 0){
            cloce.setVisibility(View.VISIBLE);
            alertDialog.setCancelable(false);
        }

    }

    /**
     * Creates the lender-fee order for the current user, paying the stored fee amount. The user is
     * passed as both check_person and be_viewed_person.
     */
    public void getinitpay() {

        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            json.put("customer_id", customer_id);
            json.put("applyloan_id", "1");
            json.put("order_type", "2");

            json.put("pay_type", "1");
            json.put("pay_category", "2");
            json.put("pay_money", lendersMoney);
            json.put("check_person", customer_id);
            json.put("be_viewed_person", customer_id);
            json.put("package_id", "");
            json.put("money_type", "1");
            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {

                    // Appending "" turns the code into a string, so it can be compared with "0".
                    String code = result.getCode() + "";
                    String msg = result.getMsg();
                    System.out.println("abc成功code："+code);
                    System.out.println("abc成功msg："+msg);
                    // Only code "0" opens the success dialog; any other code in a successful reply
                    // shows nothing.
                    if(code.equals("0")){
                        // type is still 2 here, so this dialog also shows the close icon and
                        // cannot be cancelled.
                        initdialog();
                        btn_paymoney.setText("去发布");
                        String string = "恭喜您成为出借人！\n赶快去发布您的出借信息吧！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
                        tv_pay.setText(ssb);
                        btn_paymoney.setBackgroundResource(R.drawable.applybutton);
                        iv_dialog_bg.setImageResource(R.drawable.becomelenders);
                        alertDialog.show();
                        type = 4;
                    }
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                    System.out.println("异常");
                    // This path parses the reply body as a PostDataBean. Code "2" opens the
                    // low-balance dialog, whose button leads to GoldCoinActivity.
                    PostDataBean postDataBean = GsonUtil.json2bean(result, PostDataBean.class);
                    String code = postDataBean.getCode()+"";
                    // Failure codes other than "2" show nothing, and the current dialog is already
                    // dismissed.
                    if(code.equals("2")){
                        initdialog();
                        btn_paymoney.setText("去购买");
                        String string1 = "账户金豆不足！";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(string1);
                        tv_pay.setText(ssb);
                        iv_dialog_bg.setImageResource(R.drawable.lackbalance);
                        alertDialog.show();
                        type = 3;
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
