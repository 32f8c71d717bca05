/*
 * Writes info-level log lines under one fixed SDK tag.
 */
package com.pellavio.credit.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class Loggers {
    private static final String TAG = "XinyanSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
