/*
 * Requests loan repayment details. getCode hands the body to NetBase.post, which signs it, posts
 * it to the NetConstantValue address and delivers either a GetLoanRepaymentsDetailDataBean or a
 * failure to the callback.
 */
package com.braronex.fqbang.my.data;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.bean.GetLoanRepaymentsDetailDataBean;
import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetLoanRepaymentsDetail extends NetBase {

    public GetLoanRepaymentsDetail(Context context) {
        super(context);
    }

    /**
     * The view, if one is given, stays disabled until the reply arrives; a null view skips that
     * step.
     */
    public void getCode(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<GetLoanRepaymentsDetailDataBean> callBack) {
        post(NetConstantValue.getloanrepaymentsdetail(), jsonObject, view, isShowDialog, GetLoanRepaymentsDetailDataBean.class, callBack);
    }
}
