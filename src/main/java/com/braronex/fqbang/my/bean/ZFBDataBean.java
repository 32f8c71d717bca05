package com.braronex.fqbang.my.bean;

/**
 * Reply of an Alipay top-up order: data.response is the order string handed to Alipay.
 */
public class ZFBDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String response;

        public String getResponse() {
            return response;
        }
    }
}
