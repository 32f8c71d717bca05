/*
 * Holds the card-number lookup reply from GetBankCardBin. Its data object carries the bank's code
 * and name as strings.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Recharge/bankCardBin: the bank of a card number.
 */
public class GetBankCardBinDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bankCode;
        private String bankName;

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
