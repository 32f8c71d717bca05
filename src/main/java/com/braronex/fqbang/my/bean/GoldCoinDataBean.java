package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * Reply of Home/UserCenter/getPackagePconfigure: the user's gold-bean balance and the top-up
 * packages.
 */
public class GoldCoinDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CustomerDetailBean customerDetail;
        /**
         * customerDetail is camelCase while package_configure is snake_case, and each must match
         * its reply key exactly, so neither is renamed. The list is null, not empty, when its key
         * is absent.
         */
        private List<PackageConfigureBean> package_configure;

        public CustomerDetailBean getCustomerDetail() {
            return customerDetail;
        }

        public List<PackageConfigureBean> getPackage_configure() {
            return package_configure;
        }

        public static class CustomerDetailBean {

            private String real_name;
            /**
             * Arrives as a String, so parse it, e.g. new BigDecimal("12.50"), before comparing or
             * adding.
             */
            private String balance;
            private String headImg;

            public String getReal_name() {
                return real_name;
            }

            public String getBalance() {
                return balance;
            }

            public String getHeadImg() {
                return headImg;
            }
        }

        public static class PackageConfigureBean {

            private String id;
            /**
             * All package values are Strings as sent, so a caller parses each one before summing
             * or comparing.
             */
            private String money_num;
            private String gold_bean_num;
            private String discount_num;
            private String total_num;

            public String getId() {
                return id;
            }

            public String getMoney_num() {
                return money_num;
            }

            public String getGold_bean_num() {
                return gold_bean_num;
            }

            public String getDiscount_num() {
                return discount_num;
            }

            public String getTotal_num() {
                return total_num;
            }
        }
    }
}
