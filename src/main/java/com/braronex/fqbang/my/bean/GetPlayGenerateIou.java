package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetPlayGenerateIou extends NetBase {

    public GetPlayGenerateIou(Context context) {
        super(context);
    }

    /**
     * Adds no keys and passes every argument to NetBase.post unchanged, so everything the request
     * needs must already be in jsonObject.
     */
    public void getplayiou(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GenerateIouDataBean> callBack) {
        post(NetConstantValue.getplayiou(), jsonObject, view, isShowDialog, GenerateIouDataBean.class, callBack);
    }
}
