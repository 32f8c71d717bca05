/*
 * Posts the caller's body to NetConstantValue.getapplyjpsh() with the given view and dialog flag.
 * The reply is read as the plain PostDataBean envelope, so the callback sees only that envelope.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetApplyJPsh extends NetBase {

    public GetApplyJPsh(Context context) {
        super(context);
    }

    public void getApplyjpsh(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.getapplyjpsh(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
