/*
 * Posts to NetConstantValue.getnum() and returns the reply as GetMsgNumDataBean with its
 * notice_count string.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetMsgNum extends NetBase {

    public GetMsgNum(Context context) {
        super(context);
    }

    /**
     * Has the same shape as GetIouNum but uses a different URL and bean class, so the two counts
     * stay in separate types and cannot be swapped at compile time.
     */
    public void getnum(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetMsgNumDataBean> callBack) {
        post(NetConstantValue.getnum(), jsonObject, view, isShowDialog, GetMsgNumDataBean.class, callBack);
    }
}
