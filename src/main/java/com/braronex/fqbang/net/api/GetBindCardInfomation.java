/*
 * Requests the bank list URL with the caller's JSON through the inherited post. The view and
 * dialog flag are forwarded as given, and the reply reaches the callback read as a
 * BindBankCardInfomationBean.
 */
package com.braronex.fqbang.net.api;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.model.BindBankCardInfomationBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBindCardInfomation extends NetBase {

    public GetBindCardInfomation(Context context) {
        super(context);
    }

    public void getData(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<BindBankCardInfomationBean> callBack) {
        post(NetConstantValue.getBankListUrl(), jsonObject, view, isShowDialog, BindBankCardInfomationBean.class, callBack);
    }
}
