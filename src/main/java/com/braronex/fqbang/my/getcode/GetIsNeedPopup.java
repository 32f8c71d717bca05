/*
 * Asks the server for the fee popup values. getCode posts the signed body to the address from
 * NetConstantValue.getInviteWithDrawalsUrl() and parses the reply into GetIsNeedPopupDataBean.
 */
package com.braronex.fqbang.my.getcode;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetIsNeedPopup extends NetBase {

    public GetIsNeedPopup(Context context) {
        super(context);
    }

    /**
     * If signing yields null, nothing is sent and no callback fires.
     */
    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetIsNeedPopupDataBean> callBack) {
        post(NetConstantValue.getInviteWithDrawalsUrl(), jsonObject, view, isShowDialog, GetIsNeedPopupDataBean.class, callBack);
    }
}
