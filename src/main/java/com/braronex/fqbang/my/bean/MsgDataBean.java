package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * One page of Home/Loan/applyLoanList: loan applications and the page count.
 */
public class MsgDataBean {

    /**
     * Parse before use, e.g. Integer.parseInt("5") gives 5, when deciding whether another page
     * exists.
     */
    private String totalpage;
    /**
     * Null rather than an empty list when the key is absent.
     */
    private List<DataBean> data;

    public String getTotalpage() {
        return totalpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String borrow_person_id;
        private String real_name;
        private String head_img;
        private String mobile;
        private String age;
        /**
         * age, zm_score and the money fields arrive as Strings, so parse each one before comparing
         * or summing.
         */
        private String zm_score;
        private String login_address;
        private String apply_money;
        private String loan_money;
        /**
         * Times are kept exactly as the reply sends them, and no format is assumed or converted
         * here.
         */
        private String add_time;
        private String active_time;
        /**
         * is_read and is_active are flag strings, so compare them with equals.
         */
        private String is_read;
        private String is_active;
        /**
         * status, status_code, status_msg and status_describe are four separate keys, and none is
         * derived from another, so each is null unless the reply sends it.
         */
        private String status;
        private String status_code;
        private String status_msg;
        private String status_describe;

        public String getId() {
            return id;
        }

        public String getBorrow_person_id() {
            return borrow_person_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAge() {
            return age;
        }

        public String getZm_score() {
            return zm_score;
        }

        public String getLogin_address() {
            return login_address;
        }

        public String getApply_money() {
            return apply_money;
        }

        public String getLoan_money() {
            return loan_money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getActive_time() {
            return active_time;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_code() {
            return status_code;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public String getStatus_describe() {
            return status_describe;
        }
    }
}
