/*
 * Has the same shape as the IOU count reply: one string data.notice_count, which stays null unless
 * a reflective parser fills it.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/getLoanNotHandleNum.
 */
public class GetMsgNumDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String notice_count;

        public String getNotice_count() {
            return notice_count;
        }
    }
}
