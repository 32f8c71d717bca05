// Stand-in for AutoLayout's AutoLayoutActivity: a plain AppCompatActivity, without the screen-size scaling.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
