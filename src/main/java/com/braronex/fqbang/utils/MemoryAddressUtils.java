/*
 * Supplies the fixed message shown when the network is unreachable.
 */
package com.braronex.fqbang.utils;

public class MemoryAddressUtils {

    public static String check_network() {
        return "网络连接失败，请检查网络设置";
    }
}
