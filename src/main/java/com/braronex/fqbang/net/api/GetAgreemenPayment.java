/*
 * Sends the caller's JSON body to the agreement payment URL through the inherited post. The view
 * and dialog flag pass through unchanged, and the reply is read as a PostDataBean and handed to
 * the callback.
 */
package com.braronex.fqbang.net.api;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetAgreemenPayment extends NetBase {

    public GetAgreemenPayment(Context context) {
        super(context);
    }

    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.agreementPayUrl(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
