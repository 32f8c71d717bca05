/*
 * Shows one IOU's details, fetched from the server by the iou_number passed in the intent, and
 * lets the user accept or refuse it. setListensers sends the iou_number that findViews reads, so
 * it needs findViews to run first; its response fills the views and shows the accept/refuse row
 * only for status "0". Every click goes through onClick, including clicks on views inside the
 * dialogs built at runtime. Accepting goes through a reminder dialog to getorderstatus, which
 * posts the decision and then has initapplyjpsh ask the server for a push notice. The pay helpers
 * post a coin order, and when the server answers code 2 they turn the pay dialog into a buy-coins
 * prompt, with the type field picking what the dialog's button does next.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.DetalisDataBean;
import com.braronex.fqbang.my.bean.GetApplyJPsh;
import com.braronex.fqbang.my.bean.GetDetails;
import com.braronex.fqbang.my.bean.GetOrderStatus;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看借条详情
 */
public class BorrowDetails1Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_lend_complete_idcard1;
    private TextView tv_lend_complete_adress1;
    private TextView tv_borrow_complete_name;
    private TextView tv_lend_complete_name;
    private TextView tv_borrow_ordernum;
    private TextView tv_borrow_ordermoney;
    private TextView tv_borrow_ordercycle;
    private TextView tv_borrow_orderalso;
    private TextView tv_borrow_orderwithin;
    private TextView tv_borrow_orderpurpose1;
    private TextView tv_look_details;
    private ImageView iv_details1_back, iv_borrow_complete_icon, iv_lend_complete_icon;
    /**
     * borrow_person_id stays null until the details response arrives, and is then sent as
     * sender_id to CreditActivity.
     */
    private String borrow_person_id, money;
    private Button btn_confirm_details_sure, btn_confirm_details_no, btn_paymoney;
    /**
     * Read from the intent in findViews; it is the iou_id of every request here and goes to both
     * screens that need an IOU number.
     */
    private String iou_number;
    private String status;
    private TextView tv_borrow_complete_idcard21;
    private TextView tv_borrow_complete_adress21;
    private TextView tv_lenders2_orderalso1;
    private TextView tv_borrow_agreement, tv_three_agreement;
    private TextView tv_borrow_agreement_msg, tv_three_agreement_msg;
    /**
     * Rows holding the refuse and accept buttons; the details response makes them visible only
     * when status is "0".
     */
    private RelativeLayout btn_confirm_details_no1;
    private RelativeLayout btn_confirm_details_sure1;
    @Override
    protected int setContentView() {
        return R.layout.activity_borrow_details_upload_confirm1;
    }

    @Override
    protected void findViews() {
        // Tints the status bar with the app's status bar colour before any view is bound.
        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        Intent intent = getIntent();
        String usertype = intent.getStringExtra("usertype");
        // Kept in a field because the details request, the agreement link and every accept or
        // refuse call use this same value.
        iou_number = intent.getStringExtra("iou_number");
        tv_borrow_complete_name = (TextView) findViewById(R.id.tv_borrow_complete_name21);
                tv_lend_complete_name = (TextView) findViewById(R.id.tv_lend_complete_name1);
        tv_borrow_ordernum = (TextView) findViewById(R.id.tv_borrow_ordernum1);
        tv_borrow_ordermoney = (TextView) findViewById(R.id.tv_borrow_ordermoney1);
        tv_borrow_ordercycle = (TextView) findViewById(R.id.tv_borrow_ordercycle1);
        tv_borrow_orderalso = (TextView) findViewById(R.id.tv_borrow_orderalso1);
        tv_borrow_orderwithin = (TextView) findViewById(R.id.tv_borrow_orderwithin1);
        tv_borrow_orderpurpose1 = (TextView) findViewById(R.id.tv_borrow_orderpurpose1);
        tv_look_details = (TextView) findViewById(R.id.tv_look_details);
        tv_borrow_agreement = (TextView) findViewById(R.id.tv_borrow_agreement);
        tv_three_agreement = (TextView) findViewById(R.id.tv_three_agreement);

        //借款人的证件号，住址
        tv_lend_complete_idcard1 = (TextView) findViewById(R.id.tv_lend_complete_idcard1);
        tv_lend_complete_adress1 = (TextView) findViewById(R.id.tv_lend_complete_adress1);
        //出借人证件号，住址
        tv_borrow_complete_idcard21 = (TextView) findViewById(R.id.tv_borrow_complete_idcard21);
        tv_borrow_complete_adress21 = (TextView) findViewById(R.id.tv_borrow_complete_adress21);
        //借款时间
        tv_lenders2_orderalso1 = (TextView) findViewById(R.id.tv_lenders2_orderalso1);

        tv_borrow_agreement_msg = (TextView) findViewById(R.id.tv_borrow_agreement_msg);
        tv_three_agreement_msg = (TextView) findViewById(R.id.tv_three_agreement_msg);
        btn_confirm_details_no1 = (RelativeLayout) findViewById(R.id.btn_confirm_details_no1);
        btn_confirm_details_sure1 = (RelativeLayout) findViewById(R.id.btn_confirm_details_sure1);

        // Both agreement labels open AgreementWebActivity through onClick, with different type
        // extras.
        tv_borrow_agreement.setOnClickListener(this);
        tv_three_agreement.setOnClickListener(this);

        // The link to CreditActivity is shown only for user type "1"; for other types it keeps
        // whatever visibility the layout gives it.
        if (QuJingUserUtil.getUserType(mContext).equals("1")) {
            tv_look_details.setVisibility(View.VISIBLE);
        }

        tv_look_details.setOnClickListener(this);
        // These buttons sit inside the two RelativeLayout rows, so they can only be reached once
        // the response has shown those rows.
        btn_confirm_details_sure = (Button) findViewById(R.id.btn_confirm_details_sure);
        btn_confirm_details_sure.setOnClickListener(this);
        btn_confirm_details_no = (Button) findViewById(R.id.btn_confirm_details_no);
        btn_confirm_details_no.setOnClickListener(this);
        iv_details1_back = (ImageView) findViewById(R.id.iv_details1_back);
        iv_details1_back.setOnClickListener(this);
    }

    @Override
    protected void setListensers() {
        String usertype = QuJingUserUtil.getUserType(mContext);
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            // The body pairs the logged-in customer_id with the IOU id from the intent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("iou_id", iou_number);
            GetDetails getDetails = new GetDetails(this);
            // Only success changes the screen; on failure the views keep their layout text and
            // status stays null.
            getDetails.getdetails(jsonObject, null, true, new BaseNetCallBack<DetalisDataBean>() {
                @Override
                public void onSuccess(DetalisDataBean result) {
                    DetalisDataBean.DataBean data = result.getData();
                    System.out.println("查看详情:" + data.getBorrow_mobile());
                    // This local hides the field iou_number, which still holds the intent extra.
                    // borrow_person_id is kept in its field for the details link.
                    String iou_number = data.getIou_number();
                    borrow_person_id = data.getBorrow_person_id();
                    String borrow_real_name = data.getBorrow_real_name();
                    String borrow_headimg = data.getBorrow_headimg();
                    String borrow_id_num = data.getBorrow_id_num();
                    String borrow_mobile = data.getBorrow_mobile();
                    String borrow_birthplace = data.getBorrow_birthplace();

                    String lend_id = data.getLend_id();
                    String lend_real_name = data.getLend_real_name();
                    String lend_headimg = data.getLend_headimg();
                    String lend_id_num = data.getLend_id_num();
                    String lend_mobile = data.getLend_mobile();
                    String lend_birthplace = data.getLend_birthplace();
                    String ctime = data.getCtime();

                    String borrow_money = data.getBorrow_money();
                    String borrow_time = data.getBorrow_time();
                    String repayment_time = data.getRepayment_time();
                    String borrow_end_time = data.getBorrow_end_time();
                    String overdue_fee = data.getOverdue_fee();
                    // status is copied to a field too. onClick later passes it to CreditActivity,
                    // and a click before this response arrives sends null.
                    status = data.getStatus();
                    String borrow_purpose = data.getBorrow_purpose();
                    String initiator = data.getInitiator();
                    String be_overdue = data.getBe_overdue();
                    String loan_agreement = data.getLoan_agreement();
                    String inter_service_agreement = data.getInter_service_agreement();

                    // Maps the status code to a label, e.g. "3" shows 申请还款; a code outside 0 to 5
                    // leaves the label unchanged, and only "0" offers the accept and refuse rows.
                    if (status.equals("0")) {
                        tv_borrow_orderpurpose1.setText("等待");
                        btn_confirm_details_sure1.setVisibility(View.VISIBLE);
                        btn_confirm_details_no1.setVisibility(View.VISIBLE);
                    } else if (status.equals("1")) {
                        tv_borrow_orderpurpose1.setText("已确认");
                    }else if (status.equals("2")) {
                        tv_borrow_orderpurpose1.setText("已拒绝");
                    } else if (status.equals("4")) {
                        tv_borrow_orderpurpose1.setText("已还清");
                    } else if (status.equals("5")) {
                        tv_borrow_orderpurpose1.setText("已逾期");
                    } else if (status.equals("3")) {
                        tv_borrow_orderpurpose1.setText("申请还款");
                    }
                    // As the comments in findViews say, the tv_lend_* views hold the borrower's
                    // details and the tv_borrow_complete_* views hold the lender's, so the fields
                    // cross over here on purpose.
                    tv_lend_complete_name.setText(borrow_real_name);
                    tv_lend_complete_idcard1.setText(borrow_id_num);
                    tv_lend_complete_adress1.setText(borrow_birthplace);
                    tv_borrow_complete_name.setText(lend_real_name);
                    tv_borrow_complete_idcard21.setText(lend_id_num);
                    tv_borrow_complete_adress21.setText(lend_birthplace);
                    // This is the number from the response, so the screen shows the server's value
                    // even though later requests still send the intent's value.
                    tv_borrow_ordernum.setText(iou_number);
                    tv_borrow_ordermoney.setText(borrow_money);
                    tv_borrow_ordercycle.setText(borrow_time);
                    // ctime fills the row that findViews marks as the borrowing time.
                    tv_lenders2_orderalso1.setText(ctime);
                    tv_borrow_orderalso.setText(borrow_end_time);
                    tv_borrow_orderwithin.setText(borrow_purpose);
                    // The two agreement rows show the agreement texts from the response; tapping
                    // their labels opens the full pages.
                    tv_borrow_agreement_msg.setText(loan_agreement);
                    tv_three_agreement_msg.setText(inter_service_agreement);

                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // Failure is only logged, so the user sees an unfilled screen with no message.
                    System.out.println("产看借条详情异常BorrowDetailsActivity url：" + url);
                    System.out.println("产看借条详情异常BorrowDetailsActivity errorType：" + errorType);
                    System.out.println("产看借条详情异常BorrowDetailsActivity errorCode：" + errorCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // The activity is the click listener for its own views and for views in both dialogs, so
        // ids from the dialog layouts appear in this switch too.
        switch (view.getId()) {
            case R.id.iv_details1_back:
                finish();
                break;
            case R.id.tv_borrow_agreement:
                Intent intent2 = new Intent(this, AgreementWebActivity.class);
                // The loan agreement page gets type "2" plus the IOU number; the third-party
                // agreement gets type "3" and no number.
                intent2.putExtra("type", "2");
                intent2.putExtra("iou_number", iou_number);
                startActivity(intent2);
                break;
            case R.id.tv_three_agreement:
                Intent intent3 = new Intent(this, AgreementWebActivity.class);
                intent3.putExtra("type", "3");
                startActivity(intent3);
                break;
            case R.id.tv_look_details:
                // CreditActivity receives the intent's IOU number and the borrower id and status
                // from the response; both are null if tapped before the response arrives.
                Intent intent = new Intent(this, CreditActivity.class);
                intent.putExtra("iou_number", iou_number);
                intent.putExtra("sender_id", borrow_person_id);
                intent.putExtra("status", status);
                intent.putExtra("flag_type", "1");
                intent.putExtra("type", "2");
                intent.putExtra("pagetype", "3");
                startActivity(intent);
                break;
            case R.id.btn_confirm_details_sure:
                // Each tap builds a fresh reminder dialog and stores it in alertDialog, replacing
                // any earlier one.
                initdialog();
                alertDialog.show();
                break;
            case R.id.tv_continue:
                // Continue in the reminder dialog accepts the IOU right away; this path makes no
                // payment first.
                getorderstatus(iou_number, "1");
                break;
            case R.id.tv_remind_back:
                alertDialog.dismiss();
                break;
            case R.id.btn_paymoney:
                // type 0 starts the coin payment; type 2, set after a code 2 failure, sends the
                // user to buy coins instead.
                if (type == 0) {
                    alertDialog.dismiss();
                    getinitpay2();
                } else if (type == 2) {
                    alertDialog.dismiss();
                    startActivity(new Intent(this,GoldCoinActivity.class));
                }
                break;
            case R.id.btn_confirm_details_no:
                // finish is called right after the refuse request starts, so its success callback
                // runs after the screen has started closing.
                getorderstatus(iou_number, "2");
                finish();
                break;
            // The close icon exists only in the pay dialog built by initdialog2.
            case R.id.iv_cloce1:
                alertDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back with request code 200 closes this screen, whatever its
        // resultCode.
        if (requestCode == 200) {
            finish();
        }
    }

    /**
     * 是否确认接受借款申请
     *
     * @param action_type
     */
    private void getorderstatus(String iou_number, String action_type) {
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("iou_id", iou_number);
            jsonObject.put("type", action_type);
            GetOrderStatus getOrderStatus = new GetOrderStatus(mContext);
            // The request also gets the accept button as its view argument, unlike the other
            // requests here, which pass null.
            getOrderStatus.getOrder(jsonObject, btn_confirm_details_sure, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    // Refusing builds no dialog.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // Accepting asks for push notice "202" and refusing asks for "203", both tied
                    // to the same IOU id.
                    if (action_type.equals("1")) {
                        ToastUtil.showToast(mContext, "同意借款申请！");
                        initapplyjpsh("202", iou_number);
                    } else if (action_type.equals("2")) {
                        ToastUtil.showToast(mContext, "拒绝借款申请！");
                        initapplyjpsh("203", iou_number);
                    }

                    // backActivity runs here and again when the push-notice request in
                    // initapplyjpsh succeeds or fails, so one decision can trigger it twice.
                    backActivity();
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
     * Asks the server to push a notice of the given msgType about IOU id; it calls backActivity
     * when the request ends either way, but not if building the JSON throws.
     */
    private void initapplyjpsh(String msgType, String id) {
        try {
            String userid = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", msgType);
            // applyloanId is sent as an empty string; the IOU goes in iouid.
            jsonObject.put("applyloanId", "");
            jsonObject.put("iouid", id);
            jsonObject.put("customerId", userid);
            GetApplyJPsh getApplyJPsh = new GetApplyJPsh(mContext);
            getApplyJPsh.getApplyjpsh(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("成功通知后台进行推送！");
                    backActivity();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    backActivity();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One field holds whichever dialog was built last, so dismiss calls in onClick and the
     * callbacks only reach the latest dialog.
     */
    private AlertDialog alertDialog;
    private TextView tv_remind_back;
    private TextView tv_continue;
    private TextView tv_pay;
    private ImageView cloce, iv_dialog_bg;
    /**
     * 0 means the pay button pays; 2 means it opens GoldCoinActivity. Only the code 2 failure in
     * getinitpay2 sets 2.
     */
    private int type = 0;

    /**
     * 确认支付提醒弹窗
     */
    private void initdialog() {
        // Builds the accept reminder dialog; its back and continue views route into onClick by id.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pay_remind, null);
        tv_remind_back = (TextView) view.findViewById(R.id.tv_remind_back);
        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        tv_remind_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        builder.setView(view);
        alertDialog = builder.create();
        //设置点击椋其他地方不会消失
        alertDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 0 here means that after the user returns from GoldCoinActivity, the next
        // tap on the pay button tries to pay again.
        type = 0;
    }

    /**
     * Builds the pay dialog and rebinds tv_pay, btn_paymoney and iv_dialog_bg to its views;
     * callers must call this before touching those fields.
     */
    private void initdialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay1);
        cloce = (ImageView) view.findViewById(R.id.iv_cloce1);
        btn_paymoney = (Button) view.findViewById(R.id.btn_paymoney);
        iv_dialog_bg = (ImageView) view.findViewById(R.id.iv_dialog_bg);
        // The close icon is made visible and routed to onClick, which dismisses alertDialog.
        cloce.setVisibility(View.VISIBLE);
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);
        builder.setView(view);
        alertDialog = builder.create();
        // This background is the default; the insufficient-coins branch replaces it after the
        // dialog is built.
        iv_dialog_bg.setImageResource(R.drawable.applylenders);
        //设置点击椋其他地方不会消失
        alertDialog.setCancelable(false);
    }


    /**
     * Fetches the fee list, stores each fee's amount and name through QuJingUserUtil, then shows
     * the pay dialog priced with the IOU fee.
     */
    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            String appversion = VersionUtil.getVersion(mContext);
            jsonObject.put("customer_id", customer_id);
            // The current user is both the viewer and the one being viewed.
            jsonObject.put("be_viewed_person", customer_id);
            GetPayMoney getPayMoney = new GetPayMoney(mContext);
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {
                    //存储各项收费金额和名称
                    String auth_money = result.getData().getAuth_money();
                    String auth_name = result.getData().getAuth_name();
                    String lenders_money = result.getData().getLenders_money();
                    String lenders_name = result.getData().getLenders_name();
                    String see_money = result.getData().getSee_money();
                    String see_name = result.getData().getSee_name();
                    String china_mobile_money = result.getData().getChina_mobile_money();
                    String china_mobile_name = result.getData().getChina_mobile_name();
                    String ious_money = result.getData().getIous_money();
                    String ious_name = result.getData().getIous_name();
                    // Each pair is saved for other screens to read; for the IOU fee only the
                    // amount is saved, not ious_name.
                    QuJingUserUtil.saveAutoMoney(mContext, auth_money);
                    QuJingUserUtil.saveAutoName(mContext, auth_name);
                    QuJingUserUtil.saveLendersMoney(mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(mContext, lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext, see_money);
                    QuJingUserUtil.saveSeeName(mContext, see_name);

                    QuJingUserUtil.saveChinaMobileMoney(mContext, china_mobile_money);
                    QuJingUserUtil.saveChinaMobileName(mContext, china_mobile_name);

                    QuJingUserUtil.saveIouMoney(mContext, ious_money);
                    System.out.println("运营商数据描述：" + china_mobile_name);
                    System.out.println("运营商数据金额：" + china_mobile_money);

                    // The dialog must exist before tv_pay is set, because initdialog2 is what
                    // binds tv_pay.
                    initdialog2();
                    //分别填入产品名称和金豆数
                    String sName = ious_name + "";
                    String sNumber = ious_money + "";
                    String spay = "金豆";
                    // The text is the fee name, the amount and 金豆 joined with no spaces, e.g. name
                    // 借条 and amount 10 give 借条10金豆; a null part prints as "null".
                    String str = sName + sNumber + spay;
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    tv_pay.setText(builder);
                    alertDialog.show();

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
     * Pays the IOU fee in coins and, once the order call succeeds, accepts the IOU through
     * getorderstatus with "1".
     */
    public void getinitpay2() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            // The amount comes from getIouMoney; initpaymoney stores the IOU fee with
            // saveIouMoney.
            String money = QuJingUserUtil.getIouMoney(this);

            jsonObject.put("customer_id", customer_id);
            jsonObject.put("applyloan_id", "");
            // The order, pay, category and money type codes are fixed, and the current user is
            // both check_person and be_viewed_person.
            jsonObject.put("order_type", "5");
            jsonObject.put("pay_type", "4");
            jsonObject.put("pay_category", "2");
            jsonObject.put("pay_money", money);
            jsonObject.put("check_person", customer_id);
            jsonObject.put("be_viewed_person", customer_id);
            jsonObject.put("package_id", "");
            jsonObject.put("money_type", "1");

            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("abc成功code：" + result.getCode());
                    System.out.println("abc成功msg：" + result.getMsg());
                    // Success checks no result code: any success response dismisses the dialog and
                    // goes on to accept.
                    alertDialog.dismiss();
                    getorderstatus(iou_number, "1");

                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("异常");
                    // The first failure argument is parsed as a JSON response body to read the
                    // server's code.
                    PostDataBean postDataBean = GsonUtil.json2bean(url, PostDataBean.class);
                    if (("" + postDataBean.getCode()).equals("2")) {
                        // Code 2 (compared as text, so a number 2 matches too) switches the flow:
                        // type becomes 2 and a new pay dialog is relabelled to buy coins with the
                        // low-balance image.
                        type = 2;
                        initdialog2();
                        btn_paymoney.setText("去购买");
                        String str = "账户金豆不足！";
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        tv_pay.setText(builder);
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
     * Posts the same coin order as getinitpay2 but with pay_type "1" and the money field as the
     * amount, and accepts the IOU only when the reply code is "0".
     */
    public void getinitpay() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            jsonObject.put("customer_id", customer_id);
            jsonObject.put("applyloan_id", "");
            jsonObject.put("order_type", "5");
            jsonObject.put("pay_type", "1");
            jsonObject.put("pay_category", "2");
            jsonObject.put("pay_money", money);
            jsonObject.put("check_person", customer_id);
            jsonObject.put("be_viewed_person", customer_id);
            jsonObject.put("package_id", "");
            jsonObject.put("money_type", "1");

            GetTheOrder getTheOrder = new GetTheOrder(this);
            getTheOrder.getBecome(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("abc成功code：" + result.getCode());
                    System.out.println("abc成功msg：" + result.getMsg());
                    // Unlike getinitpay2, success also needs code "0" before it shows a toast and
                    // sends the acceptance.
                    if (("" + result.getCode()).equals("0")) {
                        ToastUtil.showToast(BorrowDetails1Activity.this, "支付成功！");
                        getorderstatus(iou_number, "1");
                    }
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    PostDataBean postDataBean = GsonUtil.json2bean(url, PostDataBean.class);
                    // On code 2 it builds the reminder dialog and then sets text on the pay-dialog
                    // fields from the last initdialog2 call before showing alertDialog.
                    if (("" + postDataBean.getCode()).equals("2")) {
                        initdialog();
                        btn_paymoney.setText("去购买");
                        String str = "账户金豆不足！";
                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                        tv_pay.setText(builder);
                        iv_dialog_bg.setImageResource(R.drawable.lackbalance);
                        alertDialog.show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
