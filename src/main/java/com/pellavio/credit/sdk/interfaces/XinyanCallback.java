package com.pellavio.credit.sdk.interfaces;

import com.pellavio.credit.sdk.bean.XinyanCallBackData;
import com.pellavio.credit.sdk.manager.XinyanContext;

/**
 * 回调接口
 */
public class XinyanCallback {

    /**
     * 任务回调
     *
     * @param context         上下文
     * @param callbackJsonObj 任务返回的结果集
     * @return 是否已自行处理回调，默认返回false
     */
    public boolean callBack(XinyanContext context, XinyanCallBackData callbackJsonObj) {
        // Base implementations handle nothing and return false. Subclasses override them, and the
        // returned boolean is passed back unchanged through XinyanSDK.start.
        return false;
    }

    /**
     * 回调错误处理
     *
     * @param context XinyanContext
     * @param errCode 错误码
     * @param error   错误异常
     * @return 是否已自行处理错误，默认返回false
     */
    public boolean onError(XinyanContext context, int errCode, Throwable error) {
        return false;
    }
}
