// Stand-in for the Moxie SDK's MoxieCallBackData: one state report of a data-import task.
package com.moxie.client.manager;

public class MoxieCallBackData {

    private final int mCode;
    private final String mMessage;
    private final String mTaskType;
    private final String mTaskId;
    private final String mBusinessUserId;
    private final boolean mLoginDone;
    private final String mResult;

    public MoxieCallBackData(int code, String message, String taskType, String taskId, String businessUserId, boolean loginDone, String result) {
        mCode = code;
        mMessage = message;
        mTaskType = taskType;
        mTaskId = taskId;
        mBusinessUserId = businessUserId;
        mLoginDone = loginDone;
        mResult = result;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTaskType() {
        return mTaskType;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getBusinessUserId() {
        return mBusinessUserId;
    }

    public boolean isLoginDone() {
        return mLoginDone;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * The account logged in to; the stand-in has no login page, so there is none.
     */
    public String getAccount() {
        return null;
    }

    public String getAppendResult() {
        return null;
    }
}
