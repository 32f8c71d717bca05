// Stand-in for the Moxie data-crawling SDK (the service can't be had): opens its import page, which checks the task's settings, builds its request through the Encrypt hook and reports its states; nothing is fetched.
package com.moxie.client.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.moxie.client.MainActivity;
import com.moxie.client.encrypt.Encrypt;
import com.moxie.client.model.MxParam;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MoxieSDK {

    private static final MoxieSDK INSTANCE = new MoxieSDK();

    private static Application sApplication;
    private static boolean sDebug;

    private MoxieCallBack mCallBack;

    public static void init(Application application) {
        init(application, false);
    }

    public static void init(Application application, boolean isDebug) {
        sApplication = application;
        sDebug = isDebug;
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the import page for the task. Without init for this application the task fails at once
     * through onError.
     */
    public void start(final Activity activity, MxParam param, final MoxieCallBack callBack) {
        if (sApplication != activity.getApplication()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(new MoxieContext(activity), -1, new IllegalStateException("MoxieSDK 未初始化"));
                }
            });
            return;
        }
        mCallBack = callBack;
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("param", param));
    }

    /**
     * Runs the page's task. The reports reach the callback in order, on the main thread; the page
     * closes after the last one unless the callback answers that it has handled it.
     */
    public void run(final MainActivity page, MxParam param) {
        final MoxieCallBack callBack = mCallBack;
        final MoxieContext context = new MoxieContext(page);
        final List<MoxieCallBackData> reports = runTask(param);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean handled = false;
                for (MoxieCallBackData data : reports) {
                    if (sDebug) {
                        Log.d("MoxieSDK", data.getCode() + " " + data.getMessage());
                    }
                    handled = callBack.callback(context, data);
                }
                if (!handled) {
                    page.finish();
                }
            }
        });
    }

    /**
     * -1 without a function; -4 for an e-mail task without its mailbox (the provider's check of the
     * merchant's user id and api key is the service's, not rebuilt);
     * -3 when the Encrypt hook gives no request; otherwise 2 (logged in, importing), then 1 with a
     * task id derived from the request.
     */
    private List<MoxieCallBackData> runTask(MxParam param) {
        String function = param.getFunction();
        String userId = param.getUserId();
        if (TextUtils.isEmpty(function)) {
            return report(-1, "任务未开始", function, null, userId);
        }
        HashMap<String, String> login = param.getLoginCustom();
        if ("email".equals(function) && (login == null || TextUtils.isEmpty(login.get("login_code")))) {
            return report(-4, "请选择邮箱", function, null, userId);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", userId);
        body.put("function", function);
        body.put("login_custom", login);
        String request = Encrypt.getInstance().encrypt(new JSONObject(body).toString());
        if (request == null) {
            return report(-3, "任务请求加密失败", function, null, userId);
        }
        String taskId = UUID.nameUUIDFromBytes(request.getBytes(Charset.forName("UTF-8"))).toString();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("task_id", taskId);
        result.put("function", function);
        result.put("status", "success");
        return Arrays.asList(
                new MoxieCallBackData(2, "登录成功，正在采集", function, taskId, userId, true, null),
                new MoxieCallBackData(1, "采集成功", function, taskId, userId, true, new JSONObject(result).toString()));
    }

    private static List<MoxieCallBackData> report(int code, String message, String function, String taskId, String userId) {
        return Collections.singletonList(new MoxieCallBackData(code, message, function, taskId, userId, false, null));
    }
}
