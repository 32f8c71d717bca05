/*
 * Posts the version-check request to NetConstantValue.getuploadversion() with the given body and
 * hands the CheckUpgradeBean reply to the callback. It passes null for the view and false for the
 * dialog flag, unlike the sibling request classes, which take both from the caller.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;

import com.braronex.fqbang.model.CheckUpgradeBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class CheckUpgrade2 extends NetBase {

    public CheckUpgrade2(Context context) {
        super(context);
    }

    public void checkUpgrade2(JSONObject jsonObject, BaseNetCallBack<CheckUpgradeBean> callBack) {
        post(NetConstantValue.getuploadversion(), jsonObject, null, false, CheckUpgradeBean.class, callBack);
    }
}
