package com.braronex.fqbang.model;

import com.braronex.fqbang.my.bean.PostDataBean;

/**
 * The code/msg reply envelope under the name BankcardPayActivity uses.
 */
public class ResponseBean extends PostDataBean {
}
