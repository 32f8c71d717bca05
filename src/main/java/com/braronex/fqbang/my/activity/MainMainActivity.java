/*
 * Hosts the main screen: a bottom bar of three tabs (home, messages, me) that swap fragments into
 * one container, plus routing for launches that come from a push message. findViews binds the bar,
 * registers a push alias and calls initDefault, which starts a profile fetch and either opens the
 * screen named by the push's msgType or the home tab. Each onResume re-requests location,
 * refetches the profile, may show a notification-settings dialog once, bumps a stored counter,
 * refreshes the unread badge and re-sends push alias and tags. The profile fetch stores the user
 * type through QuJingUserUtil, and the home tab reads it back: type "9" gets FistFragment, any
 * other HomePageFragment.
 */
package com.braronex.fqbang.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.bean.GetMoney;
import com.braronex.fqbang.my.bean.GetMoneyDataBean;
import com.braronex.fqbang.my.bean.GetMsgNum;
import com.braronex.fqbang.my.bean.GetMsgNumDataBean;
import com.braronex.fqbang.my.bean.GetPayMoney;
import com.braronex.fqbang.my.bean.GetPayMoneyDataBean;
import com.braronex.fqbang.my.bean.JPshDataBean;
import com.braronex.fqbang.my.fragment.FistFragment;
import com.braronex.fqbang.my.fragment.HomePageFragment;
import com.braronex.fqbang.my.fragment.MsgFragment;
import com.braronex.fqbang.my.fragment.MyFragment;
import com.braronex.fqbang.my.utils.LocationUtil;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.VersionUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RelativeLayout rl_home;
    private ImageView iv_homepage;
    private TextView tv_homepage;
    private RelativeLayout rl_msg;
    private ImageView iv_msg;
    private TextView tv_msg;
    private RelativeLayout rl_my;
    private ImageView iv_my;
    private TextView tv_my;
    /**
     * Stays 0 until the notification dialog has been shown once; onResume only checks
     * notifications while it is 0, so the dialog appears at most once per activity instance.
     */
    private int FLAG = 0;
    /**
     * Incremented on every onResume while FLAG is still 0, whether or not the dialog is shown.
     */
    private int FLAG2 = 0;
    private TextView tv_msg_num;
    private RelativeLayout rl_msg_num;
    /**
     * Static, so it is shared by every instance; the first back press sets it and mHandler clears
     * it 2000 ms later.
     */
    private static boolean isExit = false;

    /**
     * Built by initdialog only when notifications are found disabled; the tv_continue and
     * tv_remind_back cases in onClick dismiss it and rely on it having been built first.
     */
    private AlertDialog alertDialog;
    private TextView tv_remind_back;
    private TextView tv_continue;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Every click first passes the shared 800 ms guard in ClickUtils. Each tab case highlights its
     * own icon and text, resets the other two, then replaces whatever fragment is in
     * fl_basisFragment. The home case uses commitAllowingStateLoss, while the message and me cases
     * use commit.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.rl_home:
                    String usertype1 = QuJingUserUtil.getUserType(mContext);
                    iv_homepage.setImageResource(R.drawable.home_select);
                    tv_homepage.setTextColor(getResources().getColor(R.color.textselect));
                    iv_msg.setImageResource(R.drawable.msg_nomal);
                    tv_msg.setTextColor(getResources().getColor(R.color.textnomal));
                    iv_my.setImageResource(R.drawable.my_nomal);
                    tv_my.setTextColor(getResources().getColor(R.color.textnomal));
                    // The user type is read fresh on every click, so a profile refresh that saved
                    // a new type changes which home fragment appears next time.
                    if (usertype1.equals("9")) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new FistFragment()).commitAllowingStateLoss();
                    } else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new HomePageFragment()).commitAllowingStateLoss();
                    }

                    break;
                case R.id.rl_msg:
                    iv_msg.setImageResource(R.drawable.msg_select);
                    tv_msg.setTextColor(getResources().getColor(R.color.textselect));
                    iv_homepage.setImageResource(R.drawable.home_nomal);
                    tv_homepage.setTextColor(getResources().getColor(R.color.textnomal));
                    iv_my.setImageResource(R.drawable.my_nomal);
                    tv_my.setTextColor(getResources().getColor(R.color.textnomal));
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new MsgFragment()).commit();
                    break;
                case R.id.rl_my:
                    iv_my.setImageResource(R.drawable.my_select);
                    tv_my.setTextColor(getResources().getColor(R.color.textselect));
                    iv_homepage.setImageResource(R.drawable.home_nomal);
                    tv_homepage.setTextColor(getResources().getColor(R.color.textnomal));
                    iv_msg.setImageResource(R.drawable.msg_nomal);
                    tv_msg.setTextColor(getResources().getColor(R.color.textnomal));
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new MyFragment()).commit();
                    break;

                // Opens system settings so the user can turn notifications on, then closes the
                // dialog.
                case R.id.tv_continue:
                    goToSet();
                    alertDialog.dismiss();
                    break;
                case R.id.tv_remind_back:
                    alertDialog.dismiss();
                    break;

            }
        }

    }

    /**
     * Supplies the layout resource id instead of inflating the layout here.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        rl_home = (RelativeLayout) findViewById(R.id.rl_home);
        iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
        tv_homepage = (TextView) findViewById(R.id.tv_homepage);
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        iv_msg = (ImageView) findViewById(R.id.iv_msg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        rl_my = (RelativeLayout) findViewById(R.id.rl_my);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        tv_my = (TextView) findViewById(R.id.tv_my);
        tv_msg_num = (TextView) findViewById(R.id.tv_msg_num);
        rl_msg_num = (RelativeLayout) findViewById(R.id.rl_msg_num);

        //注册极光推送别名
        String loginname = QuJingUserUtil.getUserMobile(mContext);
        String usertype = QuJingUserUtil.getUserType(mContext);
        String USERJPishId = QuJingUserUtil.getUserJPushId(mContext);
        // Uses the stored mobile number as the push alias; the result is only printed.
        // setTagAndAlias sets the alias again, with tags, on each resume.
        JPushInterface.setAlias(MainMainActivity.this, loginname, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == 0) {
                    System.out.println("设置别名成功！");
                } else {
                    System.out.println("设置别名失败！");
                }
            }
        });

        // Must run after the views above are bound, because initDefault sets tab icons and text
        // colours.
        initDefault();
        rl_home.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_my.setOnClickListener(this);
    }

    /**
     * Starts a profile fetch, then decides the first screen from the "extra" string in the launch
     * intent. A null or absent string makes Gson return null, which falls to the home-tab branch.
     */
    private void initDefault() {
        String userId = QuJingUserUtil.getUserId(MainMainActivity.this);
        // Code "0" makes the fetch callback only save profile fields, without touching the tabs.
        initmoney(userId, "0");
        Bundle e = getIntent().getExtras();
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra("extra");
        Gson gson = new Gson();
        JPshDataBean jPshDataBean = gson.fromJson(jsonString, JPshDataBean.class);
        // A launch from a push carries the "extra" JSON with a msgType; any other launch, a plain
        // notification included, opens the home tab.
        if (null != jPshDataBean && null != jPshDataBean.getMsgType()) {
            String iouNumber = jPshDataBean.getIouid();
            String borrowPersonId = jPshDataBean.getBorrowpersonid();
            final String msgType = jPshDataBean.getMsgType();
            String lender_id = jPshDataBean.getLendid();
            // Only msgType "101" changes the tab bar, selecting messages. The codes that follow
            // start a detail activity on top of this one with the iou id and leave the tab
            // container unchanged; "213" and unknown codes do nothing.
            if (msgType.equals("101")) {
                iv_homepage.setImageResource(R.drawable.home_nomal);
                tv_homepage.setTextColor(getResources().getColor(R.color.textnomal));
                iv_msg.setImageResource(R.drawable.msg_select);
                tv_msg.setTextColor(getResources().getColor(R.color.textselect));
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new MsgFragment()).commit();
            } else if (msgType.equals("201")) {
                /**
                 * 乙方 借款申请页面
                 */
                Intent intent2 = new Intent(MainMainActivity.this, BorrowDetails1Activity.class);
                // Among the detail screens, only the one for "201" also receives a usertype extra,
                // fixed at "1".
                intent2.putExtra("usertype", "1");
                intent2.putExtra("iou_number", iouNumber);
                startActivity(intent2);
            } else if (msgType.equals("202")) {
                /**
                 * 乙方 拒绝借款申请页面
                 */
                Intent intent2 = new Intent(MainMainActivity.this, BorrowDetailsActivity.class);
                intent2.putExtra("iou_number", iouNumber);
                startActivity(intent2);
            } else if (msgType.equals("203")) {
                /**
                 * 乙方 同意借款申请页面
                 */

                Intent intent2 = new Intent(MainMainActivity.this, BorrowDetails2Activity.class);
                intent2.putExtra("iou_number", iouNumber);
                startActivity(intent2);
            } else if (msgType.equals("211")) {
                /**
                 * 甲方 拒绝借款申请页面
                 */
                Intent intent2 = new Intent(MainMainActivity.this, BorrowDetailsActivity.class);
                intent2.putExtra("iou_number", iouNumber);
                startActivity(intent2);
            } else if (msgType.equals("212")) {
                /**
                 * 乙方 同意借款申请页面
                 */
                Intent intent2 = new Intent(MainMainActivity.this, BorrowDetails2Activity.class);
                intent2.putExtra("iou_number", iouNumber);
                startActivity(intent2);
            } else if (msgType.equals("213")) {

            }
        } else {
            String realname = QuJingUserUtil.getrealname(mContext);
            String face = QuJingUserUtil.getface(mContext);
            String operator = QuJingUserUtil.getoperator(mContext);
            String usertype = QuJingUserUtil.getUserType(mContext);
            iv_homepage.setImageResource(R.drawable.home_select);
            tv_homepage.setTextColor(getResources().getColor(R.color.textselect));
            // The fetch started at the top of this method is asynchronous, so this choice uses the
            // user type saved by an earlier fetch, not the one now in flight.
            if (usertype.equals("9")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new FistFragment()).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new HomePageFragment()).commitAllowingStateLoss();
            }

        }
    }

    @Override
    protected void setListensers() {

    }

    /**
     * Returns the package's versionName; on any exception it reports the error to analytics and
     * returns "Fail".
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            versionName = "Fail";
        }
        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("走了onResume");
        initLocation();
        String userId = QuJingUserUtil.getUserId(mContext);
        initmoney(userId, "0");
        boolean notificationEnabled = isNotificationEnabled(mContext);
        // Example: first resume with notifications off sets FLAG2 to 1 and FLAG to 1 and shows the
        // dialog, so later resumes skip this block. With notifications on, FLAG stays 0 and FLAG2
        // counts each resume.
        if (FLAG == 0) {
            ++FLAG2;
            if (!notificationEnabled) {
                ++FLAG;
                initdialog();
                alertDialog.show();
            }
        }


        /**
         * SP保存的是入口次数
         */
        int check_num = SharedPreferencesUtil.getInstance(mContext).getInt("check_num");
        // Read, increment, write back: a stored 4 becomes 5 on this resume.
        check_num++;
        SharedPreferencesUtil.getInstance(mContext).putInt("check_num", check_num);

        // The badge and push tags are refreshed on every resume, so a user type saved by a recent
        // fetch reaches the tags here.
        initmsgnum();
        setTagAndAlias();
    }

    /**
     * 获取押金额度
     */
    private void initpaymoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            String customer_id = QuJingUserUtil.getUserId(MainMainActivity.this);
            String version = VersionUtil.getVersion(mContext);
            jsonObject.put("customer_id", customer_id);
            GetPayMoney getPayMoney = new GetPayMoney(mContext);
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
                    QuJingUserUtil.saveLendersMoney(mContext, lenders_money);
                    QuJingUserUtil.saveLendersName(mContext, lenders_name);
                    QuJingUserUtil.saveSeeMoney(mContext, see_money);
                    QuJingUserUtil.saveSeeName(mContext, see_name);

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
     * Builds a fresh dialog each call from pay_remind2. It is not cancelable, so only its two
     * buttons, routed to onClick, can close it.
     */
    private void initdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pay_remind2, null);
        tv_remind_back = (TextView) view.findViewById(R.id.tv_remind_back);
        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        tv_remind_back.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
    }

    /**
     * 获取首页未读消息数量
     */
    private void initmsgnum() {
        try {
            String customer_id = QuJingUserUtil.getUserId(mContext);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customer_id);
            GetMsgNum getMsgNum = new GetMsgNum(mContext);
            getMsgNum.getnum(jsonObject, null, false, new BaseNetCallBack<GetMsgNumDataBean>() {
                @Override
                public void onSuccess(GetMsgNumDataBean result) {
                    GetMsgNumDataBean.DataBean data = result.getData();
                    String notice_count = data.getNotice_count();
                    int i = Integer.parseInt(notice_count);
                    System.out.println("打印消息数量：" + notice_count);
                    QuJingUserUtil.savenNoticeCount(mContext, notice_count);
                    tv_msg_num.setText(notice_count);
                    rl_msg_num.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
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
     * The back key is handed to exit() and not to super; every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    /**
     * A first press sets isExit, shows a toast and schedules a clearing message after 2000 ms. A
     * second press inside that window finishes and asks ActivityManager to kill this package's
     * background processes. Example: presses at 0 s and 1.5 s exit; at 0 s and 2.5 s the second
     * press only re-arms the window.
     */
    @SuppressLint("MissingPermission")
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity; any message
     * it gets clears isExit.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

        ;
    };

    /**
     * lastClickTime is static and starts at 0, so the first click is always accepted. Example:
     * accepted at 1000 ms, rejected at 1500 ms (500 < 800, time not updated), accepted at 1900 ms
     * (900 since 1000).
     */
    public static class ClickUtils {

        private static long lastClickTime;

        public synchronized static boolean isFastClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 800) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }


    /**
     * Only logs the outcome by result code: 0 for success, 6002 for timeout, anything else with
     * its code. No retry is scheduled here.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" + "极光推送别名设置成功";
                    Log.e("TAG", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试";
                    Log.e("TAG", logs);
                    break;

                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }
        }

    };


    /**
     * The alias is the stored mobile number. The tag set holds the user type when it is non-empty
     * and is otherwise empty.
     */
    private void setTagAndAlias() {

        Set<String> tags = new HashSet<>();
        String account = QuJingUserUtil.getUserMobile(mContext);
        String userType = QuJingUserUtil.getUserType(mContext);
        String userJPushId = QuJingUserUtil.getUserJPushId(mContext);
        System.out.println("极光推送usertype：" + userType);
        if (!TextUtils.isEmpty(userType)) {
            tags.add(userType);
        }

        // 调用JPush API设置别名和Tag
        JPushInterface.setAliasAndTags(mContext, account, tags, mAliasCallback);

    }


    /**
     * Reads AppOpsManager's hidden OP_POST_NOTIFICATION constant and checkOpNoThrow method through
     * reflection. It returns true only when the op mode for this uid and package is MODE_ALLOWED.
     * Each caught reflection failure returns false, which onResume treats as notifications being
     * off and shows the dialog.
     */
    private boolean isNotificationEnabled(Context context) {

        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so Field.get ignores its argument.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both branches open the general system Settings screen, not an app-specific notification
     * page.
     */
    private void goToSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * 获取用户详细信息1
     */
    private void initmoney(String customerId, final String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_id", customerId);
            GetMoney getMoney = new GetMoney(MainMainActivity.this);
            getMoney.getmoney(jsonObject, new TextView(MainMainActivity.this), true, new BaseNetCallBack<GetMoneyDataBean>() {
                @Override
                public void onSuccess(GetMoneyDataBean result) {
                    GetMoneyDataBean.DataBean data = result.getData();
                    String id_num = data.getId_num();
                    String bankcard_pass = data.getBankcard_pass();
                    String china_mobile = data.getChina_mobile();
                    String is_lenders = data.getIs_lenders();
                    String is_pay_lender = data.getIs_pay_lender();
                    String credit_money = data.getCredit_money();
                    String zhima_pass = data.getZhima_pass();
                    String realName = data.getRealName();
                    System.out.println("用户状态：" + is_lenders);
                    QuJingUserUtil.saverealname(MainMainActivity.this, id_num);
                    QuJingUserUtil.savebankcard(MainMainActivity.this, bankcard_pass);
                    QuJingUserUtil.saveoperator(MainMainActivity.this, china_mobile);
                    QuJingUserUtil.saveUserType(MainMainActivity.this, is_lenders);
                    QuJingUserUtil.saveIsPayLender(MainMainActivity.this, is_pay_lender);
                    QuJingUserUtil.saveCreaditMoney(MainMainActivity.this, credit_money);
                    QuJingUserUtil.savezhimapass(MainMainActivity.this, zhima_pass);
                    QuJingUserUtil.saveUserName2(MainMainActivity.this, realName);

                    if (code.equals("1")) {
                        String usertype1 = QuJingUserUtil.getUserType(mContext);
                        iv_homepage.setImageResource(R.drawable.home_select);
                        tv_homepage.setTextColor(getResources().getColor(R.color.textselect));
                        if (usertype1.equals("9")) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new FistFragment()).commitAllowingStateLoss();
                        } else {
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_basisFragment, new HomePageFragment()).commitAllowingStateLoss();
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
     * Receives posted String events: "101" refetches the profile with code "1" so the home tab is
     * rebuilt, "999" has an empty body, and other strings are ignored.
     */
    @Subscribe
    public void getmoney(String code) {
        System.out.println("EventBus-------：" + code);
        if (code.equals("999")) {
        }
        if (code.equals("101")) {
            String userId = QuJingUserUtil.getUserId(mContext);
            initmoney(userId, "1");
        }
    }

    /**
     * Requests fine location on each resume. If granted, it starts LocationUtil with callbacks on;
     * a denial does nothing.
     */
    private void initLocation() {
        RxPermissions rxPermissions = new RxPermissions(MainMainActivity.this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LocationUtil mLocationUtil = LocationUtil.getInstance(mContext);
                            mLocationUtil.startLocation(MainMainActivity.this);
                            mLocationUtil.setIsCallBack(true);
                        }
                    }
                });

    }
}
