/*
 * Wraps debug logging and renders a throwable's full stack trace, causes included, as one string
 * through an in-memory writer.
 */
package com.braronex.fqbang.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    //异常堆栈转成字符串，用于上报
    public static String getException(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
