package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetUserIcon extends NetBase {

    public GetUserIcon(Context context) {
        super(context);
    }

    /**
     * Arguments go straight to NetBase.post, and because the bean maps only headerImg, other reply
     * fields are dropped during parsing.
     */
    public void getUsericon(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetUserIconDataBean> callBack) {
        post(NetConstantValue.getusericon(), jsonObject, view, isShowDialog, GetUserIconDataBean.class, callBack);
    }
}
