/*
 * Issues a single POST to NetConstantValue.getdisplay() and hands the reply to the caller as
 * GetDisplayDataBean.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetDisplay extends NetBase {

    public GetDisplay(Context context) {
        super(context);
    }

    /**
     * Adds no logic of its own: the body, view and dialog flag pass straight to NetBase.post, and
     * the class token matches the callback type.
     */
    public void getdisplay(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetDisplayDataBean> callBack) {
        post(NetConstantValue.getdisplay(), jsonObject, view, isShowDialog, GetDisplayDataBean.class, callBack);
    }
}
