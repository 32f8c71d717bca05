/*
 * Looks up the bank for a card number by posting the caller's body to
 * NetConstantValue.getbankCardBin(). The callback receives a GetBankCardBinDataBean carrying
 * bankCode and bankName. The method is named getCode, like the other card requests.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBankCardBin extends NetBase {

    public GetBankCardBin(Context context) {
        super(context);
    }

    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetBankCardBinDataBean> callBack) {
        post(NetConstantValue.getbankCardBin(), jsonObject, view, isShowDialog, GetBankCardBinDataBean.class, callBack);
    }
}
