/*
 * Posts the loan-confirm request to NetConstantValue.getagreed() with the caller's body, view and
 * dialog flag. The callback receives an AgreedBorrowDataBean, which declares no fields, so success
 * carries no reply data.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetAgreedBorrow extends NetBase {

    public GetAgreedBorrow(Context context) {
        super(context);
    }

    public void getagreedborrow(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<AgreedBorrowDataBean> callBack) {
        post(NetConstantValue.getagreed(), jsonObject, view, isShowDialog, AgreedBorrowDataBean.class, callBack);
    }
}
