package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetWXpay extends NetBase {

    public GetWXpay(Context context) {
        super(context);
    }

    /**
     * GetTheOrder and GetZFBpay share this URL, and choosing this class is what makes the reply be
     * read as WXDataBean.
     */
    public void getpay(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<WXDataBean> callBack) {
        // no own path: the order endpoint, same keys
        post(NetConstantValue.getbecome(), jsonObject, view, isShowDialog, WXDataBean.class, callBack);
    }
}
