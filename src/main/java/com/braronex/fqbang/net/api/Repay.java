/*
 * Wraps one request that posts the caller's JSON with the inherited post and delivers the reply to
 * the callback as a ResponseBean, forwarding the view and dialog flag untouched.
 */
package com.braronex.fqbang.net.api;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.model.ResponseBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class Repay extends NetBase {

    public Repay(Context context) {
        super(context);
    }

    public void getpay(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<ResponseBean> callBack) {
        // no own path: the order endpoint, same keys
        post(NetConstantValue.getbecome(), jsonObject, view, isShowDialog, ResponseBean.class, callBack);
    }
}
