/*
 * Declares the numeric result codes and status key names shared by task callbacks. In ResultCode,
 * negative values mark an unstarted task or an error source, 0 and 1 mark a finished task's
 * failure or success, and 2 marks a task still running.
 */
package com.pellavio.credit.sdk.manager;

import com.proguard.annotation.NotProguard;

public interface XinyanParams {

    /**
     * 任务结果码
     */
    @NotProguard
    public interface ResultCode {
        /**
         * 任务未开始
         */
        int IMPORT_UNSTART = -1;

        /**
         * 任务结束，导入失败
         */
        int IMPORT_FAIL = 0;

        /**
         * 任务结束，导入成功
         */
        int IMPORT_SUCCESS = 1;

        /**
         * 任务进行中
         */
        int IMPORTING = 2;

        /**
         * 第三方服务器错误
         */
        int THIRD_PARTY_SERVER_ERROR = -2;

        /**
         * 服务端错误
         */
        int XINYAN_SERVER_ERROR = -3;

        /**
         * 用户输入错误
         */
        int USER_INPUT_ERROR = -4;
    }

    /**
     * 任务状态
     */
    public interface TaskStatus {
        String PERCENT = "percent";

        String MESSAGE = "message";

        String ACCOUNT = "account";

        String LOGINDONE = "loginDone";
    }
}
