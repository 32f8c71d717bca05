/*
 * Holds the bill list reply fetched by GetDetail. Each entry has an id, an order_type, a pay_money
 * amount and a ctime, all strings. Amounts and times need parsing before arithmetic or sorting.
 */
package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * Reply of Home/UserCenter/getBillList: the gold-bean bills.
 */
public class DetailDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String order_type;
        private String pay_money;
        private String ctime;

        public String getId() {
            return id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
