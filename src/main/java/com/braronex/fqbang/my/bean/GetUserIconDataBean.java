package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/UserCenter/userDetail: the user's head image url.
 */
public class GetUserIconDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String headerImg;

        public String getHeaderImg() {
            return headerImg;
        }
    }
}
