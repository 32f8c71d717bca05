/*
 * Wraps one POST to the URL NetConstantValue.getDetails() returns, with the reply typed as
 * DetalisDataBean.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetDetails extends NetBase {

    public GetDetails(Context context) {
        super(context);
    }

    /**
     * All five arguments go to NetBase.post unchanged, and the DetalisDataBean.class token matches
     * the callback's type parameter.
     */
    public void getdetails(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<DetalisDataBean> callBack) {
        post(NetConstantValue.getDetails(), jsonObject, view, isShowDialog, DetalisDataBean.class, callBack);
    }
}
