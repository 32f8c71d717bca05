/*
 * Posts the caller's body to NetConstantValue.getCredit() with the given view and dialog flag. It
 * hands the callback a GetCreditDataBean, whose own type defines which reply fields are kept.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetCredit extends NetBase {

    public GetCredit(Context context) {
        super(context);
    }

    public void getCredit(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetCreditDataBean> callBack) {
        post(NetConstantValue.getCredit(), jsonObject, view, isShowDialog, GetCreditDataBean.class, callBack);
    }
}
