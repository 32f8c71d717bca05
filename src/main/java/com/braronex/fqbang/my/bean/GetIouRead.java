/*
 * Sends one POST to NetConstantValue.getiouread() and reads the reply only as the PostDataBean
 * envelope of code and msg.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetIouRead extends NetBase {

    public GetIouRead(Context context) {
        super(context);
    }

    /**
     * Only code and msg are mapped, so any data the reply carries beyond them never reaches the
     * callback.
     */
    public void getIouread(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.getiouread(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
