/*
 * Shows a web page in a WebView with JavaScript enabled, loading the address passed under "url" in
 * the starting intent's extras; the back control just finishes the activity.
 */
package com.braronex.fqbang.my.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braronex.fqbang.R;

/**
 * 通用网页页面：加载 Bundle 里 "url" 的页面（协议、常见问题等）
 */
public class BaseWebActivity extends AppCompatActivity {

    private WebView wv_base_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_web_activity);

        findViewById(R.id.base_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_base_web = (WebView) findViewById(R.id.base_web_wv);
        wv_base_web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        wv_base_web.setWebViewClient(new WebViewClient());
        // The starting intent must carry extras. getExtras() returns null otherwise, and this line
        // throws.
        wv_base_web.loadUrl(getIntent().getExtras().getString("url"));
    }
}
