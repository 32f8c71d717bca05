/*
 * Plain Activity, not BaseActivity, that only sets the alert-dialog base layout in onCreate and
 * adds no behavior.
 */
package com.braronex.fqbang.my.activity;

import android.app.Activity;
import android.os.Bundle;

import com.braronex.fqbang.R;

public class AlertDialogBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_base);
    }
}
