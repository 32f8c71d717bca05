/*
 * Fetches the banner list by posting the caller's body to NetConstantValue.getBanner() with the
 * given view and dialog flag. The callback receives a BannerDataBean holding the banners in reply
 * order.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBanner extends NetBase {

    public GetBanner(Context context) {
        super(context);
    }

    public void getbanner(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<BannerDataBean> callBack) {
        post(NetConstantValue.getBanner(), jsonObject, view, isShowDialog, BannerDataBean.class, callBack);
    }
}
