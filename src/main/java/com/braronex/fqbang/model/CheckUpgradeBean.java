/*
 * Holds the version-check reply that CheckUpgrade2 posts for: the code and msg envelope plus a
 * data object with the download link, release notes and two upgrade flags. Every field is a
 * string, so force_upgrade and is_ignore reach callers as text to compare, not as booleans.
 */
package com.braronex.fqbang.model;

/**
 * Reply of Home/Borrow/updateVersion.
 */
public class CheckUpgradeBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String download_url;
        private String introduction;
        private String force_upgrade;
        private String is_ignore;

        public String getDownload_url() {
            return download_url;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getForce_upgrade() {
            return force_upgrade;
        }

        public String getIs_ignore() {
            return is_ignore;
        }
    }
}
