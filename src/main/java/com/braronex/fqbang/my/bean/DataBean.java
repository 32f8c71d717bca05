/*
 * Holds four text values: an image URL, a user name and two data fields. Each is set through the
 * four-argument constructor or its setter and read back through its getter.
 */
package com.braronex.fqbang.my.bean;

public class DataBean {

    private String imageurl;
    private String username;
    private String borrowingdata;
    private String lendingdata;

    @Override
    public String toString() {
        // Null fields print as the word null, for example imageurl='null', so output alone cannot
        // tell a null field from the text "null".
        return "DataBean{" +
                "imageurl='" + imageurl + '\'' +
                ", username='" + username + '\'' +
                ", borrowingdata='" + borrowingdata + '\'' +
                ", lendingdata='" + lendingdata + '\'' +
                '}';
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBorrowingdata(String borrowingdata) {
        this.borrowingdata = borrowingdata;
    }

    public void setLendingdata(String lendingdata) {
        this.lendingdata = lendingdata;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUsername() {
        return username;
    }

    public String getBorrowingdata() {
        return borrowingdata;
    }

    public String getLendingdata() {
        return lendingdata;
    }

    /**
     * Leaves all four fields null until the setters run.
     */
    public DataBean() {
        super();
    }

    public DataBean(String imageurl, String username, String borrowingdata, String lendingdata) {
        this.imageurl = imageurl;
        this.username = username;
        this.borrowingdata = borrowingdata;
        this.lendingdata = lendingdata;
    }
}
