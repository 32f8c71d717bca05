/*
 * Fetches the bill list by posting the caller's body to NetConstantValue.getdetail() with the
 * given view and dialog flag. The callback receives a DetailDataBean with its entries in reply
 * order.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetDetail extends NetBase {

    public GetDetail(Context context) {
        super(context);
    }

    public void getdetail(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<DetailDataBean> callBack) {
        post(NetConstantValue.getdetail(), jsonObject, view, isShowDialog, DetailDataBean.class, callBack);
    }
}
