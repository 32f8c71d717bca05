/*
 * Fetches the user's bound bank card through NetBase.post, which signs the JSON body and returns
 * either the parsed GetBindingCardInformationDataBean or an error type and code to the callback.
 */
package com.braronex.fqbang.my.getcode;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBindingCardInformation extends NetBase {

    public GetBindingCardInformation(Context context) {
        super(context);
    }

    /**
     * Passing isShowDialog as true shows a progress dialog only when the context is a live
     * Activity.
     */
    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetBindingCardInformationDataBean> callBack) {
        post(NetConstantValue.getbindingCardInformation(), jsonObject, view, isShowDialog, GetBindingCardInformationDataBean.class, callBack);
    }
}
