package com.braronex.fqbang.model;

import com.braronex.fqbang.my.getcode.GetBindingCardInformationDataBean;

/**
 * The same bound-card reply under the name BankcardPayActivity uses.
 */
public class BindBankCardInfomationBean extends GetBindingCardInformationDataBean {
}
