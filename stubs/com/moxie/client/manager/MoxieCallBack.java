// Stand-in for the Moxie SDK's MoxieCallBack: receives the task's progress and result.
package com.moxie.client.manager;

public abstract class MoxieCallBack {

    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);

    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
        return false;
    }
}
