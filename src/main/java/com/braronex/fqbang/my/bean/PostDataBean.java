package com.braronex.fqbang.my.bean;

/**
 * Reply envelope whose data no caller reads: code and msg.
 */
public class PostDataBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
