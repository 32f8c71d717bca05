// Stand-in for the Moxie SDK's own page: an Activity that views can be added to.
package com.moxie.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class MainActivity extends Activity {

    public void addView(View view) {
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
