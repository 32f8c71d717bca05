/*
 * Reads the data object of the loan-application reply: the new application's id and a message,
 * both strings. GenerateIouDataBean reuses this same shape.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/applyLoan: the new application.
 */
public class ApplyBorrowDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String msg;

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }
    }
}
