package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/getIouStatusNums.
 */
public class GetOweDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Field names are the reply keys in camelCase and must keep that exact spelling.
         */
        private String pendingNum;
        private String totalNum;
        private String beOverdueNum;

        public String getPendingNum() {
            return pendingNum;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getBeOverdueNum() {
            return beOverdueNum;
        }
    }
}
