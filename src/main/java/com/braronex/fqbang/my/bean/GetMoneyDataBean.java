/*
 * Plain data holder for a response whose payload sits under a single data object. The outer class
 * only wraps DataBean, which carries identity, verification-status, lender and credit fields, all
 * as strings. Nothing here parses, converts or validates: values pass only through the paired
 * getters and setters, and any field never set stays null.
 */
package com.braronex.fqbang.my.bean;

public class GetMoneyDataBean {

    /**
     * Null until setData is called, so callers reading getData().getX() must check for null first
     * when the payload may be absent.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be constructed on its own without a GetMoneyDataBean instance; the
     * snake_case field names are kept exactly as they are.
     */
    public static class DataBean {
        private String id_card;
        private String realName;
        /**
         * The is_ and _pass fields are flags kept as strings, not booleans, so checks must compare
         * text such as "1", and a missing value reads as null rather than false.
         */
        private String is_pay_service;
        private String id_num;
        private String bankcard_pass;
        private String face_pass;
        private String china_mobile;
        private String zhima_pass;
        private String userdetail_pass;
        private String is_lenders;
        private String is_pay_self;
        private String is_pay_lender;
        /**
         * Amount kept as text; turning it into a number needs a parse call, which fails on null or
         * non-numeric values, so callers have to guard that.
         */
        private String credit_money;
        private String lenders_describe;

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIs_pay_service() {
            return is_pay_service;
        }

        public void setIs_pay_service(String is_pay_service) {
            this.is_pay_service = is_pay_service;
        }

        public String getId_num() {
            return id_num;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public String getBankcard_pass() {
            return bankcard_pass;
        }

        public void setBankcard_pass(String bankcard_pass) {
            this.bankcard_pass = bankcard_pass;
        }

        public String getFace_pass() {
            return face_pass;
        }

        public void setFace_pass(String face_pass) {
            this.face_pass = face_pass;
        }

        public String getChina_mobile() {
            return china_mobile;
        }

        public void setChina_mobile(String china_mobile) {
            this.china_mobile = china_mobile;
        }

        public String getZhima_pass() {
            return zhima_pass;
        }

        public void setZhima_pass(String zhima_pass) {
            this.zhima_pass = zhima_pass;
        }

        public String getUserdetail_pass() {
            return userdetail_pass;
        }

        public void setUserdetail_pass(String userdetail_pass) {
            this.userdetail_pass = userdetail_pass;
        }

        public String getIs_lenders() {
            return is_lenders;
        }

        public void setIs_lenders(String is_lenders) {
            this.is_lenders = is_lenders;
        }

        public String getIs_pay_self() {
            return is_pay_self;
        }

        public void setIs_pay_self(String is_pay_self) {
            this.is_pay_self = is_pay_self;
        }

        public String getIs_pay_lender() {
            return is_pay_lender;
        }

        public void setIs_pay_lender(String is_pay_lender) {
            this.is_pay_lender = is_pay_lender;
        }

        public String getCredit_money() {
            return credit_money;
        }

        public void setCredit_money(String credit_money) {
            this.credit_money = credit_money;
        }

        public String getLenders_describe() {
            return lenders_describe;
        }

        public void setLenders_describe(String lenders_describe) {
            this.lenders_describe = lenders_describe;
        }
    }
}
