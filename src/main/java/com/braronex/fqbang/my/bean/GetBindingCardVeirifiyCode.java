/*
 * Requests the card-binding verification step from NetConstantValue.getBindingCode(), passing
 * through the caller's body, view and dialog flag. The callback gets a
 * GetBindingCardVeirifiyCodeDataBean whose bankId is the value the binding step needs.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBindingCardVeirifiyCode extends NetBase {

    public GetBindingCardVeirifiyCode(Context context) {
        super(context);
    }

    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetBindingCardVeirifiyCodeDataBean> callBack) {
        post(NetConstantValue.getBindingCode(), jsonObject, view, isShowDialog, GetBindingCardVeirifiyCodeDataBean.class, callBack);
    }
}
