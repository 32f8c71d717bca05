/*
 * Fetches a page of LendersDataBean rows with one POST to NetConstantValue.getLenders().
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetLenders extends NetBase {

    public GetLenders(Context context) {
        super(context);
    }

    /**
     * Request keys travel in jsonObject and are passed on untouched; GetMyRelease parses another
     * URL into this same LendersDataBean, so any bean change affects both.
     */
    public void getlenders(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<LendersDataBean> callBack) {
        post(NetConstantValue.getLenders(), jsonObject, view, isShowDialog, LendersDataBean.class, callBack);
    }
}
