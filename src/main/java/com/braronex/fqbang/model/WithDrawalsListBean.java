/*
 * Data holder for one withdrawal record: display time text, amount text, status and title, all
 * kept as strings. Each field has a plain getter and setter with no checks, parsing or conversion,
 * so values come back exactly as set.
 */
package com.braronex.fqbang.model;

public class WithDrawalsListBean {
    private String add_time_string;//  时间显示
    private String money_string;//  体现金额
    private String status;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time_string() {
        return add_time_string;
    }

    public void setAdd_time_string(String add_time_string) {
        this.add_time_string = add_time_string;
    }

    public String getMoney_string() {
        return money_string;
    }

    public void setMoney_string(String money_string) {
        this.money_string = money_string;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
