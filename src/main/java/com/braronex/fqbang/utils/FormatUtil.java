/*
 * Masks part of a phone number with asterisks.
 */
package com.braronex.fqbang.utils;

public class FormatUtil {

    /**
     * 把手机号第 start 到第 end 位(从 1 数)换成 *，如 (13812345678, 4, 7) 得 138****5678
     */
    public static String formatMobile(String mobile, int start, int end) {
        StringBuilder stars = new StringBuilder();
        for (int i = start; i <= end; i++) {
            stars.append('*');
        }
        // Converts the 1-based inclusive range into replace's 0-based, end-exclusive one; for (4,
        // 7) that is replace(3, 7), four characters swapped for four stars.
        return new StringBuilder(mobile).replace(start - 1, end, stars.toString()).toString();
    }
}
