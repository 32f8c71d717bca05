/*
 * Fetches a page of borrowers by posting the caller's body to NetConstantValue.getLenders(). The
 * callback gets a BorrowingDataBean with totalpage and that page's entries. Which page is fetched
 * depends on the body.
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetBorrow extends NetBase {

    public GetBorrow(Context context) {
        super(context);
    }

    public void getborrow(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<BorrowingDataBean> callBack) {
        post(NetConstantValue.getLenders(), jsonObject, view, isShowDialog, BorrowingDataBean.class, callBack);
    }
}
