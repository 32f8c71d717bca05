/*
 * Data holder for a response envelope of a code, a message and a nested DataBean listing several
 * charge items, each a name paired with an amount. All values are strings and nothing is checked
 * or converted here. Deciding success from code and turning amounts into numbers is left to the
 * callers, and unset fields stay null.
 */
package com.braronex.fqbang.my.bean;

public class GetPayMoneyDataBean {

    /**
     * Status code as text; comparing it means string equality, not ==, and it is null if the
     * response lacked it.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Items come in name/amount pairs (service, lenders, see, auth, ious, china_mobile);
     * china_mobile also has up and down amounts beside its main one.
     */
    public static class DataBean {

        /**
         * Three amounts for the china_mobile item, stored independently; this class keeps no
         * relation between them.
         */
        private String china_mobile_down_money;
        private String china_mobile_money;
        private String china_mobile_up_money;
        /**
         * auth_money pairs with auth_name, declared further down; declaration order does not group
         * the pairs, so find a field's partner by its prefix.
         */
        private String auth_money;
        private String china_mobile_name;
        private String lenders_money;
        private String lenders_name;
        private String see_money;
        private String see_name;
        private String auth_name;
        private String ious_money;
        private String ious_name;
        private String service_money;
        private String service_name;

        /**
         * Accessors follow a different order from the fields, which has no effect on behaviour;
         * each getter only returns its field and each setter only assigns it.
         */
        public String getService_money() {
            return service_money;
        }

        public void setService_money(String service_money) {
            this.service_money = service_money;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getLenders_money() {
            return lenders_money;
        }

        public void setLenders_money(String lenders_money) {
            this.lenders_money = lenders_money;
        }

        public String getSee_money() {
            return see_money;
        }

        public void setSee_money(String see_money) {
            this.see_money = see_money;
        }

        public String getAuth_money() {
            return auth_money;
        }

        public void setAuth_money(String auth_money) {
            this.auth_money = auth_money;
        }

        public String getLenders_name() {
            return lenders_name;
        }

        public void setLenders_name(String lenders_name) {
            this.lenders_name = lenders_name;
        }

        public String getSee_name() {
            return see_name;
        }

        public void setSee_name(String see_name) {
            this.see_name = see_name;
        }

        public String getAuth_name() {
            return auth_name;
        }

        public void setAuth_name(String auth_name) {
            this.auth_name = auth_name;
        }

        public String getChina_mobile_name() {
            return china_mobile_name;
        }

        public void setChina_mobile_name(String china_mobile_name) {
            this.china_mobile_name = china_mobile_name;
        }

        public String getChina_mobile_up_money() {
            return china_mobile_up_money;
        }

        public void setChina_mobile_up_money(String china_mobile_up_money) {
            this.china_mobile_up_money = china_mobile_up_money;
        }

        public String getChina_mobile_down_money() {
            return china_mobile_down_money;
        }

        public void setChina_mobile_down_money(String china_mobile_down_money) {
            this.china_mobile_down_money = china_mobile_down_money;
        }

        public String getIous_money() {
            return ious_money;
        }

        public void setIous_money(String ious_money) {
            this.ious_money = ious_money;
        }

        public String getIous_name() {
            return ious_name;
        }

        public void setIous_name(String ious_name) {
            this.ious_name = ious_name;
        }

        public String getChina_mobile_money() {
            return china_mobile_money;
        }

        public void setChina_mobile_money(String china_mobile_money) {
            this.china_mobile_money = china_mobile_money;
        }
    }
}
