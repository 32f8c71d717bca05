/*
 * Holds the banner list reply. Each entry carries banner_url, banner_name and jump_url as strings,
 * kept in the order the reply lists them.
 */
package com.braronex.fqbang.my.bean;

import java.util.List;

/**
 * Reply of Home/Borrow/getBannerList.
 */
public class BannerDataBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String banner_url;
        private String banner_name;
        private String jump_url;

        public String getBanner_url() {
            return banner_url;
        }

        public String getBanner_name() {
            return banner_name;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
