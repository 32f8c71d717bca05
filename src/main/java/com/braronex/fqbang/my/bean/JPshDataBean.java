/*
 * Holder for four string values (borrowpersonid, iouid, msgType, lendid) with plain getters and
 * setters; nothing validates them, msgType is compared as text, and unset fields stay null.
 */
package com.braronex.fqbang.my.bean;

public class JPshDataBean {

    private String borrowpersonid;
    private String iouid;
    private String msgType;
    private String lendid;

    public String getLendid() {
        return lendid;
    }

    public void setLendid(String lendid) {
        this.lendid = lendid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBorrowpersonid() {
        return borrowpersonid;
    }

    public void setBorrowpersonid(String borrowpersonid) {
        this.borrowpersonid = borrowpersonid;
    }

    public String getIouid() {
        return iouid;
    }

    public void setIouid(String iouid) {
        this.iouid = iouid;
    }
}
