package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetTheOrder extends NetBase {

    public GetTheOrder(Context context) {
        super(context);
    }

    /**
     * GetWXpay and GetZFBpay post to this same URL with other beans, so the class called decides
     * whether the reply's data is read at all.
     */
    public void getBecome(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.getbecome(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
