/*
 * Loads the list that MapperTypeDataBean models with one POST to NetConstantValue.getMapperType().
 */
package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.net.base.BaseNetCallBack;

import org.json.JSONObject;

public class GetMapperType extends NetBase {

    public GetMapperType(Context context) {
        super(context);
    }

    /**
     * In MapperTypeDataBean the reply's data is a top-level JSON array, so the callback receives a
     * bean whose getData() is a list of map_url and map_name pairs.
     */
    public void getmappertype(JSONObject jsonObject, View view, boolean isShowDialog, BaseNetCallBack<MapperTypeDataBean> callBack) {
        post(NetConstantValue.getMapperType(), jsonObject, view, isShowDialog, MapperTypeDataBean.class, callBack);
    }
}
