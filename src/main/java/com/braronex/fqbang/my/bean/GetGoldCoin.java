/*
 * Fetches the data GoldCoinDataBean models, the customer detail and the package list, with one
 * POST to NetConstantValue.getgoldcoin().
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetGoldCoin extends NetBase {

    public GetGoldCoin(Context context) {
        super(context);
    }

    /**
     * Passes straight through to NetBase.post, so changing the bean here also means changing the
     * callback's type argument.
     */
    public void getgoldcoin(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GoldCoinDataBean> callBack) {
        post(NetConstantValue.getgoldcoin(), jsonObject, view, isShowDialog, GoldCoinDataBean.class, callBack);
    }
}
