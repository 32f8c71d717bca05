/*
 * Shows one web page in a WebView, loading the URL passed in the launching intent's "jump_url"
 * extra when the listeners are set.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;

public class BannerDetailsActivity extends BaseActivity {

    private WebView wv_view;

    @Override
    protected int setContentView() {
        return R.layout.activity_banner_details;
    }

    @Override
    protected void findViews() {
        wv_view = (WebView) findViewById(R.id.wv_view);
    }

    @Override
    protected void setListensers() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("jump_url");
        wv_view.loadUrl(url);
    }
}
