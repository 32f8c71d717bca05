/*
 * Plain holder filled through its setters. web defaults to false, and MainListAdapter reads only
 * name and web.
 */
package com.braronex.fqbang.my.parmas;

/**
 * 邮箱列表的一项：显示名、邮箱类型、是否走网页版
 */
public class MainListBean {
    private String name;
    private String mailType;
    private boolean web;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public boolean isWeb() {
        return web;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }
}
