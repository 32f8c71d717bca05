package com.braronex.fqbang.my.bean;

import android.content.Context;
import android.view.View;

import com.braronex.fqbang.my.getcode.NetBase;
import com.braronex.fqbang.net.base.BaseNetCallBack;
import com.braronex.fqbang.net.base.GsonUtil;
import com.braronex.fqbang.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Posts one certification step (身份证正反面、人脸、芝麻分) to the NetConstantValue URL it is made with.
 */
public class GetUserAuth extends NetBase {

    /**
     * Set only in the constructor and used by every getAuth call, so another step needs a new
     * instance.
     */
    private String mUrl;

    public GetUserAuth(Context context, String url) {
        super(context);
        mUrl = url;
    }

    /**
     * T ties the class token to the callback, so passing PostDataBean.class requires a
     * BaseNetCallBack<PostDataBean>.
     */
    public <T> void getAuth(JSONObject jsonObject, View view, boolean isShowDialog, Class<T> clazz, BaseNetCallBack<T> callBack) {
        post(mUrl, jsonObject, view, isShowDialog, clazz, callBack);
    }

    /** A step's callback whose failure shows the server's message. */
    public abstract static class StepCallBack<T> implements BaseNetCallBack<T> {

        private Context mContext;

        public StepCallBack(Context context) {
            mContext = context;
        }

        @Override
        public void onFailure(String result, int errorType, int errorCode) {
            // Reads the raw failure body as a PostDataBean and toasts its msg, ignoring errorType
            // and errorCode.
            ToastUtil.showToast(mContext, GsonUtil.json2bean(result, PostDataBean.class).getMsg());
        }
    }
}
