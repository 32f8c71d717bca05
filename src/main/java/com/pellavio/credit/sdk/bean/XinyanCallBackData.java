/*
 * Holds one task callback's fields. code, message, taskType and loginDone can be read back, while
 * the other fields are only set and then shown in toString.
 */
package com.pellavio.credit.sdk.bean;

/**
 * 任务回调数据
 */
public class XinyanCallBackData {
    private String account;
    private String appendResult;
    private String businessUserId;
    /**
     * Stays 0 until setCode is called, since ints default to zero.
     */
    private int code;
    /**
     * False when the callback never sets it.
     */
    private boolean loginDone;
    private String message;
    private String result;
    private String taskId;
    private String taskType;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppendResult(String appendResult) {
        this.appendResult = appendResult;
    }

    public void setBusinessUserId(String businessUserId) {
        this.businessUserId = businessUserId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public void setLoginDone(boolean loginDone) {
        this.loginDone = loginDone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public String toString() {
        // String fields print between single quotes, so an unset one appears as 'null' rather than
        // being left out.
        return "XinyanCallBackData{code=" + code + ", taskType='" + taskType + "', taskId='" + taskId
                + "', message='" + message + "', account='" + account + "', loginDone=" + loginDone
                + ", businessUserId='" + businessUserId + "', result='" + result
                + "', appendResult='" + appendResult + "'}";
    }
}
