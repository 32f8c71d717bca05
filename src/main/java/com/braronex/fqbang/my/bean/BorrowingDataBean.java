/*
 * Holds one page of the borrower list fetched by GetBorrow. totalpage gives the page count and
 * data lists the borrowers on this page. Every field arrives as a string, including numbers such
 * as age, zm_score and credit_money and flags such as login_status and is_check. Callers must
 * parse these before comparing them or doing arithmetic.
 */
package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * One page of borrowers from Home/Borrow/getIndexDataList (lend_show_type "0").
 */
public class BorrowingDataBean {

    /**
     * Parse before comparing: as plain text, "10" sorts before "9".
     */
    private String totalpage;
    private List<DataBean> data;

    public String getTotalpage() {
        return totalpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String customer_id;
        private String real_name;
        private String head_img;
        private String age;
        private String address;
        private String zm_score;
        private String credit_money;
        private String login_status;
        private String is_check;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getAge() {
            return age;
        }

        public String getAddress() {
            return address;
        }

        public String getZm_score() {
            return zm_score;
        }

        public String getCredit_money() {
            return credit_money;
        }

        public String getLogin_status() {
            return login_status;
        }

        public String getIs_check() {
            return is_check;
        }
    }
}
