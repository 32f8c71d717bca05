/*
 * Posts a signed login request and, once the server answers, saves the session locally before
 * notifying the caller. getLogin signs the JSON and posts it through NetBase; on a reply it stores
 * the request's mobile and hands the body to successHandle. successHandle parses LoginDataBean,
 * writes customer id, token, user type, certification and fixed status values, then calls
 * onSuccess. Failures go through failureHandle, and caught exceptions are logged or reported, so
 * in those cases no callback fires.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.CallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.SharedPreferencesUtil;
import com.braronex.fqbang.utils.SignUtils;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends NetBase {

    private String mUrl;
    private boolean isRelease = true;
    private Context mContext;
    private JSONObject mJSONObject;

    public Login(Context context) {
        super(context);
        this.mContext = context;
        mUrl = NetConstantValue.getLogin();
    }

    public void getLogin(final JSONObject jsonObject, View view, boolean isShowDialog, final BaseNetCallBack<LoginDataBean> mSignInCallBack) {
        try {

            // If signing yields null, no request is made and neither callback is called.
            mJSONObject = SignUtils.signJsonNotContainList(jsonObject);
            if (mJSONObject != null) {
                getDataFromServerByPost(mUrl, mJSONObject, view, isShowDialog, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        try {
                            // The mobile is read from the request, not the response, and saved
                            // before parsing; if the request lacks a mobile key, getString throws,
                            // successHandle is skipped and the caller hears nothing.
                            String mobile = jsonObject.getString("mobile");
                            QuJingUserUtil.saveUserMobile(mContext, mobile);
                            successHandle(result, url, mSignInCallBack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        failureHandle(result, errorType, errorCode, mSignInCallBack);
                    }
                });
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }

    private void successHandle(String result, String url, BaseNetCallBack<LoginDataBean> mSignInCallBack) {
        try {
            LoginDataBean mSignInBean;
            // Only JsonParseException is caught here; any other exception from parsing falls to
            // the outer catch, and no callback is called.
            try {
                mSignInBean = GsonUtil.json2bean(result, LoginDataBean.class);
            } catch (JsonParseException e) {
                mSignInBean = new LoginDataBean();
            }
            LoginDataBean.DataBean data = mSignInBean.getData();
            // A response without a data object, or whose data does not parse, goes to onFailure
            // with -1/-1 codes.
            if (data == null){
                mSignInCallBack.onFailure(result, -1, -1);
                return;
            }
            //保存用户id
            String customer_id = data.getCustomer_id();
            SharedPreferencesUtil.getInstance(mContext).putString("customer_id", customer_id);

            String token = data.getToken();
            String is_lenders = data.getIs_lenders();
            String is_auth = data.getIs_auth();
            QuJingUserUtil.saveUserToken(mContext, token);
            QuJingUserUtil.saveUserId(mContext, customer_id);
            QuJingUserUtil.saveUserType(mContext, is_lenders);
            QuJingUserUtil.saveCertification(mContext, is_auth);
            // Apply and XinYan values are set to the constants "1" and "3" on every login,
            // whatever the response says.
            QuJingUserUtil.saveApply(mContext, "1");
            QuJingUserUtil.saveXinYanCode(mContext, "3");//信言状态

            // Called only after all values are saved, so the caller can read them from storage
            // inside onSuccess.
            mSignInCallBack.onSuccess(mSignInBean);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }

    private void failureHandle(String result, int errorType, int errorCode, BaseNetCallBack<LoginDataBean> mSignInCallBack) {
        try {
            // Passes the codes through unchanged; an exception thrown by the caller's own
            // onFailure is caught and reported here.
            mSignInCallBack.onFailure(result, errorType, errorCode);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }
}
