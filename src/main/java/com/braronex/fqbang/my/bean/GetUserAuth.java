package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.CallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.LogUtil;
import com.braronex.fqbang.utils.SignUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Posts one certification step (身份证正反面、人脸、芝麻分) to the NetConstantValue URL it is made with.
 */
public class GetUserAuth extends NetBase {

    private String mUrl;
    private Context mContext;

    public GetUserAuth(Context context, String url) {
        super(context);
        this.mContext = context;
        mUrl = url;
    }

    public <T> void getAuth(JSONObject jsonObject, View view, boolean isShowDialog, final Class<T> clazz, final BaseNetCallBack<T> callBack) {
        try {
            JSONObject json = SignUtils.signJsonNotContainList(jsonObject);
            if (json != null) {
                getDataFromServerByPost(mUrl, json, view, isShowDialog, new CallBack() {
                    @Override
                    public void onSuccess(String result, String url) {
                        try {
                            callBack.onSuccess(GsonUtil.json2bean(result, clazz));
                        } catch (Exception e) {
                            MobclickAgent.reportError(mContext, LogUtil.getException(e));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result, int errorType, int errorCode) {
                        try {
                            callBack.onFailure(result, errorType, errorCode);
                        } catch (Exception e) {
                            MobclickAgent.reportError(mContext, LogUtil.getException(e));
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, LogUtil.getException(e));
            e.printStackTrace();
        }
    }
}
