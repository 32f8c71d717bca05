package com.braronex.fqbang.my.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat Pay top-up order: data.response holds the fields of the WeChat pay request.
 */
public class WXDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResponseBean response;

        public ResponseBean getResponse() {
            return response;
        }

        public static class ResponseBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so the field is named packageX and this annotation maps
             * it back to the reply key package; without it packageX stays null.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * timestamp stays a String as sent; pass all seven values on unchanged, since sign was
             * issued for exactly these values.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
