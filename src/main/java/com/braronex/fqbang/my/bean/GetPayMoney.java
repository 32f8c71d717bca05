package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetPayMoney extends NetBase {

    public GetPayMoney(Context context) {
        super(context);
    }

    /**
     * Pure delegation: nothing is added here, so the request body must be complete in jsonObject
     * before the call.
     */
    public void getpaymoney(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetPayMoneyDataBean> callBack) {
        post(NetConstantValue.getpaymoney(), jsonObject, view, isShowDialog, GetPayMoneyDataBean.class, callBack);
    }
}
