/*
 * Thin wrapper over one private preferences file named fqbang. Each getInstance call makes a new
 * wrapper, but all of them read and write the same file, so the wrapper itself holds no state.
 */
package com.braronex.fqbang.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String NAME = "fqbang";
    private SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a later getString in the same process
        // already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
