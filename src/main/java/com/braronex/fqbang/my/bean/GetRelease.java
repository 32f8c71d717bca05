package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetRelease extends NetBase {

    public GetRelease(Context context) {
        super(context);
    }

    /**
     * Callers get only code and msg, and the ReleaseDataBean.class token must match the callback's
     * type argument.
     */
    public void getrelease(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<ReleaseDataBean> callBack) {
        post(NetConstantValue.GetRelease(), jsonObject, view, isShowDialog, ReleaseDataBean.class, callBack);
    }
}
