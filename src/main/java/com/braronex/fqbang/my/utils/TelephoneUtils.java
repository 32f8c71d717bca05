/*
 * Builds a device fingerprint. It asks the telephony service for the IMEI and falls back to the
 * ANDROID_ID setting when that is empty or the permission is missing, then returns the lowercase
 * MD5 hex of whichever string was found.
 */
package com.braronex.fqbang.my.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TelephoneUtils {

    /**
     * 设备号(IMEI，取不到时用 ANDROID_ID)的 MD5
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeiceIdMd5(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Throws SecurityException without the phone-state permission; the catch leaves
            // deviceId null so the fallback below runs.
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // When both sources are empty the hash of the empty string is returned, so every such
        // device gets the same value.
        return md5(deviceId == null ? "" : deviceId);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // %032x pads with leading zeros, so a digest whose first byte is 0 still gives 32 hex
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
