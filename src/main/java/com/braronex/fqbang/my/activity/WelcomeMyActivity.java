/*
 * Runs the full-screen splash screen. Until the phone-state permission is granted, each resume
 * asks for it. The grant stores a hashed device id, marks the start of a 3-second window and sends
 * an upgrade check. The reply either starts the timer that opens the registration screen when the
 * window ends, or hands the download to UpdateManager, whose cancel callback starts the same
 * timer. onResume and the check's failure branch share the hasTelephonePermission flag. EventBus
 * registration lasts from onCreate to onDestroy, so a "222" string event can end the app.
 */
package com.braronex.fqbang.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.braronex.fqbang.R;
import com.braronex.fqbang.event.FinishCurrentActivityEvent;
import com.braronex.fqbang.model.CheckUpgradeBean;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.bean.CheckUpgrade2;
import com.braronex.fqbang.my.manager.UpdateManager;
import com.braronex.fqbang.my.utils.LocationUtil;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.my.utils.TelephoneUtils;
import com.braronex.fqbang.my.utils.UserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.service.UploadLogService;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.TimeCount;
import com.braronex.fqbang.utils.ToastUtil;
import com.braronex.fqbang.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class WelcomeMyActivity extends AppCompatActivity implements UpdateManager.Control {
    /**
     * Set true by the grant in onResume and reset to false by any upgrade-check failure other than
     * 118; while it is true, onResume asks for nothing.
     */
    private Boolean hasTelephonePermission = false;
    /**
     * Only initdata fills this, with the raw id from TelephonyManager.
     */
    private String DEVICE_ID;
    /**
     * Set at the moment of the grant; gotoMainAcitivity measures the 3-second window from this
     * value.
     */
    private long startTime;
    private long finishTime;
    private String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏，全屏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        EventBus.getDefault().register(this);
        // Stores 0 under this key each time the splash is created.
        QuJingUserUtil.saveYesOrNo(MyApplicationLike.mContext, 0);
    }

    private void initLocation() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        // The subscriber gets true only when fine location is granted, and only then does location
        // start, with callbacks switched on.
        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    LocationUtil mLocationUtil = LocationUtil.getInstance(MyApplicationLike.mContext);
                    mLocationUtil.startLocation(WelcomeMyActivity.this);
                    mLocationUtil.setIsCallBack(true);

                }
            }
        });
        ToastUtil.showToast(MyApplicationLike.mContext, "请打开定位权限!");
    }

    //启动满3秒后进入注册页面
    private void gotoMainAcitivity() {
        finishTime = System.currentTimeMillis();
        // Waits for whatever is left of the 3 seconds since the grant. For example, a grant at
        // 1000 ms and a reply at 2200 ms give 1000 + 3000 - 2200 = 1800 ms of delay.
        TimeCount timeCount = new TimeCount(startTime + 3000 - finishTime, 3000) {
            @Override
            public void onFinish() {
                // onFinish may not run on the main thread, so starting the activity and finishing
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GsonUtil.gotoActivity(WelcomeMyActivity.this, RegistActivity.class, null);
                        finish();
                    }
                });
            }
        };
        timeCount.start();
    }

    private void checkUpdate() {
        System.out.println("版本更新走了111");
        String vesionNo = getVersion();
        CheckUpgrade2 checkUpgrade = new CheckUpgrade2(this);
        JSONObject mjson = new JSONObject();
        try {
            mjson.put("current_version", vesionNo);
            mjson.put("app_type", "1");
            // The device id is sent as an MD5-based value from TelephoneUtils, not the raw id.
            mjson.put("device_id", TelephoneUtils.getDeiceIdMd5(MyApplicationLike.mContext));
            String channel = WalleChannelReader.getChannel(this);
            String channel_id = Utils.channelName2channelID(channel);
            mjson.put("channel_id", channel_id);
            checkUpgrade.checkUpgrade2(mjson, new BaseNetCallBack<CheckUpgradeBean>() {

                @Override
                public void onSuccess(CheckUpgradeBean bean) {
                    System.out.println("版本更新走了222");
                    String apkUrl = bean.getData().getDownload_url();
                    String explain = bean.getData().getIntroduction();
                    String upgradeType = bean.getData().getForce_upgrade();
                    String is_ignore = bean.getData().getIs_ignore();
                    String code = bean.getCode() + "";
                    String msg = bean.getMsg();
                    System.out.println("check code------:" + code);
                    System.out.println("check msg------:" + msg);
                    // An is_ignore of "1" or a response code of 222 skips the update and goes
                    // straight to the timer. Any other reply shows the update. getData is read
                    // before code is checked, so every success reply must carry a data object.
                    if ("1".equals(is_ignore) || "222".equals(code)) {
                        gotoMainAcitivity();
                    } else {
                        // Passing this activity as the Control means cancelling the update calls
                        // cancelUpdate, which starts the same timer.
                        UpdateManager mUpdateManager = new UpdateManager(WelcomeMyActivity.this, apkUrl, explain,
                                upgradeType, WelcomeMyActivity.this);
                        mUpdateManager.checkUpdateInfo();
                    }
                }

                @Override
                public void onFailure(String result, int errorType, int errorCode) {
                    // Only error code 118 moves on to the next screen. For any other failure the
                    // splash stays, and coming back to it checks again.
                    if (118 == errorCode) {
                        gotoMainAcitivity();
                    } else {
                        hasTelephonePermission = false;
                    }
                    System.out.println("result-----:" + result.toString());
                    System.out.println("errorType-----:" + errorType);
                    System.out.println("errorCode-----:" + errorCode);
                    CheckUpgradeBean mCheckUpgradeBean = GsonUtil.json2bean(result, CheckUpgradeBean.class);
                    mCheckUpgradeBean.getMsg();

                }
            });
        } catch (Exception e) {
            // An exception while building the request or sending it is printed and reported to
            // Umeng. No navigation follows, and hasTelephonePermission keeps its value.
            e.printStackTrace();
            MobclickAgent.reportError(this, LogUtil.getException(e));
        }

    }

    // Get VersionName
    public String getVersion() {
        String versionName;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            versionName = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, LogUtil.getException(e));
            // When the package lookup throws, "Fail" is returned, and checkUpdate sends it as
            // current_version.
            versionName = "Fail";
        }
        return versionName;
    }

    //取消的回调
    @Override
    public void cancelUpdate() {
        gotoMainAcitivity();
    }

    //上传日志
    private void uploadLog(Context context) {
        // Only the statuses "log_status_need_upload" and "log_status_upload_fail" start
        // UploadLogService; any other value, null included, does nothing.
        String log_status = UserUtil.getLogStatus(context);
        if ("log_status_need_upload".equals(log_status) || "log_status_upload_fail".equals(log_status)) {
            Intent intent = new Intent(context, UploadLogService.class);
            context.startService(intent);
        }
    }

    private void initdata() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        // Asks for phone-state access through RxPermissions. A grant reads the device id; a
        // refusal shows a toast. Either way the answer is copied into hasTelephonePermission.
        mRxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // This second check guards getDeviceId. If it fails, the early return also
                    // skips setting hasTelephonePermission.
                    if (ActivityCompat.checkSelfPermission(WelcomeMyActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    DEVICE_ID = TelephonyMgr.getDeviceId();
                    System.out.println("DEVICE_ID:" + DEVICE_ID);
                } else {
                    ToastUtil.showToast(WelcomeMyActivity.this, "please_open_permission");
                }
                hasTelephonePermission = aBoolean;
            }
        });
    }

    /**
     * Receives every String posted on the default EventBus while this activity is registered; only
     * "222" acts. That path posts FinishCurrentActivityEvent and then kills the app's own process.
     */
    @Subscribe
    public void getWxPayCode(String code) {
        System.out.println("code=============" + code + "--------");
        if (code.equals("222")) {
            EventBus.getDefault().post(new FinishCurrentActivityEvent(true));
            Process.killProcess(Process.myPid());
            GsonUtil.gotoActivity(this, RegistActivity.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep delivering to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Until the permission is granted, returning here asks for it again. The grant starts the
     * 3-second window and the update check once; a later resume starts neither again, unless
     * the check failed and left the splash.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasTelephonePermission) {
            return;
        }
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo("注意:",
                "请允许权限：获取手机信息", null, "打开权限");
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The hashed device id is stored before the check, so it is saved even if the
                // upgrade request fails.
                UserUtil.setDeviceId(WelcomeMyActivity.this, TelephoneUtils.getDeiceIdMd5(MyApplicationLike.mContext));
                startTime = System.currentTimeMillis();
                // Setting this before checkUpdate makes a resume during the request ask for
                // nothing.
                hasTelephonePermission = true;
                checkUpdate();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, PERMISSIONS, true, tip);

    }

}
