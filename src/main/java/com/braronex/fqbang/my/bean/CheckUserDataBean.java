/*
 * Holds the check-user reply: a code string and a data object whose string id names the matched
 * user.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/UserCenter/checkUser: the id of the user with that mobile and name.
 */
public class CheckUserDataBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
