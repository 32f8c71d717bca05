/*
 * Exposes a single string, bankId, inside the reply's data object. It is read after
 * GetBindingCardVeirifiyCode succeeds.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Recharge/bindingCardVeirifiyCode: the bank id that the binding request sends back.
 */
public class GetBindingCardVeirifiyCodeDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bankId;

        public String getBankId() {
            return bankId;
        }
    }
}
