/*
 * Reads the app's versionName from the package manager; if its own package can't be found, it
 * returns the text Fail instead of throwing.
 */
package com.braronex.fqbang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Fail";
        }
    }
}
