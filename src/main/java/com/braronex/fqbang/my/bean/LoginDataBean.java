package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/UserCenter/signIn: the session values Login saves.
 */
public class LoginDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String customer_id;
        private String token;
        /**
         * is_lenders and is_auth are flag strings, so compare them with equals, not ==.
         */
        private String is_lenders;
        private String is_auth;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getToken() {
            return token;
        }

        public String getIs_lenders() {
            return is_lenders;
        }

        public String getIs_auth() {
            return is_auth;
        }
    }
}
