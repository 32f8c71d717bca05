/*
 * Data holder with three public string fields: share title, share description and invite URL.
 */
package com.braronex.fqbang.model;

public class TurnplateBean {

    public String share_title;
    public String share_description;
    public String invite_url;
}
