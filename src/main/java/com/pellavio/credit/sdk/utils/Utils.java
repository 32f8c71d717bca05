/*
 * Encodes bytes as Base64 on a single line, with NO_WRAP dropping line breaks.
 */
package com.pellavio.credit.sdk.utils;

import android.util.Base64;

public class Utils {

    /**
     * 业务参数编码（Base64）
     */
    public static String enCodeData(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
