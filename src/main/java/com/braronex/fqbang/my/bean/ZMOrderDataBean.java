/*
 * Holds the parsed reply; getData().getOrder_no() yields the order number, and field names must
 * match the reply's JSON keys because the bean is filled by name.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/UserAuth/CreateZmOrder: the order that the Zhima score is saved against.
 */
public class ZMOrderDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_no;

        public String getOrder_no() {
            return order_no;
        }
    }
}
