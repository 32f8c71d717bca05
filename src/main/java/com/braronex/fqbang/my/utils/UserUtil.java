/*
 * Stores and reads two strings, the device id and the log upload status, under fixed keys in the
 * app's shared preferences file; both getters return an empty string when nothing was stored.
 */
package com.braronex.fqbang.my.utils;

import android.content.Context;

import com.braronex.fqbang.utils.SharedPreferencesUtil;

public class UserUtil {

    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferencesUtil.getInstance(context).putString("device_id", deviceId);
    }

    public static String getDeviceId(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("device_id");
    }

    //日志上传状态
    public static void setLogStatus(Context context, String status) {
        SharedPreferencesUtil.getInstance(context).putString("log_status", status);
    }

    public static String getLogStatus(Context context) {
        return SharedPreferencesUtil.getInstance(context).getString("log_status");
    }
}
