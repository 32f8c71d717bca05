/*
 * Channel ids come straight from the name, so "abc" returns "abc", while null or "" returns
 * 000550.
 */
package com.braronex.fqbang.utils;

import android.text.TextUtils;

public class Utils {

    //默认渠道编号
    private static final String DEFAULT_CHANNEL_ID = "000550";

    /**
     * 渠道名转渠道编号：没有写入渠道时用默认编号，否则渠道名就是编号
     */
    public static String channelName2channelID(String channelName) {
        return TextUtils.isEmpty(channelName) ? DEFAULT_CHANNEL_ID : channelName;
    }
}
