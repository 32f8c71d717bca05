// Stand-in for the Moxie SDK's MoxieContext: the page a task runs from.
package com.moxie.client.manager;

import android.content.Context;

public class MoxieContext {

    private final Context mContext;

    public MoxieContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
