package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetOweNum extends NetBase {

    public GetOweNum(Context context) {
        super(context);
    }

    /**
     * The JSON body, view and dialog flag go to NetBase.post as given, and the GetOweDataBean
     * token matches the callback's type argument.
     */
    public void getNum(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetOweDataBean> callBack) {
        post(NetConstantValue.getowenum(), jsonObject, view, isShowDialog, GetOweDataBean.class, callBack);
    }
}
