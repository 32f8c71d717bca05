/*
 * Wraps the reply's data.notice_count as a string; with no setter, it stays null unless a
 * reflective parser fills it.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/getIouNotHandleNum.
 */
public class GetIouNumDataBean {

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
