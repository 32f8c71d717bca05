/*
 * Fetches one page of MsgDataBean rows with a POST to NetConstantValue.getmsg().
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetMsg extends NetBase {

    public GetMsg(Context context) {
        super(context);
    }

    /**
     * The reply carries totalpage as a String, so a caller looping over pages parses it before
     * comparing it with its page number.
     */
    public void getmsg(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<MsgDataBean> callBack) {
        post(NetConstantValue.getmsg(), jsonObject, view, isShowDialog, MsgDataBean.class, callBack);
    }
}
