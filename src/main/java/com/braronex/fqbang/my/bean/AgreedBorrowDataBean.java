package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/loanConfirm.
 */
public class AgreedBorrowDataBean {
}
