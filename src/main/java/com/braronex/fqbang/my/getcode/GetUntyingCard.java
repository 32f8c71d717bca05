/*
 * Unbinds a card. getCode passes the body to NetBase.post, which signs it, posts it to
 * NetConstantValue.getuntyingCard() and reports a PostDataBean or a failure to the callback.
 */
package com.braronex.fqbang.my.getcode;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.bean.PostDataBean;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetUntyingCard extends NetBase {

    public GetUntyingCard(Context context) {
        super(context);
    }

    /**
     * Exceptions thrown by the callback are reported and swallowed inside NetBase; they are not
     * rethrown to the caller.
     */
    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<PostDataBean> callBack) {
        post(NetConstantValue.getuntyingCard(), jsonObject, view, isShowDialog, PostDataBean.class, callBack);
    }
}
