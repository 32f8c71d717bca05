/*
 * Holds one text flag, is_show, with a plain getter and setter.
 */
package com.braronex.fqbang.my.bean;

public class GetDisplayDataBean {

    private String is_show;

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
