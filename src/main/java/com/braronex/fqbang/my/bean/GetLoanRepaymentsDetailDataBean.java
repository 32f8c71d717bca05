/*
 * Carries borrow_money, interest_fee, overdue_interest and repaymentAmount as strings under data.
 * Nothing here computes or checks them, so this class does not tie repaymentAmount to the other
 * three.
 */
package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Recharge/loanRepaymentsDetail: what repaying an IOU costs now.
 */
public class GetLoanRepaymentsDetailDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String borrow_money;
        private String interest_fee;
        private String overdue_interest;
        private String repaymentAmount;

        public String getBorrow_money() {
            return borrow_money;
        }

        public String getInterest_fee() {
            return interest_fee;
        }

        public String getOverdue_interest() {
            return overdue_interest;
        }

        public String getRepaymentAmount() {
            return repaymentAmount;
        }
    }
}
