/*
 * Posts the caller's body to NetConstantValue.getCheckUser() with the given view and dialog flag.
 * The callback receives a CheckUserDataBean whose data.id identifies the matched user.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetCheckUser extends NetBase {

    public GetCheckUser(Context context) {
        super(context);
    }

    public void getcheckuser(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<CheckUserDataBean> callBack) {
        post(NetConstantValue.getCheckUser(), jsonObject, view, isShowDialog, CheckUserDataBean.class, callBack);
    }
}
