/*
 * Sends a verification-code request. getCode signs and posts the body through NetBase.post and
 * reports a generic PostDataBean reply or a failure to the callback.
 */
package com.braronex.fqbang.my.getcode;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetCode extends NetBase {

    public GetCode(Context context) {
        super(context);
    }

    /**
     * A reply whose code is not 0 reaches onFailure with ERROR_SERVER and that code.
     */
    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.getCode(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
