/*
 * Lets the user fill in a loan note with a lender, borrower, borrow date, payoff date, amount,
 * purpose and yearly rate, checks the dates, and sends it to the server through
 * GetPlayGenerateIou. Lender and borrower come from one of two places: the borrow_person_id and
 * borrow_person_name extras, with the signed-in user as lender, or the LendersActivity results
 * that onActivityResult stores. A created note leads to initapplyjpsh. It posts a type 201 message
 * carrying the new note id, then closes the screen whether that post succeeds or fails. A payment
 * path shows a coin dialog and places an order with GetTheOrder, and creates the note only after
 * payment; the type field decides what the dialog's button does. The alertDialog field is shared,
 * so every dialog builder replaces it and later dismiss calls act on the dialog built last.
 */
package com.braronex.fqbang.my.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.adapter.SpannerAdapter;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.ApplyBorrowDataBean;
import com.braronex.fqbang.my.bean.GenerateIouDataBean;
import com.braronex.fqbang.my.bean.GetApplyJPsh;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.GetPlayGenerateIou;
import com.braronex.fqbang.my.bean.GetTheOrder;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.status.StatusBarCompat;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成借条界面
 */
public class PlayIousActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_add_lenders;
    private ImageView iv_add_borrow;
    private TextView tv_lenders;
    private TextView tv_borrow;
    private RelativeLayout rl_lenders;
    private RelativeLayout rl_borrow;
    private ImageView iv_play_data;
    private TextView tv_play_date;
    private RelativeLayout rl_play_data;
    private ImageView iv_play_also;
    private TextView tv_play_also;
    private RelativeLayout rl_play_also;
    private ImageView iv_play_back;
    private EditText et_play_money;
    private TextView et_rate;
    private Spinner sp_play_rate;
    private Button btn_determine;
    private CheckBox cb_playious;
    private TextView tv_credit;
    private TextView tv_borrowing;
    private TextView tv_agreement;
    private RelativeLayout rl_play_msg;
    private RelativeLayout rl_play_rate;
    /**
     * Holds the dialog built last by either initdialog overload; each build replaces the previous
     * reference, so show and dismiss calls reach only the newest dialog.
     */
    private AlertDialog alertDialog;
    private TextView tv_play_msg;
    /**
     * Purpose choices for the purpose picker; findViews adds five fixed entries, and the chosen
     * text is sent as borrow_purpose.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Rate choices for the rate picker, filled in findViews with 24 strings from 1.00% to 24.00%;
     * the chosen string, percent sign included, is sent as interest.
     */
    private List<String> list2 = new ArrayList<>();
    private RecyclerView rv_spanner_dialog;
    private Spinner sp_play_msg;
    /**
     * Lender id returned by LendersActivity for request code 0, null until a lender is picked; a
     * null value leaves lend_id out of the JSON, because JSONObject.put with null removes the key.
     */
    private String lenders_id;
    private String borrow_id;
    private String borrowDate;
    private String payoffDate;
    private String purpose;
    private String applyloan_id;
    /**
     * Copy of the applyloan_id extra taken in findViews; every note request sends this copy as
     * applyloan_id.
     */
    private String applyloan_id2;
    private String lenders_name;
    private String borrow_name;
    /**
     * Payoff and borrow dates as local-midnight epoch seconds, zero-padded to ten digits; onClick
     * sets them before any note request reads them.
     */
    private String endtime;
    private String starttime;
    private String rate;
    private TextView tv_pay;
    private ImageView cloce;
    private Button btn_paymoney;
    /**
     * Coin price of a note, taken from ious_money in initpaymoney and sent as pay_money by
     * getinitpay; null until initpaymoney's type 0 branch runs.
     */
    private String money;
    private String borrow_money;
    /**
     * Preset borrower from the launch extras; when both are non-empty and the user has a name, the
     * signed-in user becomes the lender and these take the place of any picked people.
     */
    private String borrow_person_id;
    private String borrow_person_name;
    private boolean isFirst;
    private String iouuserid;
    private String iouusername;
    /**
     * The confirm button acts only while this is 0; the request callbacks set it back to 0.
     */
    private int btn_num = 0;
    private ImageView iv_dialog_bg;

    @Override
    protected int setContentView() {
        return R.layout.activity_play_ious;
    }

    /**
     * Fills the two picker lists, reads the launch extras, binds the views and presets the names
     * shown at the top.
     */
    @Override
    protected void findViews() {

        StatusBarCompat.compat(this, getResources().getColor(R.color.statusbarcolor));
        list.add("个人日常消费");
        list.add("装修");
        list.add("旅游");
        list.add("教育");
        list.add("医疗");

        // i runs from 1 to 24, so the list goes 1.00%, 2.00% up to 24.00%, with index 0 holding
        // 1.00%.
        for (int i = 1; i < 25; i++) {
            list2.add(i + ".00%");
        }

        Intent intent = getIntent();
        // A missing applyloan_id extra gives null, which the requests then leave out, as with any
        // null put.
        applyloan_id = intent.getStringExtra("applyloan_id");
        borrow_person_id = intent.getStringExtra("borrow_person_id");
        borrow_person_name = intent.getStringExtra("borrow_person_name");

        applyloan_id2 = applyloan_id;

        System.out.println("PlayIousActivity-applyloan_id:" + applyloan_id);

        iv_add_lenders = (ImageView) findViewById(R.id.iv_add_lenders);
        iv_add_borrow = (ImageView) findViewById(R.id.iv_add_borrow);

        tv_lenders = (TextView) findViewById(R.id.tv_lenders);
        tv_borrow = (TextView) findViewById(R.id.tv_borrow);
        rl_lenders = (RelativeLayout) findViewById(R.id.rl_lenders);
        rl_borrow = (RelativeLayout) findViewById(R.id.rl_borrow);

        iv_play_data = (ImageView) findViewById(R.id.iv_play_data);
        tv_play_date = (TextView) findViewById(R.id.tv_play_date);
        rl_play_data = (RelativeLayout) findViewById(R.id.rl_play_data);
        rl_play_data.setOnClickListener(this);

        iv_play_also = (ImageView) findViewById(R.id.iv_play_also);
        tv_play_also = (TextView) findViewById(R.id.tv_play_also);
        tv_play_msg = (TextView) findViewById(R.id.tv_play_msg);
        rl_play_also = (RelativeLayout) findViewById(R.id.rl_play_also);
        rl_play_also.setOnClickListener(this);

        iv_play_back = (ImageView) findViewById(R.id.iv_play_back);
        iv_play_back.setOnClickListener(this);

        et_play_money = (EditText) findViewById(R.id.et_play_money);

        et_rate = (TextView) findViewById(R.id.et_rate);
        sp_play_rate = (Spinner) findViewById(R.id.sp_play_rate);

        btn_determine = (Button) findViewById(R.id.btn_determine);
        cb_playious = (CheckBox) findViewById(R.id.cb_playious);

        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_borrowing = (TextView) findViewById(R.id.tv_borrowing);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        rl_play_msg = (RelativeLayout) findViewById(R.id.rl_play_msg);
        rl_play_rate = (RelativeLayout) findViewById(R.id.rl_play_rate);

        // User type 0 shows the agreement link and 1 hides it while keeping its space; any other
        // value leaves the layout's default.
        String userType = QuJingUserUtil.getUserType(mContext);
        if (userType.equals("0")) {
            tv_agreement.setVisibility(View.VISIBLE);
        } else if (userType.equals("1")) {
            tv_agreement.setVisibility(View.INVISIBLE);
        }

        final String userName2 = QuJingUserUtil.getUserName2(this);

        // initiou, initpaymoney and this block all use the same three-part test to choose the
        // source of lender and borrower, so the names displayed here match the ones those requests
        // send.
        if (!TextUtils.isEmpty(borrow_person_id) && !TextUtils.isEmpty(borrow_person_name) && !TextUtils.isEmpty(userName2)) {
            String userId = QuJingUserUtil.getUserId(this);

            tv_lenders.setText(userName2);
            tv_borrow.setText(borrow_person_name);
        }

    }

    /**
     * Each tap is routed to onClick by the view's id; the checkbox only restyles the confirm
     * button.
     */
    @Override
    protected void setListensers() {
        rl_lenders.setOnClickListener(this);
        rl_borrow.setOnClickListener(this);
        iv_play_data.setOnClickListener(this);
        iv_play_also.setOnClickListener(this);
        btn_determine.setOnClickListener(this);
        rl_play_msg.setOnClickListener(this);
        rl_play_rate.setOnClickListener(this);
        tv_credit.setOnClickListener(this);
        tv_borrowing.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);

        // Only swaps the confirm button's background to show the box's state; the button stays
        // enabled, and onClick checks isChecked again before acting.
        cb_playious.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                   @Override
                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                       if (!isChecked) {
                                                           btn_determine.setBackground(getResources().getDrawable(R.drawable.button));
                                                       }
                                                       if (isChecked) {
                                                           btn_determine.setBackground(getResources().getDrawable(R.drawable.applybutton));
                                                       }
                                                   }
                                               }
        );
    }

    /**
     * One handler serves both the screen and the pay dialog; it builds the LendersActivity Intent
     * and reads today's date on every click, though only some cases use them.
     */
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this, LendersActivity.class);
        Calendar calendar = Calendar.getInstance();
        // Today's year, zero-based month and day; they set the pickers' starting date and are the
        // base for the date checks in the confirm case.
        final int sysyear = calendar.get(Calendar.YEAR);
        final int sysmonth = calendar.get(Calendar.MONTH);
        final int sysday = calendar.get(Calendar.DAY_OF_MONTH);
        int sysHour = calendar.get(Calendar.HOUR_OF_DAY);
        int sysMinute = calendar.get(Calendar.MINUTE);
        int sysSeconds = calendar.get(Calendar.SECOND);

        switch (view.getId()) {
            case R.id.rl_lenders:

                // Flag 0 with request code 0 picks a lender and flag 1 with code 1 picks a
                // borrower; onActivityResult tells the two apart by the request code.
                intent.putExtra("flag", "0");
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_borrow:

                intent.putExtra("flag", "1");
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_play_data:

                new DatePickerDialog(PlayIousActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1; the text has no
                        // padding, such as year-3-7, and the confirm case splits it back apart on
                        // the dashes.
                        tv_play_date.setText(String.format("%d-%d-%d", 
                                year, month + 1, dayOfMonth));
                    }
                }, sysyear, sysmonth,
                        sysday).show();
                break;

            case R.id.rl_play_also:

                new DatePickerDialog(PlayIousActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        tv_play_also.setText(String.format("%d-%d-%d",
                                year, month + 1, dayOfMonth));
                    }
                }, sysyear, sysmonth,
                        sysday).show();
                break;

            case R.id.iv_play_back:
                finish();
                break;

            case R.id.btn_determine:

                // The tap does anything only when btn_num is 0 and the agreement box is ticked;
                // otherwise it does nothing and shows no message.
                if (btn_num == 0 && cb_playious.isChecked() == true) {

                    try {
                        String customer_id = QuJingUserUtil.getUserId(mContext);

                        // Inputs are read from the views at tap time and kept in fields, because
                        // initiou and the payment callbacks read those fields later.
                        borrow_money = et_play_money.getText().toString().trim();
                        // borrowDate and payoffDate hold the borrow and payoff date texts, not
                        // amounts. The amount is borrow_money.
                        borrowDate = tv_play_date.getText().toString().trim();
                        payoffDate = tv_play_also.getText().toString().trim();
                        purpose = tv_play_msg.getText().toString().trim();
                        rate = et_rate.getText().toString().trim();

                        String lendersname = tv_lenders.getText().toString().trim();
                        String borrowname = tv_borrow.getText().toString().trim();

                        // If any of these is empty, including a date, purpose or rate never
                        // picked, the tap ends with the 请填写完整信息 toast.
                        if (!TextUtils.isEmpty(lendersname) && !TextUtils.isEmpty(borrowname) && !TextUtils.isEmpty(borrowDate) && !TextUtils.isEmpty(payoffDate)
                                && !TextUtils.isEmpty(borrow_money) && !TextUtils.isEmpty(purpose) && !TextUtils.isEmpty(rate)) {

                            // A date text not in year-month-day form makes the parsing below
                            // throw; the outer catch only prints it, so the tap ends with no
                            // message.
                            String[] borrowDateParts = borrowDate.split("-");
                            String[] payoffDateParts = payoffDate.split("-");
                            
                            int borrow0 = Integer.parseInt(borrowDateParts[0].trim());
                            int borrow1 = Integer.parseInt(borrowDateParts[1].trim());
                            int borrow2 = Integer.parseInt(borrowDateParts[2].trim());
                            
                            int payoff0 = Integer.parseInt(payoffDateParts[0].trim());
                            int payoff1 = Integer.parseInt(payoffDateParts[1].trim());
                            int payoff2 = Integer.parseInt(payoffDateParts[2].trim());

                            // sysmonth is zero-based, the picked months are one-based
                            int day = (payoff0 - borrow0)*365 + (payoff1 - borrow1)*30 + payoff2 - borrow2;
                            // Differences use 365-day years and 30-day months. Take today as month
                            // index 4, day 20, and a borrow date in the same year at month 6, day
                            // 2: (6 - 4 - 1)*30 + 2 - 20 = 12, which passes.
                            int day2 = (borrow0 - sysyear)*365 + (borrow1 - sysmonth - 1)*30 + borrow2 - sysday;
                            // day3 checks the payoff date against today the same way. day is
                            // payoff minus borrow: with months 6 and 9 and days 2 and 1, day is
                            // 3*30 - 1 = 89.
                            int day3 = (payoff0 - sysyear)*365 + (payoff1 - sysmonth - 1)*30 + payoff2 - sysday;

                            System.out.println("日期：borrow0:" + borrow0);
                            System.out.println("日期：payoff0:" + payoff0);
                            System.out.println("日期：payoff1:" + payoff1);
                            System.out.println("日期：payoff1:" + payoff1);

                            // Checks run in this order: borrow date before today, payoff date
                            // before today, payoff before borrow, then a span over 365. The first
                            // that fails shows its toast and stops. A payoff on the borrow date
                            // gives day 0 and passes.
                            if (day2 < 0) {
                                ToastUtil.showToast(mContext, "借款日期请选择今天之后！");
                                return;
                            }
                            if (day3 < 0) {
                                ToastUtil.showToast(mContext, "还款日期请选择今天之后！");
                                return;
                            }
                            if (day < 0) {
                                ToastUtil.showToast(mContext, "请选择正确的还款日期！");
                                return;
                            }

                            // The span uses the same approximation, so 365 passes and 366 is
                            // refused.
                            if (day > 365) {
                                ToastUtil.showToast(mContext, "还款周期不能大于365天！");
                                return;
                            }else {
                                System.out.println("计算天数：" + "day:" + day + ",day2:" + day2 + ",day3:" + day3);

                                //借款开始时间
                                String start_time = borrow0 + "年" + borrow1 + "月" + borrow2 + "日";
                                // The pattern parses in the device's default time zone, so the
                                // value is the start of that day in local time, divided by 1000 to
                                // get seconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                                Date date = new Date();
                                long timeStampSec1 = sdf.parse(start_time).getTime() / 1000;
                                // %010d left-pads with zeros to at least ten digits, so 12345
                                // would become 0000012345.
                                starttime = String.format("%010d", timeStampSec1);
                                System.out.println("计算时间戳：" + "starttime：" + starttime);
                                //借款结束时间
                                String end_time = payoff0 + "年" + payoff1 + "月" + payoff2 + "日";
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
                                Date date2 = new Date();
                                long timeStampSec2 = sdf2.parse(end_time).getTime() / 1000;
                                endtime = String.format("%010d", timeStampSec2);
                                System.out.println("计算时间戳：" + "endtime：" + endtime);
                                System.out.println("--------------------------------------------------");

                                // Reached only when every check passes, with starttime and endtime
                                // already set for initiou to read.
                                initiou();
                            }
                        } else {
                            ToastUtil.showToast(mContext, "请填写完整信息");
                        }

                    } catch (Exception e) {
                        // Catches the number, index and date parse errors from the steps above,
                        // and anything initiou throws outside its own JSON catch; the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.rl_play_msg:
                // Builds a new picker on each tap, replacing alertDialog; picking an entry writes
                // its text into tv_play_msg.
                initdialog(tv_play_msg, list);
                alertDialog.show();
                break;

            case R.id.rl_play_rate:
                // Same picker over the 24 rate entries, writing into et_rate.
                initdialog(et_rate, list2);
                alertDialog.show();
                break;

            case R.id.tv_credit:

                Intent intent2 = new Intent(this, AgreementWebActivity.class);
                // tv_credit and tv_borrowing open the same AgreementWebActivity and differ only in
                // the type extra, 2 or 3.
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;

            case R.id.tv_borrowing:

                Intent intent3 = new Intent(this, AgreementWebActivity.class);
                intent3.putExtra("type", "3");
                startActivity(intent3);
                break;

            case R.id.tv_agreement:

                String userId = QuJingUserUtil.getUserId(this);

                // Opens CreditActivity for the signed-in user's own id, with type 3 and pagetype
                // 1.
                Intent intent4 = new Intent(this, CreditActivity.class);
                intent4.putExtra("borrow_id", userId);
                intent4.putExtra("type", "3");
                intent4.putExtra("pagetype", "1");
                startActivity(intent4);

                break;

            case R.id.btn_paymoney:

                // Reached from the pay dialog. Type 0 closes it and places the coin order, and
                // type 2 closes it and opens the coin purchase screen; any other value does
                // nothing.
                if (type == 0) {
                    alertDialog.dismiss();
                    getinitpay();
                } else if (type == 2) {
                    alertDialog.dismiss();
                    startActivity(new Intent(this, GoldCoinActivity.class));
                }
                break;

            // The pay dialog's close icon. The dialog is not cancelable, so the user can close it
            // only with this icon or the pay button.
            case R.id.iv_cloce1:
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Sends the note request built from the fields set in onClick, choosing lender and borrower
     * the same way findViews chose the names it displayed.
     */
    private void initiou() {

        String userType = QuJingUserUtil.getUserType(this);
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            String lender = tv_lenders.getText().toString().trim();
            String borrow = tv_borrow.getText().toString().trim();

            JSONObject json = new JSONObject();
            json.put("customer_id", customer_id);

            String userName2 = QuJingUserUtil.getUserName2(this);

            // Preset case: the signed-in user is lender and the extras name the borrower.
            // Otherwise the request uses the ids from LendersActivity and the names shown in the
            // views.
            if (!TextUtils.isEmpty(borrow_person_id) && !TextUtils.isEmpty(borrow_person_name) && !TextUtils.isEmpty(userName2)) {
                json.put("lend_id", QuJingUserUtil.getUserId(this));
                json.put("lend_real_name", QuJingUserUtil.getUserName2(this));
                json.put("borrow_person_id", borrow_person_id);
                json.put("borrow_real_name", borrow_person_name);

            } else {
                json.put("lend_id", lenders_id);
                json.put("lend_real_name", lender);
                json.put("borrow_person_id", borrow_id);
                json.put("borrow_real_name", borrow);
            }

            // Amount, dates, purpose and rate are sent as the strings read in onClick, and
            // initiator carries the user type.
            json.put("borrow_money", borrow_money);
            json.put("borrow_end_time", endtime);
            json.put("borrow_start_time", starttime);
            json.put("borrow_purpose", purpose);
            json.put("interest", rate);
            json.put("initiator", userType);
            json.put("applyloan_id", applyloan_id2);

            GetPlayGenerateIou getPlayGenerateIou = new GetPlayGenerateIou(mContext);
            getPlayGenerateIou.getplayiou(json, btn_determine, true, new BaseNetCallBack<GenerateIouDataBean>() {

                @Override
                public void onSuccess(GenerateIouDataBean result) {
                    // On success the returned id becomes iouid in the follow-up message; a failure
                    // is ignored and leaves the screen open.
                    ToastUtil.showToast(mContext, "成功打借条");
                    ApplyBorrowDataBean.DataBean data = result.getData();
                    String iouid = data.getId();
                    initapplyjpsh(iouid);
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets type back to 0 on every return, so after buying coins in GoldCoinActivity the pay
     * button places an order again instead of reopening the shop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        type = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestcode:" + requestCode + ";" + "resultCode:" + resultCode);
        // A null data Intent changes nothing. resultCode is not checked, so any returned data is
        // used.
        if (data != null) {
            // 解析返回的intent封装好的数据
            Bundle bundle = data.getExtras();
            String username = bundle.getString("username");
            String id = bundle.getString("id");

            // Request code 0 fills the lender and 1 the borrower; the names are also kept because
            // getinitpay reads lenders_name and borrow_name.
            if (requestCode == 0) {
                tv_lenders.setText(username);
                lenders_id = id;
                lenders_name = username;
            } else if (requestCode == 1) {
                tv_borrow.setText(username);
                borrow_id = id;
                System.out.println("打借条借款人id：" + id);
                borrow_name = username;
            }
        }
    }

    /**
     * Parses a yyyy年MM月dd日 text into epoch milliseconds. If parsing fails it returns the current
     * time, since date starts as now.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /*弹出框的显示*/
    private void initdialog(final TextView tv_msg, final List<String> list) {

        // Builds a list-choice dialog over the given strings and stores it in alertDialog without
        // showing it, leaving the caller to call show. The click handler reads from the same list
        // it was built from, so a position maps straight to its entry.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.spanner_layout, null);
        rv_spanner_dialog = (RecyclerView) inflate.findViewById(R.id.rv_spanner_dialog);

        rv_spanner_dialog.setLayoutManager(new LinearLayoutManager(mContext));
        SpannerAdapter adapter = new SpannerAdapter(mContext, list);
        rv_spanner_dialog.setAdapter(adapter);

        adapter.setmOnclickListener(new SpannerAdapter.OnclickListener() {
            @Override
            public void OnBtnClick(View view, int position) {

                String msg = list.get(position);
                tv_msg.setText(msg);
                alertDialog.dismiss();

            }
        });

        dialog.setView(inflate);
        alertDialog = dialog.create();
    }

    /**
     * Posts message type 201 for the new note. Both outcomes reset btn_num, dismiss alertDialog
     * and finish, so the screen closes whether or not the message was accepted.
     */
    private void initapplyjpsh(String iouid) {

        try {
            String userid = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", "201");
            // applyloanId is always sent as an empty string here; the note is identified only by
            // iouid.
            jsonObject.put("applyloanId", "");
            jsonObject.put("iouid",iouid);
            jsonObject.put("customerId", userid);

            GetApplyJPsh getApplyJPsh = new GetApplyJPsh(mContext);
            getApplyJPsh.getApplyjpsh(jsonObject, btn_determine, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    btn_num = 0;
                    alertDialog.dismiss();
                    finish();

                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                    btn_num = 0;
                    alertDialog.dismiss();
                    finish();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches prices and names, stores most of them through QuJingUserUtil, then branches on user
     * type. Type 0 gets the pay dialog priced at ious_money, and type 1 sends the note request at
     * once with the same fields as initiou.
     */
    private void initpaymoney() {

        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(this);
            String version = VersionUtil.getVersion(mContext);

            jsonObject.put("customer_id", customer_id);
            jsonObject.put("be_viewed_person", customer_id);

            GetPayMoney getPayMoney = new GetPayMoney(mContext);
            getPayMoney.getpaymoney(jsonObject, null, true, new BaseNetCallBack<GetPayMoneyDataBean>() {
                @Override
                public void onSuccess(GetPayMoneyDataBean result) {

                    // The ious pair is used only for the dialog below and is not stored, unlike
                    // the other four pairs.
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

                    String userType = QuJingUserUtil.getUserType(PlayIousActivity.this);
                    if (userType.equals("0")) {

                        // Rebuilds the pay dialog, so tv_pay, cloce and iv_dialog_bg refer to
                        // fresh views before they are set.
                        initdialog();

                        money = ious_money;
                        cloce.setVisibility(View.VISIBLE);
                        iv_dialog_bg.setImageResource(R.drawable.applylenders);
                        // The label is name, then price, then 金豆; a price of 10 reads as the name
                        // followed by 10金豆.
                        String str = ious_name + ious_money + "金豆";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        tv_pay.setText(ssb);
                        alertDialog.show();

                    } else if (userType.equals("1")) {

                        try {
                            String customer_id = QuJingUserUtil.getUserId(mContext);
                            String lender = tv_lenders.getText().toString().trim();
                            String borrow = tv_borrow.getText().toString().trim();

                            JSONObject json = new JSONObject();
                            json.put("customer_id", customer_id);

                            String userName2 = QuJingUserUtil.getUserName2(PlayIousActivity.this);

                            // Same choice of lender and borrower as in initiou, so both user types
                            // send matching requests.
                            if (!TextUtils.isEmpty(borrow_person_id) && !TextUtils.isEmpty(borrow_person_name) && !TextUtils.isEmpty(userName2)) {
                                json.put("lend_id", QuJingUserUtil.getUserId(PlayIousActivity.this));
                                json.put("lend_real_name", QuJingUserUtil.getUserName2(PlayIousActivity.this));
                                json.put("borrow_person_id", borrow_person_id);
                                json.put("borrow_real_name", borrow_person_name);

                            } else {
                                json.put("lend_id", lenders_id);
                                json.put("lend_real_name", lender);
                                json.put("borrow_person_id", borrow_id);
                                json.put("borrow_real_name", borrow);
                            }

                            json.put("borrow_money", borrow_money);
                            json.put("borrow_end_time", endtime);
                            json.put("borrow_start_time", starttime);
                            json.put("borrow_purpose", purpose);
                            json.put("interest", rate);
                            json.put("initiator", userType);
                            json.put("applyloan_id", applyloan_id2);

                            GetPlayGenerateIou getPlayGenerateIou = new GetPlayGenerateIou(mContext);
                            getPlayGenerateIou.getplayiou(json, btn_determine, true, new BaseNetCallBack<GenerateIouDataBean>() {

                                @Override
                                public void onSuccess(GenerateIouDataBean result) {
                                    ToastUtil.showToast(mContext, "成功打借条");
                                    ApplyBorrowDataBean.DataBean data = result.getData();
                                    String iouid = data.getId();
                                    initapplyjpsh(iouid);
                                }

                                @Override
                                public void onFailure(String result, int errorType, int errorCode) {
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                    // A failed price request only resets btn_num, with no dialog or message.
                    btn_num = 0;
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pay dialog, binds tv_pay, cloce, btn_paymoney and iv_dialog_bg to its views and
     * routes the close icon and pay button to onClick. Back and outside taps do not close it, and
     * callers fill in the text and call show.
     */
    private void initdialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        tv_pay = (TextView) inflate.findViewById(R.id.tv_pay1);
        cloce = (ImageView) inflate.findViewById(R.id.iv_cloce1);
        btn_paymoney = (Button) inflate.findViewById(R.id.btn_paymoney);
        iv_dialog_bg = (ImageView) inflate.findViewById(R.id.iv_dialog_bg);

        cloce.setVisibility(View.VISIBLE);
        cloce.setOnClickListener(this);
        btn_paymoney.setOnClickListener(this);

        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.setCancelable(false);
    }

    /**
     * Chooses what btn_paymoney does: 0 places the payment order and 2 opens GoldCoinActivity.
     * getinitpay sets 2 when the balance is short, and onResume sets it back to 0.
     */
    private int type = 0;

    /**
     * Places a coin order for money on the signed-in user's own account, with the user as both
     * checker and viewed person. Code 0 leads to the note request, and a code 2 failure turns the
     * dialog into a buy-coins prompt.
     */
    public void getinitpay() {

        try {
            JSONObject json = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(mContext);

            json.put("customer_id", customer_id);
            json.put("applyloan_id", "");
            json.put("order_type", "5");
            json.put("pay_type", "1");
            json.put("pay_category", "2");
            json.put("pay_money", money);
            json.put("check_person", customer_id);
            json.put("be_viewed_person", customer_id);
            json.put("package_id", "");
            json.put("money_type", "1");

            GetTheOrder getTheOrder = new GetTheOrder(PlayIousActivity.this);
            getTheOrder.getBecome(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {

                    // Only code 0 counts as paid; any other code in a successful response does
                    // nothing.
                    String code = result.getCode() + "";
                    String msg = result.getMsg();

                    System.out.println("abc成功code：" + code);
                    System.out.println("abc成功msg：" + msg);

                    if (code.equals("0")) {
                        ToastUtil.showToast(PlayIousActivity.this, "支付成功！");
                        try {
                            String userType = QuJingUserUtil.getUserType(mContext);
                            String customer_id = QuJingUserUtil.getUserId(mContext);

                            JSONObject json = new JSONObject();
                            json.put("customer_id", customer_id);

                            // Lender and borrower here come only from the LendersActivity results
                            // that onActivityResult stored, not from the launch extras initiou
                            // uses.
                            json.put("lend_id", lenders_id);
                            json.put("lend_real_name", lenders_name);
                            json.put("borrow_person_id", borrow_id);
                            json.put("borrow_real_name", borrow_name);

                            json.put("borrow_money", borrow_money);
                            json.put("borrow_end_time", endtime);
                            json.put("borrow_start_time", starttime);
                            json.put("borrow_purpose", purpose);
                            json.put("interest", rate);
                            json.put("initiator", userType);
                            json.put("applyloan_id", applyloan_id2);

                            GetPlayGenerateIou getPlayGenerateIou = new GetPlayGenerateIou(mContext);
                            getPlayGenerateIou.getplayiou(json, btn_determine, true, new BaseNetCallBack<GenerateIouDataBean>() {

                                @Override
                                public void onSuccess(GenerateIouDataBean result) {
                                    ToastUtil.showToast(mContext, "成功打借条");
                                    ApplyBorrowDataBean.DataBean data = result.getData();
                                    String iouid = data.getId();
                                    initapplyjpsh(iouid);
                                }

                                @Override
                                public void onFailure(String result, int errorType, int errorCode) {
                                    // A failed note request after payment only resets btn_num, and
                                    // the screen stays open.
                                    btn_num = 0;
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {

                    System.out.println("result-playiou:" + result.toString());

                    // The failure text is read as a PostDataBean, and only code 2 is handled, with
                    // the 账户金豆不足 prompt.
                    PostDataBean postDataBean = GsonUtil.json2bean(result, PostDataBean.class);
                    String code = postDataBean.getCode() + "";

                    if (code.equals("2")) {
                        // Type 2 makes the rebuilt dialog's button open GoldCoinActivity instead
                        // of paying again.
                        type = 2;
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
}
