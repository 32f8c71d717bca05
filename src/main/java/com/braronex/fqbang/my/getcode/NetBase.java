/*
 * Shared request path for the getcode classes. A subclass's getCode calls post, which signs the
 * body; getDataFromServerByPost then sends it asynchronously with xUtils and sorts the reply by
 * its code, and post's inner CallBack turns a success into the bean. Both layers report failures
 * with the same three error types. The view and progress dialog are locked when the request
 * starts, and finish releases them before any callback runs, on success and on failure alike.
 */
package com.braronex.fqbang.my.getcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.manager.XUtilsManager;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.CallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.SignUtils;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body and hands the reply on: code 0 to onSuccess, any other code to onFailure with
 * ERROR_SERVER and that code; no reply, or one that is no envelope, to onFailure with
 * ERROR_NETWORK / ERROR_PARSE and code -1 and an envelope body that still parses as a bean.
 */
public class NetBase {

    /**
     * Passed as errorType. The errorCode that goes with it is the server's code for ERROR_SERVER
     * and -1 for the other two.
     */
    public static final int ERROR_SERVER = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_PARSE = 3;

    /**
     * Used to build the dialog, to get the shared HTTP client and to send analytics reports; with
     * a non-Activity context no dialog is ever shown.
     */
    private Context mContext;

    public NetBase(Context context) {
        this.mContext = context;
    }

    /**
     * json must not be null, since its text becomes the request body.
     */
    protected void getDataFromServerByPost(final String url, JSONObject json, final View view, boolean isShowDialog, final CallBack callBack) {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        params.setBodyEntity(json.toString());
        // Disabling the trigger view blocks repeat taps while the request is pending; finish turns
        // it back on.
        if (view != null) {
            view.setEnabled(false);
        }
        final ProgressDialog dialog;
        // A dialog needs a live Activity window, so any other context, or an Activity that is
        // finishing, skips it and leaves dialog null.
        if (isShowDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("加载中...");
            dialog.show();
        } else {
            dialog = null;
        }
        XUtilsManager.getInstance(mContext).getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs first so the view and dialog are reset even when the parsing below fails.
                finish(view, dialog);
                String result = responseInfo.result;
                int code;
                // Only the envelope's numeric code is read here. For example {"code":2,"msg":"x"}
                // goes to onFailure with ERROR_SERVER and 2, while non-JSON text or a missing code
                // goes to onFailure with ERROR_PARSE and -1.
                try {
                    code = new JSONObject(result).getInt("code");
                } catch (JSONException e) {
                    callBack.onFailure(errorBody("数据解析失败"), ERROR_PARSE, -1);
                    return;
                }
                if (code == 0) {
                    callBack.onSuccess(result, url);
                } else {
                    callBack.onFailure(result, ERROR_SERVER, code);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finish(view, dialog);
                callBack.onFailure(errorBody("网络请求失败"), ERROR_NETWORK, -1);
            }
        });
    }

    /**
     * The request classes' common path: signs the body, posts it, and hands the reply parsed into
     * the bean class (or the failure, ERROR_PARSE when the reply does not fit the bean) to the
     * callback. Exceptions from signing, sending or the callback are reported to analytics and
     * swallowed, as in Login.
     */
    protected <T> void post(String url, JSONObject jsonObject, View view, boolean isShowDialog, final Class<T> clazz, final BaseNetCallBack<T> callBack) {
        try {
            JSONObject json = SignUtils.signJsonNotContainList(jsonObject);
            // When signing yields null, nothing is sent and the callback is never called; the view
            // has not yet been disabled, so nothing is left locked.
            if (json != null) {
                getDataFromServerByPost(url, json, view, isShowDialog, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        // A reply that passed the code check can still fail here if its fields do
                        // not fit clazz.
                        T bean;
                        try {
                            bean = GsonUtil.json2bean(result, clazz);
                        } catch (JsonParseException e) {
                            // Calls this anonymous CallBack's own onFailure, so a parse error goes
                            // through the same guarded path as a server failure.
                            onFailure(errorBody("数据解析失败"), ERROR_PARSE, -1);
                            return;
                        }
                        try {
                            callBack.onSuccess(bean);
                        } catch (Exception e) {
                            report(e);
                        }
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        try {
                            callBack.onFailure(result, errorType, errorCode);
                        } catch (Exception e) {
                            report(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only catches what is thrown before the request is queued. Later failures inside the
            // asynchronous callbacks are caught by the inner try blocks.
            report(e);
        }
    }

    /**
     * Sends the stack trace text to analytics and also prints it, so swallowed exceptions still
     * leave a record.
     */
    private void report(Exception e) {
        MobclickAgent.reportError(mContext, LogUtil.getException(e));
        e.printStackTrace();
    }

    private void finish(View view, ProgressDialog dialog) {
        if (view != null) {
            view.setEnabled(true);
        }
        // The isShowing check keeps a dialog that was already closed elsewhere from being
        // dismissed again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds {"code":-1,"msg":msg} so failure bodies made here have the same envelope shape as
     * server replies; "{}" is the fallback if JSONObject.put throws.
     */
    private static String errorBody(String msg) {
        try {
            return new JSONObject().put("code", -1).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
