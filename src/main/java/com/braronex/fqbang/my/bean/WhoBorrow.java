package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class WhoBorrow extends NetBase {

    public WhoBorrow(Context context) {
        super(context);
    }

    /**
     * WhoBorrowDataBean is the parent of IBorrowDataBean, and generics are invariant, so a
     * BaseNetCallBack<IBorrowDataBean> does not fit this parameter.
     */
    public void getwhoborrow(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<WhoBorrowDataBean> callBack) {
        post(NetConstantValue.getborrow(), jsonObject, view, isShowDialog, WhoBorrowDataBean.class, callBack);
    }
}
