/*
 * Entry point that forwards setup to MoxieSDK and runs one authorization task per start call.
 * start builds the MxParam through XinyanCredit and hands it to MoxieSDK.start. It adapts each
 * MoxieSDK callback into the caller's XinyanCallback by copying the result into XinyanCallBackData
 * and wrapping the page context in a new XinyanContext.
 */
package com.pellavio.credit.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pellavio.credit.sdk.bean.XinyanCallBackData;
import com.pellavio.credit.sdk.interfaces.XinyanCallback;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

public class XinyanSDK {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile XinyanSDK xinyanSDK = null;

    private XinyanSDK() {
    }

    public static XinyanSDK getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (xinyanSDK == null) {
            synchronized (XinyanSDK.class) {
                if (xinyanSDK == null) {
                    xinyanSDK = new XinyanSDK();
                }
            }
        }
        return xinyanSDK;
    }

    /**
     * 初始化Moxie
     *
     * @param application 上下文
     */
    public void init(Application application) {
        MoxieSDK.init(application);
    }

    /**
     * 初始化Moxie
     *
     * @param application 上下文
     * @param isDebug     是否为debug模式
     */
    public void init(Application application, boolean isDebug) {
        MoxieSDK.init(application, isDebug);
    }

    /**
     * 启动授权
     *
     * @param activity        启动授权的activity
     * @param bundle          授权的参数
     * @param xinyanCallback 启动的回调
     */
    public void start(Activity activity, Bundle bundle, final XinyanCallback xinyanCallback) {
        // createRequest also writes the MxParam into this bundle and registers the encryption
        // listener over it, so this bundle supplies the merchant fields for request bodies sent
        // during the task.
        XinyanCredit xinyanCredit = new XinyanCredit(activity);
        MxParam mxParam = xinyanCredit.createRequest(bundle);
        MoxieSDK.getInstance().start(activity, mxParam, new MoxieCallBack() {

            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                //此处是实现导入任务的回调
                XinyanCallBackData xinyanCallBackData = new XinyanCallBackData();
                // Nine fields are copied one by one; a field that MoxieCallBackData carries but
                // that is not copied here does not reach the caller.
                xinyanCallBackData.setAccount(moxieCallBackData.getAccount());
                xinyanCallBackData.setAppendResult(moxieCallBackData.getAppendResult());
                xinyanCallBackData.setBusinessUserId(moxieCallBackData.getBusinessUserId());
                xinyanCallBackData.setCode(moxieCallBackData.getCode());
                xinyanCallBackData.setLoginDone(moxieCallBackData.isLoginDone());
                xinyanCallBackData.setMessage(moxieCallBackData.getMessage());
                xinyanCallBackData.setResult(moxieCallBackData.getResult());
                xinyanCallBackData.setTaskId(moxieCallBackData.getTaskId());
                xinyanCallBackData.setTaskType(moxieCallBackData.getTaskType());

                XinyanContext xinyanContext = new XinyanContext(moxieContext.getContext());
                // The caller's boolean is returned unchanged; the default XinyanCallback returns
                // false for both callbacks.
                return xinyanCallback.callBack(xinyanContext, xinyanCallBackData);
            }

            @Override
            public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
                XinyanContext xinyanContext = new XinyanContext(moxieContext.getContext());
                return xinyanCallback.onError(xinyanContext, errorCode, throwable);
            }
        });
    }
}
