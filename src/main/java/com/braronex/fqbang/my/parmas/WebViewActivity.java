/*
 * Shows the page whose address arrives in the "openUrl" extra in a WebView, with a back control
 * that finishes the activity.
 */
package com.braronex.fqbang.my.parmas;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braronex.fqbang.R;

/**
 * 网页版邮箱导入：加载 "openUrl" 指向的 H5 页面
 */
public class WebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        findViewById(R.id.web_view_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view_activity_wv);
        // WebView leaves script and DOM storage off by default, so both are switched on for the
        // loaded page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("openUrl"));
    }
}
