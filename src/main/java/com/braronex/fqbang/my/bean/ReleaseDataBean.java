package com.braronex.fqbang.my.bean;

/**
 * Reply of Home/Demand/publish; only success counts.
 */
public class ReleaseDataBean extends PostDataBean {
}
