/*
 * Binds a bank card to the signed-in user in three server steps. When focus leaves the card-number
 * field, the number is sent for a lookup that fills the bank label and keeps the bank code. The
 * code button checks the form and asks for a text code; that reply gives a bank id and starts a
 * 60-step countdown on the handler. The submit button sends the bank id with the typed code, and a
 * successful bind then fetches the account status, stores it through QuJingUserUtil, posts events
 * and closes the screen. Touches outside a focused text field hide the keyboard.
 */
package com.braronex.fqbang.my.activity;

import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.model.BaseEventBusBean;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetBankCardBin;
import com.braronex.fqbang.my.bean.GetBankCardBinDataBean;
import com.braronex.fqbang.my.bean.GetBindingCard;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCode;
import com.braronex.fqbang.my.bean.GetBindingCardVeirifiyCodeDataBean;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 绑定银行卡界面
 * <p/>
 */
public class BankcardfeverActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_bank_username;
    private EditText et_bank_num;
    private TextView tv_bankname;
    private TextView et_bank_phone;
    private EditText et_phone_code;
    private Button btn_bank_code;
    private String username;
    private Button btn_bankcard_submit;
    /**
     * Set only by a successful code request. Submit refuses to run while it is empty, so a code
     * must be asked for before binding.
     */
    private String bankId;
    private String countdown;
    private String banknum;
    private String provice1;
    private String city;
    private String phone;
    private String bankname;
    /**
     * Filled by the card lookup and sent with the code request. It stays null until a lookup
     * succeeds.
     */
    private String bankCode;
    // 设置倒计时
    private Handler mHandler = new Handler();
    /**
     * Seconds left in the countdown. It is set to 60 when a code is sent and reset to 0 when the
     * count ends.
     */
    private int time;
    private TextView tv_bank_code;
    private String phonecode;
    private EditText et_province;
    private EditText et_city;
    private String provice;
    private String bankName;

    protected int setContentView() {
        return R.layout.activity_bankcardfever;
    }

    protected void findViews() {
        tv_bank_username = (TextView) findViewById(R.id.tv_bank_username);
        et_bank_num = (EditText) findViewById(R.id.et_bank_num);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_bank_phone = (TextView) findViewById(R.id.et_bank_phone);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        btn_bank_code = (Button) findViewById(R.id.btn_bank_code);
        btn_bankcard_submit = (Button) findViewById(R.id.btn_bankcard_submit);
        tv_bank_code = (TextView) findViewById(R.id.tv_bank_code);
        // The holder name and phone come from the stored user data, not from typing. The phone
        // field is only filled and read here.
        String userName2 = QuJingUserUtil.getUserName2(this);
        String mobile = QuJingUserUtil.getUserMobile(this);
        System.out.println("用户名username："+userName2);
        tv_bank_username.setText(userName2);
        et_bank_phone.setText(mobile);
        // The code button starts visible, and the countdown later swaps it with the timer text.
        btn_bank_code.setVisibility(View.VISIBLE);

    }

    protected void setListensers() {
        btn_bank_code.setOnClickListener(this);
        btn_bankcard_submit.setOnClickListener(this);
        // The lookup runs when focus leaves the card field, not on each keystroke.
        // dispatchTouchEvent clears focus on an outside tap, which also triggers it.
        et_bank_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String number = et_bank_num.getText().toString().trim();
                    // An empty number sends nothing and leaves the old bank label in place.
                    if (!TextUtils.isEmpty(number)) {
                        // Cleared until this number's lookup answers, so no code is asked with
                        // another card's bank.
                        tv_bankname.setText("");
                        initbankcardbin(number);
                    }
                }

            }
        });

    }

    /**
     * Sends the user id and card number to the card lookup. The reply's bank name goes into the
     * label that onClick later reads as the bank name for the code request.
     */
    private void initbankcardbin(String number) {
        String userId = QuJingUserUtil.getUserId(this);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customer_id", userId);
            jsonObject.put("bankCard", number);
            GetBankCardBin getBankCardBin = new GetBankCardBin(this);
            getBankCardBin.getCode(jsonObject, null, true, new BaseNetCallBack<GetBankCardBinDataBean>() {
                @Override
                public void onSuccess(GetBankCardBinDataBean response) {
                    // Both values are overwritten by each successful lookup. On failure the
                    // label stays empty, so no code can be asked for.
                    bankCode = response.getData().getBankCode();
                    bankName = response.getData().getBankName();
                    tv_bankname.setText(bankName);

                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {

                }
            });
        } catch (JSONException e) {
            // Building the request failed, so nothing is sent and only a stack trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap reads all fields into the member fields first, whichever button was pressed,
        // so the values sent are those on screen at the tap.
        username = tv_bank_username.getText().toString().trim();
        countdown = tv_bank_code.getText().toString().trim();//倒计时
        banknum = et_bank_num.getText().toString().trim();//银行卡号
        provice1 = et_province.getText().toString().trim();//省
        city = et_city.getText().toString().trim();//市
        phone = et_bank_phone.getText().toString().trim();//预留手机号
        bankname = tv_bankname.getText().toString().trim();
        phonecode = et_phone_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_bank_code://获取验证码
                // A code request needs card number, bank name (the lookup's answer), province,
                // city and phone. Otherwise the message is picked in order: empty bank name, then
                // empty phone, then a general one.
                if (!TextUtils.isEmpty(banknum) && !TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(provice1) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(phone)) {
                    getCode(username, bankname, provice1, city, banknum, phone);
                } else if (TextUtils.isEmpty(bankname)){
                    ToastUtil.showToast(this,"请检查银行卡号是否正确！");
                }else if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(this,"请输入银行预留手机号！");
                }else {

                    ToastUtil.showToast(this, "请填写完整信息！");
                }

                break;
            case R.id.btn_bankcard_submit://提交
                // The typed code is checked first, then the saved bank id. For example, typing a
                // code without ever asking for one reaches the second message, since bankId is
                // still null.
                if (!TextUtils.isEmpty(phonecode)) {
                    if (!TextUtils.isEmpty(bankId)) {
                        initsubmit(phonecode, bankId);
                    }else {

                        ToastUtil.showToast(this,"请检查银行卡号和验证码是否正确！");
                    }
                } else {
                    ToastUtil.showToast(this, "请填写完整信息！");
                }
                break;
        }


    }

    /**
     * Sends the user id, the bank id from the code reply and the typed code. On success it shows a
     * message, starts the status refresh and posts the refresh_bank_pay event at once, without
     * waiting for that refresh.
     */
    private void initsubmit(String phonecode, String bankId) {
        try {
            String userId = QuJingUserUtil.getUserId(this);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", userId);
            jsonObject.put("bankId", bankId);
            jsonObject.put("verCode", phonecode);
            GetBindingCard getBindingCard = new GetBindingCard(this);
            getBindingCard.getCode(jsonObject, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean response) {
                    ToastUtil.showToast(BankcardfeverActivity.this, "绑定银行卡成功！");
                    initmoney2();
                    BaseEventBusBean baseEventBusBean = new BaseEventBusBean("refresh_bank_pay");
                    EventBus.getDefault().post(baseEventBusBean);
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
     * Sends the holder name, bank name, province, city, card number and phone that onClick just
     * read, plus the bankCode kept from the last successful lookup.
     */
    public void getCode(String username, String bankname, String provice1, String city, String banknum, String phone) {
        String userId = QuJingUserUtil.getUserId(this);
        try {
            JSONObject json = new JSONObject();
            json.put("customer_id", userId);
            json.put("cardName", username);
            json.put("bankName", bankname);
            json.put("bankProvince", provice1);
            json.put("bankCity", city);
            json.put("bankCard", banknum);
            json.put("bankMobile", phone);
            json.put("bankCode", bankCode);
            GetBindingCardVeirifiyCode getCode = new GetBindingCardVeirifiyCode(this);
            getCode.getCode(json, null, true, new BaseNetCallBack<GetBindingCardVeirifiyCodeDataBean>() {
                @Override
                public void onSuccess(GetBindingCardVeirifiyCodeDataBean response) {
                    // A countdown still running (two taps before the first reply) is dropped,
                    // so only one runs.
                    time = 60;
                    // Kept for the submit step; a later code request replaces it.
                    bankId = response.getData().getBankId();
                    mHandler.removeCallbacks(myRunnale);
                    mHandler.post(myRunnale);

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
     * Each tick first counts down, then either shows the seconds left and schedules itself one
     * second later, or restores the button. Starting from 60, the first tick shows 59s, and the
     * tick that reaches 0 brings the button back, so the timer shows 59 down to 1.
     */
    private Runnable myRunnale = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                tv_bank_code.setVisibility(View.VISIBLE);
                // While the timer shows, the button is hidden rather than removed, so it can't be
                // tapped again until the count ends.
                btn_bank_code.setVisibility(View.INVISIBLE);
                mHandler.postDelayed(myRunnale, 1000);
                tv_bank_code.setText(time + "s");
            } else {
                time = 0;
                tv_bank_code.setVisibility(View.INVISIBLE);
                btn_bank_code.setVisibility(View.VISIBLE);
                // 停止倒计时
                mHandler.removeCallbacks(myRunnale);
            }
        }
    };
    /**
     * On each press, a tap outside the focused text field hides the keyboard and drops focus. In
     * either case the event is then passed on as usual.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                // v is non-null here, since isHideInput returns true only for a focused text
                // field.
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is a text field and the touch lies outside its
     * rectangle in window coordinates. For a field at left 0, top 200, width 1080 and height 120,
     * the bottom is 320, so a touch at y 400 returns true. The comparisons are strict, so a touch
     * on the edge counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // Any other focused view, or none at all, leaves the keyboard as it is.
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token, as from a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no tick touches its views once it has closed.
        mHandler.removeCallbacks(myRunnale);
        super.onDestroy();
    }

    /**
     * Fetches the account status after binding and stores the name, ID, card, operator, face,
     * detail and user-type values through QuJingUserUtil. The string event is posted and the
     * screen finished only on success, so on failure the screen stays open.
     */
    private void initmoney2() {
        try {
            String customer_id = QuJingUserUtil.getUserId(this);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetMoney getMoney = new GetMoney(this);
            getMoney.getmoney(jsonObject, new TextView(this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean response) {
                    GetMoneyDataBean.DataBean data = response.getData();
                    //获取身份证认证的状态
                    String id_num = data.getId_num();
                    //获取银行卡的状态
                    String bankcard_pass = data.getBankcard_pass();
                    //运营商
                    String china_mobile = data.getChina_mobile();
                    //用户类型
                    String is_lenders = data.getIs_lenders();
                    //信用额度
                    String credit_money = data.getCredit_money();
                    //芝麻信用
                    String zhima_pass = data.getZhima_pass();
                    //身份信息
                    String userdetail_pass = data.getUserdetail_pass();
                    //人脸比对
                    String face_pass = data.getFace_pass();
                    //姓名
                    String realName = data.getRealName();
                    // realName is stored as the second user name, which findViews shows the next
                    // time this screen opens.
                    QuJingUserUtil.saveUserName2(BankcardfeverActivity.this,realName);
                    QuJingUserUtil.saverealname(BankcardfeverActivity.this,id_num);
                    QuJingUserUtil.savebankcard(BankcardfeverActivity.this,bankcard_pass);
                    QuJingUserUtil.saveoperator(BankcardfeverActivity.this,china_mobile);
                    QuJingUserUtil.saveface(BankcardfeverActivity.this,face_pass);
                    QuJingUserUtil.saveUserDetailPass(BankcardfeverActivity.this,userdetail_pass);
                    QuJingUserUtil.saveUserType(BankcardfeverActivity.this,is_lenders);
                    // Posted only after every value is saved, right before the screen closes.
                    EventBus.getDefault().post("1996");
                    finish();
            }

            @Override
            public void onFailure (String url,int errorType, int errorCode){

            }
        });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
