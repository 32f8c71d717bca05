/*
 * Makes one POST to NetConstantValue.getInvitation() and reads the reply into
 * GetInvitationDataBean with its balance, code, link and message fields.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetInvitation extends NetBase {

    public GetInvitation(Context context) {
        super(context);
    }

    /**
     * Arguments reach NetBase.post untouched, and GetInvitationDataBean appears as both the class
     * token and the callback's type argument, so the two must change together.
     */
    public void getinvitation(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetInvitationDataBean> callBack) {
        post(NetConstantValue.getInvitation(), jsonObject, view, isShowDialog, GetInvitationDataBean.class, callBack);
    }
}
