/*
 * Reply holder filled by field name. Callers must check getData() for null before reading the card
 * fields, all of which are kept as the strings the server sent.
 */
package com.braronex.fqbang.my.getcode;

/**
 * Reply of Home/Recharge/bindingCardInformation: the user's bound card (data is null when none).
 */
public class GetBindingCardInformationDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String bank_name;
        /**
         * Holds the card number exactly as returned; no masking or formatting happens here.
         */
        private String card_num;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
