/*
 * Checks that a string is exactly eleven digits, starting with 1 and followed by a second digit
 * from 3 to 9; IsTelephone applies the same test.
 */
package com.braronex.fqbang.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    //手机号
    public static boolean isMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean IsTelephone(String telephone) {
        return isMobile(telephone);
    }
}
