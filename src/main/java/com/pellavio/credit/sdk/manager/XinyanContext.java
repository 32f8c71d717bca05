/*
 * Wraps the authorization page's context in a weak reference, so a callback can reach the page
 * without keeping it alive. getContext returns whatever is still referenced. finish and addView
 * act only when that context is a MainActivity; they do nothing for any other context or once it
 * has been collected.
 */
package com.pellavio.credit.sdk.manager;

import android.content.Context;
import android.view.View;

import com.moxie.client.MainActivity;
import com.proguard.annotation.NotProguard;

import java.lang.ref.WeakReference;

/**
 * 持有授权页面上下文的弱引用
 */
@NotProguard
public class XinyanContext {

    /**
     * Never reassigned after construction, but the referent can become null once the page is gone,
     * so callers of getContext must handle null.
     */
    private WeakReference<Context> mContextReference;

    public XinyanContext(Context context) {
        mContextReference = new WeakReference<>(context);
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public Context getContext() {
        if (null == mContextReference) {
            return null;
        } else {
            return mContextReference.get();
        }
    }

    public void finish() {
        if (mContextReference != null) {
            if (mContextReference.get() != null) {
                if (mContextReference.get() instanceof MainActivity) {
                    ((MainActivity) mContextReference.get()).finish();
                }
            }
        }
    }

    /**
     * 添加view
     *
     * @param view 要添加的view
     */
    public void addView(View view) {
        if (mContextReference != null) {
            if (mContextReference.get() != null) {
                if (mContextReference.get() instanceof MainActivity) {
                    ((MainActivity) mContextReference.get()).addView(view);
                }
            }
        }
    }
}
