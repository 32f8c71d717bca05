package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.CallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.SignUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class GetPlayGenerateIou extends NetBase {

    private String mUrl;
    private Context mContext;

    public GetPlayGenerateIou(Context context) {
        super(context);
        this.mContext = context;
        mUrl = NetConstantValue.getplayiou();
    }

    public void getplayiou(JSONObject jsonObject, View view, boolean isShowDialog, final BaseNetCallBack<GenerateIouDataBean> callBack) {
        try {
            JSONObject json = SignUtils.signJsonNotContainList(jsonObject);
            if (json != null) {
                getDataFromServerByPost(mUrl, json, view, isShowDialog, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        successHandle(result, callBack);
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        failureHandle(result, errorType, errorCode, callBack);
                    }
                });
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }

    private void successHandle(String result, BaseNetCallBack<GenerateIouDataBean> callBack) {
        try {
            callBack.onSuccess(GsonUtil.json2bean(result, GenerateIouDataBean.class));
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }

    private void failureHandle(String result, int errorType, int errorCode, BaseNetCallBack<GenerateIouDataBean> callBack) {
        try {
            callBack.onFailure(result, errorType, errorCode);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }
}
