/*
 * Reply holder whose amount, fee and term stay strings as sent, so callers parse or format them
 * themselves. data stays null if the reply has no such key.
 */
package com.braronex.fqbang.my.getcode;

/**
 * Reply of Home/Loan/isNeedPopup: the fee popup's values.
 */
public class GetIsNeedPopupDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String apply_money;
        private String fee;
        private String term;

        public String getApply_money() {
            return apply_money;
        }

        public String getFee() {
            return fee;
        }

        public String getTerm() {
            return term;
        }
    }
}
