/*
 * Shows the details of one IOU, looked up by the "iou_number" intent extra, and runs the actions
 * that can be taken on it. findViews binds the views and calls initdata. The initdata callback
 * fills the screen and stores detailData, borrow_person_id, status and ioType, which onClick reads
 * later. The repay button takes one of two paths: it posts a status change through initowe, which
 * then sends a push event through initapplyjpsh and leaves the screen, or it loads repayment
 * figures through initdata3 into a dialog whose pay button calls pay with the fetched total. All
 * three dialog builders share one alertDialog field, so every dismiss call acts on whichever
 * dialog was built last.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.DetalisDataBean;
import com.braronex.fqbang.my.bean.GetApplyJPsh;
import com.braronex.fqbang.my.bean.GetBlackList;
import com.braronex.fqbang.my.bean.GetDetails;
import com.braronex.fqbang.my.bean.GetLoanRepaymentsDetailDataBean;
import com.braronex.fqbang.my.bean.GetOrderStatus;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.data.GetLoanRepaymentsDetail;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.api.GetAgreemenPayment;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款详情界面
 **/
public class BorrowDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_blacklist1;
    private TextView tv_borrow_complete_name;
    private TextView tv_lend_complete_name;
    private TextView tv_borrow_ordernum;
    private TextView tv_borrow_ordermoney;
    private TextView tv_borrow_ordercycle;
    private TextView tv_borrow_orderstatus;
    private TextView tv_borrow_orderpurpose;
    private Button btn_repay;
    private TextView tv_credit2;
    private TextView tv_borrowing2;
    private TextView tv_lend_complete_idcard;
    private TextView tv_lend_complete_adress;
    private TextView tv_owe_idcard2;
    private TextView tv_borrow_complete_adress2;
    private TextView tv_look_detailss;
    private RelativeLayout btn_trading1;
    /**
     * IOU id taken from the intent extra. It is sent as the iou_id request key and passed on to
     * the agreement page, the credit page and the repay and pay requests.
     */
    private String iou_number;
    private TextView tv_borrow_orderalso1;
    /**
     * Raw status code from the detail response. It stays null until initdata succeeds and is
     * forwarded unchanged to CreditActivity.
     */
    private String status;
    private TextView tv_borrow_agreement_msg;
    private TextView tv_three_agreement_msg;
    private TextView tv_borrow_ordercycle2;
    private LinearLayout ll_trading;
    /**
     * Detail payload kept from the last successful initdata response.
     */
    private DetalisDataBean.DataBean detailData;
    /**
     * Borrower id from the detail response. It is used as sender_id when opening CreditActivity
     * and as black_id when blacklisting.
     */
    private String borrow_person_id;
    /**
     * Shared by initdialog, initdialog2 and initdialog1, and each of them overwrites it. The back,
     * continue, blacklist-confirm and pay handlers therefore dismiss whichever dialog was created
     * most recently.
     */
    private AlertDialog alertDialog;
    private Button btn_pay1;
    private TextView tv_dialog_interest;
    private TextView tv_principal;
    private TextView tv_dialog_penaltyinterest;
    private TextView tv_dialog_total;
    private TextView tv_continue6;
    private TextView tv_remind_back6;
    private TextView tv_continue4;
    private TextView tv_remind_back4;
    private Button btn_blacklist;
    private ImageView iv_dialog_bg4;
    /**
     * IOU type from the detail response. "0" makes the repay button post a status change, and any
     * other value, including null before details load, opens the repayment-detail dialog.
     */
    private String ioType;
    /**
     * Total repayment amount fetched by initdata3. pay sends it as payMoney.
     */
    private String loanRepayments;

    @Override
    protected int setContentView() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_borrow_details_upload_confirm;
    }

    @Override
    protected void findViews() {
        //状态栏设置沉浸
        StatusBarCompat.compat(this, getResources().getColor(R.color
                .statusbarcolor));
        Intent intent = getIntent();
        // User type read for the look-details check further down. The same value is read again
        // into userType for the trading and repay-label check.
        String usertype = QuJingUserUtil.getUserType(mContext);
        // If the extra is absent, iou_number is null, and that null is what goes into every
        // request built from it.
        iou_number = intent.getStringExtra("iou_number");
        tv_borrow_complete_name = (TextView) findViewById(R.id.tv_borrow_complete_name);
        tv_lend_complete_name = (TextView) findViewById(R.id.tv_lend_complete_name);
        tv_borrow_ordernum = (TextView) findViewById(R.id.tv_borrow_ordernum);
        tv_borrow_ordermoney = (TextView) findViewById(R.id.tv_borrow_ordermoney);
        tv_borrow_ordercycle = (TextView) findViewById(R.id.tv_borrow_ordercycle);
        tv_borrow_orderpurpose = (TextView) findViewById(R.id.tv_borrow_orderpurpose);
        tv_borrow_orderstatus = (TextView) findViewById(R.id.tv_borrow_orderstatus);
        btn_repay = (Button) findViewById(R.id.btn_repay);
        btn_trading1 = (RelativeLayout) findViewById(R.id.btn_trading1);
        btn_blacklist1 = (RelativeLayout) findViewById(R.id.btn_blacklist1);
        tv_look_detailss = (TextView) findViewById(R.id.tv_look_detailss);
        tv_look_detailss.setOnClickListener(this);
        ll_trading = (LinearLayout) findViewById(R.id.ll_trading);
        btn_blacklist = (Button) findViewById(R.id.btn_blacklist);
        btn_blacklist.setOnClickListener(this);
        tv_credit2 = (TextView) findViewById(R.id.tv_credit2_agreement);
        tv_borrowing2 = (TextView) findViewById(R.id.tv_borrowing2_agreement);
        tv_lend_complete_idcard = (TextView) findViewById(R.id.tv_lend_complete_idcard);
        tv_lend_complete_adress = (TextView) findViewById(R.id.tv_lend_complete_adress);
        tv_owe_idcard2 = (TextView) findViewById(R.id.tv_borrow_complete_idcard2);
        tv_borrow_complete_adress2 = (TextView) findViewById(R.id.tv_borrow_complete_adress2);
        tv_borrow_ordercycle2 = (TextView) findViewById(R.id.tv_borrow_ordercycle2);
        tv_borrow_orderalso1 = (TextView) findViewById(R.id.tv_borrow_orderalso);
        tv_borrow_agreement_msg = (TextView) findViewById(R.id.tv_borrow_agreement_msg);
        tv_three_agreement_msg = (TextView) findViewById(R.id.tv_three_agreement_msg);
        tv_credit2.setOnClickListener(this);
        tv_borrowing2.setOnClickListener(this);
        btn_repay.setOnClickListener(this);
        String userType = QuJingUserUtil.getUserType(this);
        // User types "0" and "1" both show the trading row. Type "1" also relabels the repay
        // button "confirm payment received", but the initdata callback replaces that label with
        // one based on ioType.
        if (userType.equals("0")) {
            btn_trading1.setVisibility(View.VISIBLE);
        } else if (userType.equals("1")) {
            btn_trading1.setVisibility(View.VISIBLE);
            btn_repay.setText("确认已收款");
        }
        // Only user type "1" gets the link that opens CreditActivity.
        if (usertype.equals("1")) {
            tv_look_detailss.setVisibility(View.VISIBLE);
        }
        //请求借条详情数据
        initdata();
    }

    @Override
    protected void setListensers() {
    }

    /**
     * Posts customer_id and iou_id to load the IOU details. The callback fills every text view and
     * stores the fields that onClick and the request methods read later.
     */
    private void initdata() {
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("iou_id", iou_number);
            GetDetails getDetails = new GetDetails(mContext);
            getDetails.getdetails(json, null, true, new BaseNetCallBack<DetalisDataBean>() {
                @Override
                public void onSuccess(DetalisDataBean result) {
                    System.out.println("查看详情");
                    // Kept in a field so the IOU data outlives this callback.
                    detailData = result.getData();
                    String iou_number = detailData.getIou_number();
                    borrow_person_id = detailData.getBorrow_person_id();
                    String borrow_real_name = detailData.getBorrow_real_name();
                    detailData.getBorrow_headimg();
                    String borrow_id_num = detailData.getBorrow_id_num();
                    detailData.getBorrow_mobile();
                    String borrow_birthplace = detailData.getBorrow_birthplace();
                    detailData.getLend_id();
                    String lend_real_name = detailData.getLend_real_name();
                    detailData.getLend_headimg();
                    String lend_id_num = detailData.getLend_id_num();
                    detailData.getLend_mobile();
                    String lend_birthplace = detailData.getLend_birthplace();
                    String ctime = detailData.getCtime();
                    String borrow_money = detailData.getBorrow_money();
                    String borrow_time = detailData.getBorrow_time();
                    detailData.getRepayment_time();
                    String borrow_end_time = detailData.getBorrow_end_time();
                    detailData.getOverdue_fee();
                    // Stored so that onClick can forward it to CreditActivity.
                    status = detailData.getStatus();
                    String borrow_purpose = detailData.getBorrow_purpose();
                    detailData.getInitiator();
                    String be_overdue = detailData.getBe_overdue();//是否逾期
                    String loan_agreement = detailData.getLoan_agreement();
                    String inter_service_agreement = detailData.getInter_service_agreement();
                    String userType = QuJingUserUtil.getUserType(mContext);
                    // Maps status codes to labels: "0" waiting, "1" confirmed, "2" rejected, "3"
                    // repayment requested, "4" paid off, "5" overdue. Any other code leaves the
                    // label as the layout set it.
                    if (status.equals("0")) {
                        tv_borrow_orderstatus.setText("等待");
                    } else if (status.equals("1")) {
                        // A be_overdue value of "1" adds an overdue marker to the confirmed label.
                        // For example, status "1" with be_overdue "1" shows "confirmed (overdue)".
                        if (be_overdue.equals("1")) {
                            tv_borrow_orderstatus.setText("已确认  (已逾期)");
                        } else {
                            tv_borrow_orderstatus.setText("已确认");
                        }
                        // The trading section becomes visible only for status "1" and status "3".
                        ll_trading.setVisibility(View.VISIBLE);
                    } else if (status.equals("2")) {
                        tv_borrow_orderstatus.setText("已拒绝");
                    } else if (status.equals("4")) {
                        tv_borrow_orderstatus.setText("已还清");
                    } else if (status.equals("5")) {
                        tv_borrow_orderstatus.setText("已逾期");
                    } else if (status.equals("3")) {
                        // Status "3" gets the same overdue marker rule as status "1".
                        if (be_overdue.equals("1")) {
                            tv_borrow_orderstatus.setText("申请还款  (已逾期)");
                        } else {
                            tv_borrow_orderstatus.setText("申请还款");
                        }
                        ll_trading.setVisibility(View.VISIBLE);
                    }
                    // The blacklist row is shown only to user type "1".
                    if (userType.equals("1")) {
                        btn_blacklist1.setVisibility(View.VISIBLE);
                    }
                    // The borrower's name, id number and birthplace go into the lend_* views.
                    tv_lend_complete_name.setText(borrow_real_name);
                    tv_lend_complete_idcard.setText(borrow_id_num);
                    tv_lend_complete_adress.setText(borrow_birthplace);
                    // The lender's name, id number and birthplace go into the borrow_* views.
                    tv_borrow_complete_name.setText(lend_real_name);
                    tv_owe_idcard2.setText(lend_id_num);
                    tv_borrow_complete_adress2.setText(lend_birthplace);
                    tv_borrow_ordernum.setText(iou_number);
                    tv_borrow_ordermoney.setText(borrow_money);
                    tv_borrow_ordercycle.setText(borrow_time);
                    // ctime fills ordercycle2, while borrow_time fills ordercycle.
                    tv_borrow_ordercycle2.setText(ctime);
                    tv_borrow_orderalso1.setText(borrow_end_time);
                    tv_borrow_orderpurpose.setText(borrow_purpose);
                    tv_borrow_agreement_msg.setText(loan_agreement);
                    tv_three_agreement_msg.setText(inter_service_agreement);
                    ioType = detailData.getIou_type();
                    // Sets the final repay label: "0" shows "confirm repaid" and anything else
                    // shows "repay". This runs after findViews, so it overrides the label set
                    // there.
                    if ("0".equals(ioType)) {
                        btn_repay.setText("确认已还款");
                    } else {
                        btn_repay.setText("还款");
                    }
                }

                @Override
                public void onFailure(final String url, final int errorType, final int errorCode) {
                    // A failure is only logged. No fields are assigned, so ioType, status and
                    // borrow_person_id stay null.
                    System.out.println("产看借条详情异常BorrowDetailsActivity url：" + url);
                    System.out.println("产看借条详情异常BorrowDetailsActivity errorType：" + errorType);
                    System.out.println("产看借条详情异常BorrowDetailsActivity errorCode：" + errorCode);
                }
            });
        } catch (JSONException e) {
            // Only a JSONObject.put failure reaches here, and in that case no request is sent.
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the screen's views and from views inside whichever dialog is
        // currently built.
        switch (v.getId()) {
            case R.id.tv_credit2_agreement://借款协议
                Intent intent2 = new Intent(this, AgreementWebActivity.class);
                // Type "2" opens the loan agreement for this IOU, so the IOU number is passed
                // along.
                intent2.putExtra("type", "2");
                intent2.putExtra("iou_number", iou_number);
                startActivity(intent2);
                break;
            case R.id.tv_borrowing2_agreement://居间服务协议
                Intent intent3 = new Intent(this, AgreementWebActivity.class);
                // Type "3" opens the intermediary service agreement, and no IOU number is passed
                // with it.
                intent3.putExtra("type", "3");
                startActivity(intent3);
                break;
            case R.id.tv_look_detailss://查看详情
                Intent intent = new Intent(this, CreditActivity.class);
                intent.putExtra("iou_number", iou_number);
                // borrow_person_id and status are null if this is tapped before the details have
                // loaded.
                intent.putExtra("sender_id", borrow_person_id);
                intent.putExtra("type", "2");
                intent.putExtra("status", status);
                intent.putExtra("flag_type", "1");
                intent.putExtra("pagetype", "3");
                startActivity(intent);
                break;
            case R.id.btn_repay://还款
                // For ioType "0", user type "0" posts status-change type "3" and any other user
                // type posts "4". For any other ioType, the repayment figures are fetched and the
                // pay dialog opens instead.
                if ("0".equals(ioType)) {
                    if (QuJingUserUtil.getUserType(mContext).equals("0")) {
                        initowe(iou_number, "3");
                    } else {
                        initowe(iou_number, "4");
                    }
                } else {
                    initdata3(iou_number);
                }
                break;
            case R.id.tv_remind_back4://返回
                // Closes the shared dialog, whichever one was built last.
                alertDialog.dismiss();
                break;
            case R.id.tv_remind_back6://返回
                alertDialog.dismiss();
                break;
            case R.id.tv_continue4://继续还款
                // User type "0" fetches repayment details for the id "1", and user type "1" posts
                // status-change type "4". Any other user type does nothing.
                String userType = QuJingUserUtil.getUserType(mContext);
                if (userType.equals("0")) {//借钱人
                    initdata3("1");
                } else if (userType.equals("1")) {
                    initowe(iou_number, "4");
                }
                break;
            case R.id.btn_blacklist://加入黑名单
                // A fresh confirmation dialog is built on each tap, which replaces the previous
                // alertDialog reference, and then shown.
                initdialog2();
                alertDialog.show();
                break;
            case R.id.tv_continue6://确认添加进入黑名单
                // Sends the blacklist request. The dialog stays open until that request succeeds
                // or the user taps back.
                initblacklist();
                break;
            case R.id.btn_pay1://支付

                // The repayment dialog is closed before the payment request starts, so a failed
                // payment leaves no dialog on screen.
                alertDialog.dismiss();
                pay();
                break;
            default:
                break;
        }
    }

    //黑名单
    private void initblacklist() {
        // Posts the current user id and borrow_person_id as black_id. On success it shows a toast
        // saying the blacklisting succeeded and awaits review, then dismisses the dialog. On
        // failure it does nothing.
        try {
            String userId = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("black_id", borrow_person_id);
            GetBlackList getBlackList = new GetBlackList(this);
            getBlackList.getBlack(jsonObject, btn_blacklist, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    ToastUtil.showToast(mContext, "打入黑名单成功，等待审核！");
                    alertDialog.dismiss();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //还款
    private void initowe(final String iou_number, final String action_type) {
        // Posts customer_id, iou_id and action_type as "type". action_type is "3" or "4",
        // depending on the caller.
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);
            json.put("iou_id", iou_number);
            json.put("type", action_type);
            GetOrderStatus getOrderStatus = new GetOrderStatus(mContext);
            getOrderStatus.getOrder(json, btn_repay, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    System.out.println("还款成功：");
                    // Type "3" sends push event "211" and type "4" sends push event "212". Any
                    // other type sends no push event.
                    if (action_type.equals("3")){
                        initapplyjpsh("211",iou_number);
                    }else if (action_type.equals("4")){
                        initapplyjpsh("212",iou_number);
                    }
                    // Leaves the screen right after the push request starts, without waiting for
                    // it to finish.
                    backActivity();
                }

                @Override
                public void onFailure(final String url, final int errorType, final int errorCode) {
                    // A failure is only logged, and the screen stays open.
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
     * 还款状态变更操作JPush 触发事件
     */
    private void initapplyjpsh(String msgType,final String id) {
        // Posts the push event type, the IOU id and the user id. Both the success and failure
        // callbacks call backActivity, so the push result never keeps the user on this screen.
        try {
            String userid = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", msgType);
            jsonObject.put("applyloanId", "");
            jsonObject.put("iouid", id);
            jsonObject.put("customerId", userid);
            GetApplyJPsh getApplyJPsh = new GetApplyJPsh(mContext);
            getApplyJPsh.getApplyjpsh(jsonObject, ll_trading, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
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


    //还款提醒对话框
    private void initdialog() {
        // Builds the repayment reminder dialog. Its back and continue texts are routed to onClick
        // through tv_remind_back4 and tv_continue4.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pay_remind4, null);
        tv_remind_back4 = (TextView) inflate.findViewById(R.id.tv_remind_back4);
        tv_continue4 = (TextView) inflate.findViewById(R.id.tv_continue4);
        tv_remind_back4.setOnClickListener(this);
        tv_continue4.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog = dialog.create();
        // Since the dialog is not cancelable, only its own back or continue actions can close it.
        alertDialog.setCancelable(false);
    }

    //加入黑名单对话框
    private void initdialog2() {
        // Builds the blacklist confirmation dialog. tv_continue6 triggers initblacklist and
        // tv_remind_back6 dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pay_remind6, null);
        tv_remind_back6 = (TextView) inflate.findViewById(R.id.tv_remind_back6);
        tv_continue6 = (TextView) inflate.findViewById(R.id.tv_continue6);
        tv_remind_back6.setOnClickListener(this);
        tv_continue6.setOnClickListener(this);
        dialog.setView(inflate);
        alertDialog = dialog.create();
        // Not cancelable, so a pending blacklist confirmation cannot be dismissed by touching
        // outside the dialog.
        alertDialog.setCancelable(false);
    }

    //还款详情对话框
    private void initdialog1() {
        // Builds the repayment breakdown dialog with the custom AlertDialog style. Its pay button
        // routes to pay through onClick.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_remind1, null);
        btn_pay1 = (Button) inflate.findViewById(R.id.btn_pay1);
        iv_dialog_bg4 = (ImageView) inflate.findViewById(R.id.iv_dialog_bg4);
        tv_dialog_interest = (TextView) inflate.findViewById(R.id.tv_dialog_interest);
        tv_principal = (TextView) inflate.findViewById(R.id.tv_dialog_principal);
        tv_dialog_penaltyinterest = (TextView) inflate.findViewById(R.id.tv_dialog_penaltyinterest);
        tv_dialog_total = (TextView) inflate.findViewById(R.id.tv_dialog_total);
        btn_pay1.setOnClickListener(this);
        dialog.setView(inflate);
        // setCancelable is not called here, so this dialog keeps AlertDialog's default cancel
        // behaviour.
        alertDialog = dialog.create();
    }

    /**
     * Posts customer_id and the id under the key iouId. On success it builds and shows the
     * breakdown dialog with principal, interest, overdue interest and total.
     */
    private void initdata3(String id) {
        try {
            String userId = QuJingUserUtil.getUserId(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("iouId", id);
            GetLoanRepaymentsDetail getLoanRepaymentsDetail = new GetLoanRepaymentsDetail(this);
            getLoanRepaymentsDetail.getCode(jsonObject, null, true, new BaseNetCallBack<GetLoanRepaymentsDetailDataBean>() {
                @Override
                public void onSuccess(GetLoanRepaymentsDetailDataBean result) {
                    String borrow_money = result.getData().getBorrow_money();
                    String interest_fee = result.getData().getInterest_fee();
                    String overdue_interest = result.getData().getOverdue_interest();
                    // The total is stored before the dialog is built, so pay always has it once
                    // the pay button exists.
                    loanRepayments = result.getData().getRepaymentAmount();
                    // The dialog is built first because the text views set below only exist after
                    // inflation.
                    initdialog1();
                    iv_dialog_bg4.setImageResource(R.drawable.dialog_remind_bg);
                    tv_dialog_interest.setText(interest_fee);
                    tv_principal.setText(borrow_money);
                    tv_dialog_penaltyinterest.setText(overdue_interest);
                    tv_dialog_total.setText(loanRepayments);
                    // Shows the dialog first and then resizes its window through the window
                    // attributes.
                    alertDialog.show();
                    WindowManager windowManager = getWindowManager();
                    Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    // Width is three quarters of the display width. For example, a 1080 px display
                    // gives (int)(1080 * 0.75) = 810 px.
                    params.width = (int) (display.getWidth() * 0.75);
                    alertDialog.getWindow().setAttributes(params);  //设置生效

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
     * Posts the payment with orderType "11", the total from initdata3 as payMoney and the IOU
     * number as iouID. On success it shows a toast saying the payment succeeded and leaves the
     * screen.
     */
    private void pay() {

        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);
            json.put("customer_id", customer_id);
            json.put("orderType", "11");
            json.put("payMoney", loanRepayments);
            json.put("iouID", iou_number);
            GetAgreemenPayment getAgreemenPayment = new GetAgreemenPayment(mContext);
            getAgreemenPayment.getCode(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    ToastUtil.showToast(mContext, "支付成功");
                    backActivity();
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
