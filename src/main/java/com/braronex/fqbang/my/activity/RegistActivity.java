/*
 * Handles login and registration by phone number, using an SMS code, an image captcha and an
 * agreement checkbox. If a user id is already stored, initview sends the user on to
 * MainMainActivity. Each onResume asks for READ_PHONE_STATE. Once it is granted, initdata stores a
 * device id and loads the captcha image for that id. A code request sends phone, captcha and
 * device id, then runs a 60-second countdown that swaps the code button for a label. Login sends
 * phone, code, device id, push id and invite code; on success it opens the main screen and
 * initmoney saves the account's verification status before this screen finishes.
 */
package com.braronex.fqbang.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.braronex.fqbang.R;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.Login;
import com.braronex.fqbang.my.bean.LoginDataBean;
import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.getcode.GetCode;
import com.braronex.fqbang.my.manager.NetCheck;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.FinishActivityManager;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.my.utils.TelephoneUtils;
import com.braronex.fqbang.my.utils.UserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.MemoryAddressUtils;
import com.braronex.fqbang.utils.RegexUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.autolayout.AutoLayoutActivity;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class RegistActivity extends AutoLayoutActivity implements View.OnClickListener {
    private TextView tv_getcode;
    private EditText et_getphone;
    private EditText et_getcode;
    private String getphone;
    private String getcode;
    // 登陆 动作
    private Login mSignIn;
    private GetCode mGetCode;
    private CheckBox cb_regist;
    private EditText et_invitation;
    private ImageView iv_vercode_image;
    private EditText et_vercode_image;
    private String deviceId;
    private FinishActivityManager manager;
    private TextView tv_regist_agreement;
    private Button btn_clicklogin;
    private Button btn_regist_code;
    private TextView tv_regist_code;
    /**
     * Seconds left in the SMS countdown. A successful code request sets it to 60, and myRunnale
     * counts it down to 0.
     */
    private int time;
    //渠道编号
    private static String channel_id = "000550";
    //图片验证码的网址
    private String url;
    /**
     * Starts at 0 and serves as the Glide signature. Each new value gives a new cache key, so the
     * captcha image is fetched again.
     */
    private int type;
    //判断 获取手机状态的权限是否开启
    private Boolean hasTelephonePermission = false;
    /**
     * The permission set that onResume passes to PermissionsUtil on every resume.
     */
    private String[] PERMISSIONS = {
            android.Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before initclick, because the click listeners are attached to views
        // that initview looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_login);
        initview();
        initclick();
    }

    /**
     * Besides wiring the click targets, this method refreshes the static channel_id from manifest
     * meta-data.
     */
    private void initclick() {
        Log.i("abc", "setListensers");
        tv_getcode.setOnClickListener(this);
        btn_clicklogin.setOnClickListener(this);
        iv_vercode_image.setOnClickListener(this);
        tv_regist_agreement.setOnClickListener(this);
        btn_regist_code.setOnClickListener(this);
        //调用方法获取渠道号
        getChannelCode(RegistActivity.this);
    }

    private void initview() {
        manager = new FinishActivityManager();
        manager.addActivity(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        et_getphone = (EditText) findViewById(R.id.et_getphone);
        et_getcode = (EditText) findViewById(R.id.et_getcode);
        btn_clicklogin = (Button) findViewById(R.id.btn_clicklogin);
        iv_vercode_image = (ImageView) findViewById(R.id.iv_vercode_image);
        cb_regist = (CheckBox) findViewById(R.id.cb_regist);
        et_invitation = (EditText) findViewById(R.id.et_invitation);
        btn_regist_code = (Button) findViewById(R.id.btn_regist_code);
        tv_regist_code = (TextView) findViewById(R.id.tv_regist_code);
        et_vercode_image = (EditText) findViewById(R.id.et_vercode_image);
        tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
        //给协议 选择框设置监听
        cb_regist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    btn_clicklogin.setBackground(getResources().getDrawable(R.drawable.button));
                } else {
                    btn_clicklogin.setBackground(getResources().getDrawable(R.drawable.applybutton));
                }
            }
        });
        // A stored user id skips login entirely. finish does not stop onCreate, so initclick still
        // runs once before the activity closes.
        String userId = QuJingUserUtil.getUserId(this);
        if (!TextUtils.isEmpty(userId)) {
            GsonUtil.gotoActivity(this, MainMainActivity.class, null);
            finish();
        }
    }


    /**
     * 请求权限
     */
    private void initdata() {
        // This runs from the grant callback in onResume, so it runs again on every resume and
        // reloads the captcha each time. For a permission that is already granted, RxPermissions
        // emits true straight away.
        RxPermissions mRxPermissions = new RxPermissions(this);
        mRxPermissions.request(android.Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

                if (aBoolean) {
                    //获取电话管理
                    TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    //再次确认权限已授予
                    if (ActivityCompat.checkSelfPermission(RegistActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // This early return skips the assignment at the end, so
                        // hasTelephonePermission keeps its previous value.
                        return;
                    }
                    //设置设备号
                    UserUtil.setDeviceId(RegistActivity.this, TelephoneUtils.getDeiceIdMd5(RegistActivity.this));
                    //设置网址
                    url = NetConstantValue.HOST + "Home/Borrow/Verify?device_id=" + TelephoneUtils.getDeiceIdMd5(RegistActivity.this);
                    // The id from TelephoneUtils.getDeiceIdMd5 goes both into UserUtil and into
                    // this URL. onClick later reads the same id back from UserUtil, so code and
                    // login requests match the captcha that was issued.
                    System.out.println("url---:" + url);
                    // The captcha bypasses both Glide caches, as the refresh click does, and shows
                    // a placeholder drawable until the image arrives.
                    Glide.with(RegistActivity.this).load(url)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.button_regist)
                            .signature(new StringSignature(type + ""))
                            .into(iv_vercode_image);
                } else {
                    //弹个吐司
                    ToastUtil.showToast(RegistActivity.this, "please_open_permission");
                }
                //将 判断的boolean 值 传进去
                hasTelephonePermission = aBoolean;
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The device id is read again on every click, so requests use whatever initdata most
        // recently stored.
        deviceId = UserUtil.getDeviceId(this);
        Log.i("abc", "onClick");
        getphone = et_getphone.getText().toString().trim();
        getcode = et_getcode.getText().toString().trim();
        // Only login and the SMS code need the phone number; the captcha image and the agreement
        // link do not.
        boolean needsPhone = v.getId() == R.id.btn_clicklogin || v.getId() == R.id.btn_regist_code;
        //判断手机 号码  如果号码不为空 且 电话 号码有错误
        if (needsPhone && !TextUtils.isEmpty(getphone) && !RegexUtil.IsTelephone(getphone)) {
            // A number that is not empty but fails RegexUtil.IsTelephone, such as "12345", stops
            // here; the empty case is caught on the next branch. Only when both checks pass does
            // the switch run.
            ToastUtil.showToast(this, "不是合法的手机号码！");
        } else if (needsPhone && TextUtils.isEmpty(getphone)) {
            ToastUtil.showToast(this, "请输入手机号！");
        } else {
            switch (v.getId()) {
                case R.id.btn_clicklogin:
                    // The agreement is checked before the code, so a user who has neither ticked
                    // the box nor typed a code sees the agreement message first.
                    boolean checked = cb_regist.isChecked();
                    if (checked) {
                        if (!TextUtils.isEmpty(getcode)) {
                            initlogin(getphone);
                        } else {
                            ToastUtil.showToast(this, "请输入验证码！");
                        }
                    } else {
                        ToastUtil.showToast(this, "请确认您已阅读本协议！");
                    }

                    break;
                case R.id.btn_regist_code:
                    // Without a connection nothing is sent. isShowNoNetworksPrompt is protected
                    // and returns true here, so the network toast is shown.
                    if (!NetCheck.isNetConnected(this)) {
                        //判断网络 连接 弹个吐司
                        if (isShowNoNetworksPrompt()) {
                            ToastUtil.showToast(this, MemoryAddressUtils.check_network());
                        }
                    } else {
                        // On the client side the captcha only has to be non-empty; its correctness
                        // is left to the code request.
                        String vercodeimage = et_vercode_image.getText().toString().trim();
                        if (!TextUtils.isEmpty(vercodeimage)) {
                            //获取验证码
                            getCode(getphone);
                        } else {
                            ToastUtil.showToast(this, "请输入正确的图形验证码！");
                        }
                    }
                    break;
                case R.id.iv_vercode_image://刷新图形验证码
                    // The refresh uses the device id read at the top of onClick, so it requests a
                    // captcha for the same id the later requests will carry.
                    url = NetConstantValue.HOST + "Home/Borrow/Verify?device_id=" + deviceId;
                    System.out.println("signurl:" + url);
                    type++;
                    // 每次用新的 type 作为签名，避免 Glide 显示缓存中的旧验证码
                    Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .signature(new StringSignature(type + ""))
                            .into(iv_vercode_image);
                    break;
                case R.id.tv_regist_agreement:
                    // 打开协议页面
                    Intent intent = new Intent(RegistActivity.this, AgreementWebActivity.class);
                    // AgreementWebActivity receives "1" as its "type" extra.
                    intent.putExtra("type", "1");
                    startActivity(intent);

                    break;
            }
        }
    }


    /**
     * 登录操作
     */
    private void initlogin(String phonenum) {
        // 获得验证码
        String code = et_getcode.getText().toString().trim();
        // 输入推荐码
        String invitation = et_invitation.getText().toString().trim();
        //极光推送id
        String userJPushId = QuJingUserUtil.getUserJPushId(this);
        // The stored push id comes first; the JPush registration id is used only when nothing is
        // stored.
        if (TextUtils.isEmpty(userJPushId)) {
            userJPushId = JPushInterface.getRegistrationID(this);
        }

        // 创建Json格式数据
        try {
            // Phone number, code, device id, push id and invite code are all posted in one JSON
            // body. The invite code may be an empty string.
            JSONObject json = new JSONObject();
            json.put("mobile", phonenum);
            json.put("channel_id", "000550");
            json.put("device_id", deviceId);
            json.put("push_id", userJPushId);
            json.put("code", code);
            json.put("invite_code", invitation);
            // 网络请求
            mSignIn = new Login(RegistActivity.this);
            mSignIn.getLogin(json, tv_getcode, true, new BaseNetCallBack<LoginDataBean>() {
                @Override
                public void onSuccess(LoginDataBean result) {
                    ToastUtil.showToast(RegistActivity.this, "登陆成功！");
                    // The main screen opens at once. This activity stays alive until initmoney's
                    // callback calls finish, whether that call succeeds or fails.
                    GsonUtil.gotoActivity(RegistActivity.this, MainMainActivity.class, null);
                    initmoney();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    // A failed login is only printed here, and the screen stays open so the user
                    // can try again.
                    System.out.println("url:" + url);
                    System.out.println("errorType:" + errorType);
                    System.out.println("errorCode:" + errorCode);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码的方法
     */
    public void getCode(String phonenum) {
        // 获得图形验证码
        String vercodeimage = et_vercode_image.getText().toString().trim();
        // 创建Json格式数据
        try {
            // The captcha text, the phone number and the device id travel together so the server
            // can match them to the captcha image it issued.
            JSONObject json = new JSONObject();
            json.put("mobile", phonenum);
            json.put("type", "10");
            json.put("verifycode", vercodeimage);
            json.put("device_id", deviceId);
            // 网络请求
            mGetCode = new GetCode(this);
            mGetCode.getCode(json, null, true, new BaseNetCallBack<PostDataBean>() {
                @Override
                public void onSuccess(PostDataBean result) {
                    // The countdown starts only while tv_getcode still shows its original "获取验证码"
                    // text.
                    if (tv_getcode.getText().toString().trim().equals("获取验证码")) {
                        // A worked trace: the first tick lowers 60 to 59 and shows "59s". The
                        // label counts down to "1s", and on the next tick time reaches 0 and the
                        // button comes back, about 59 seconds after the start.
                        time = 60;
                        mHandler.post(myRunnale);
                    }
                    ToastUtil.showToast(RegistActivity.this, "已发送验证码！");
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    System.out.println("url:" + url);
                    System.out.println("errorType:" + errorType);
                    System.out.println("errorCode:" + errorCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道号
     */
    public static String getChannelCode(Context context) {
        //从 manifest 的 meta-data 中读取渠道号
        channel_id = getMetaData(context, "CHANNEL");
        //如果不为空，返回获取到的，不然返回一个固定的
        if (channel_id != null) {
            // The static field has just been reassigned from the meta-data lookup, so a missing
            // value also leaves channel_id null.
            return channel_id;
        } else {
            System.out.println("channel_id:" + channel_id);
            // When no CHANNEL meta-data can be read, this prints null and returns the fixed
            // "C_000".
            return "C_000";
        }

    }

    /**
     * 返回在app中配置的渠道号参数
     */
    private static String getMetaData(Context context, String key) {
        // Every exception is swallowed and null is returned, including the NullPointerException
        // thrown when the manifest declares no meta-data at all and metaData is null.
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Android stores a purely numeric meta-data value as a number, so toString returns its
            // digits without any leading zeros.
            Object value = ai.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Runs after a successful login. It requests the user's verification status by the stored user
     * id and saves the returned fields through QuJingUserUtil.
     */
    private void initmoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", QuJingUserUtil.getUserId(this));
            GetMoney getMoney = new GetMoney(this);
            // A throwaway TextView is passed in the view argument, so nothing on this screen is
            // touched by that call.
            getMoney.getmoney(jsonObject, new TextView(this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean dataBean = result.getData();
                    String id_num = dataBean.getId_num();
                    String bankcard_pass = dataBean.getBankcard_pass();
                    String china_mobile = dataBean.getChina_mobile();
                    String zhima_pass = dataBean.getZhima_pass();
                    String realName = dataBean.getRealName();
                    QuJingUserUtil.saverealname(RegistActivity.this, id_num);
                    QuJingUserUtil.savebankcard(RegistActivity.this, bankcard_pass);
                    QuJingUserUtil.saveoperator(RegistActivity.this, china_mobile);
                    QuJingUserUtil.savezhimapass(RegistActivity.this, zhima_pass);
                    QuJingUserUtil.saveUserName2(RegistActivity.this, realName);
                    // finish runs on both success and failure, and the main screen is already open
                    // beneath this one.
                    finish();
                }

                @Override
                public void onFailure(String url, int errorType, int errorCode) {
                    finish();
                }
            });

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * mHandler is created on the main thread along with the activity, so its callbacks run there.
     */
    private Handler mHandler = new Handler();
    // 验证码倒计时，每秒刷新一次
    private Runnable myRunnale = new Runnable() {
        // Because this already runs on the main thread, runOnUiThread executes the inner body at
        // once rather than queuing it.
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    time--;
                    if (time > 0) {
                        tv_regist_code.setVisibility(View.VISIBLE);
                        btn_regist_code.setVisibility(View.INVISIBLE);
                        // Every tick above zero schedules the next one a second later, which keeps
                        // the chain going until time reaches 0.
                        mHandler.postDelayed(myRunnale, 1000);
                        tv_regist_code.setText(time + "s");
                    } else {
                        time = 0;
                        tv_regist_code.setVisibility(View.INVISIBLE);
                        btn_regist_code.setVisibility(View.VISIBLE);
                        // Clears any tick still queued, so the chain stops for good once the
                        // button is shown again.
                        mHandler.removeCallbacks(myRunnale);
                    }
                }
            });
        }
    };

    //判断网络
    protected boolean isShowNoNetworksPrompt() {
        // Always true here; a subclass can override it to hide the no-network toast.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so no tick touches its views once it has closed.
        mHandler.removeCallbacks(myRunnale);
        super.onDestroy();
    }

    //请求系统给的权限
    @Override
    protected void onResume() {
        // Permission is requested on every resume, including the return from the agreement page.
        // If it is granted, initdata runs and loads a fresh captcha, and if it is denied nothing
        // happens.
        super.onResume();
        // 自定义权限提示框的信息
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("注意:", "请允许权限：获取手机信息", null, "打开权限");
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                initdata();
            }

            //权限被拒绝时不做处理
            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, PERMISSIONS, true, tip);
    }
}
