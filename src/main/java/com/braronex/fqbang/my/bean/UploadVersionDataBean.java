package com.braronex.fqbang.my.bean;

/**
 * 版本更新
 */
public class UploadVersionDataBean {
}
