/*
 * Makes one POST to NetConstantValue.getmoney(), with the reply typed as GetMoneyDataBean for the
 * caller's callback.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetMoney extends NetBase {

    public GetMoney(Context context) {
        super(context);
    }

    /**
     * The class holds no fields of its own, so each call depends only on its arguments and on what
     * the NetBase constructor received.
     */
    public void getmoney(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetMoneyDataBean> callBack) {
        post(NetConstantValue.getmoney(), jsonObject, view, isShowDialog, GetMoneyDataBean.class, callBack);
    }
}
