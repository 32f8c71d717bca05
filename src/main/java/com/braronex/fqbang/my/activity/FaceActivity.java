package com.braronex.fqbang.my.activity;

import android.support.v7.app.AppCompatActivity;

public class FaceActivity extends AppCompatActivity {
}
