/*
 * Posts a loan application to NetConstantValue.getApplyBorrow(), passing the caller's body, view
 * and dialog flag straight through. The callback receives an ApplyBorrowDataBean whose data holds
 * the new application's id and message.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetApplyBorrow extends NetBase {

    public GetApplyBorrow(Context context) {
        super(context);
    }

    public void getapplyborrow(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<ApplyBorrowDataBean> callBack) {
        post(NetConstantValue.getApplyBorrow(), jsonObject, view, isShowDialog, ApplyBorrowDataBean.class, callBack);
    }
}
