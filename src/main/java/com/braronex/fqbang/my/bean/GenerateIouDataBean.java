package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Loan/createIOU: data.id is the new IOU's id, the shape of the applyLoan reply.
 */
public class GenerateIouDataBean extends ApplyBorrowDataBean {
}
