package com.braronex.fqbang.my.bean;

/**
 * The IOU-list reply under the name PayOffAdapter uses: the same rows as WhoBorrowDataBean.
 */
public class IBorrowDataBean extends WhoBorrowDataBean {
}
