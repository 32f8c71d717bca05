/*
 * Keeps one lazily created HttpUtils for the whole process, handed out through getInstance; the
 * Context is passed to the constructor on first creation but not read there.
 */
package com.braronex.fqbang.my.manager;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class XUtilsManager {

    private static XUtilsManager mXUtilsManager;
    private HttpUtils mHttpUtils;

    private XUtilsManager(Context context) {
        mHttpUtils = new HttpUtils();
    }

    public static XUtilsManager getInstance(Context context) {
        if (mXUtilsManager == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (XUtilsManager.class) {
                if (mXUtilsManager == null) {
                    mXUtilsManager = new XUtilsManager(context);
                }
            }
        }
        return mXUtilsManager;
    }

	public HttpUtils getHttpUtils() {
		return mHttpUtils;
	}
}
