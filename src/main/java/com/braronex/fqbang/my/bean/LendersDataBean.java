package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * One page of lending offers (Home/Borrow/getIndexDataList, UserCenter/getPublishList).
 */
public class LendersDataBean {

    /**
     * A String, not an int, so parse it before a page loop compares it, e.g. Integer.parseInt("3")
     * gives 3.
     */
    private String totalpage;
    /**
     * Null when the key is missing, so check before iterating.
     */
    private List<DataBean> data;

    public String getTotalpage() {
        return totalpage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String customer_id;
        private String demand_id;
        private String real_name;
        private String head_img;
        private String loan_money;
        private String loan_amount;
        private String loan_cycle;
        /**
         * login_status and is_show are Strings, so compare them with equals, since == tests
         * identity.
         */
        private String login_status;
        private String is_show;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getDemand_id() {
            return demand_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getLoan_money() {
            return loan_money;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public String getLoan_cycle() {
            return loan_cycle;
        }

        public String getLogin_status() {
            return login_status;
        }

        public String getIs_show() {
            return is_show;
        }
    }
}
