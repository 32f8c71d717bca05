// Stand-in for the Moxie SDK's own import page: runs the task it was opened for; views can be added to it.
package com.moxie.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoxieSDK.getInstance().run(this, (MxParam) getIntent().getParcelableExtra("param"));
    }

    public void addView(View view) {
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
