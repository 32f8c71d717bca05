/*
 * Shows a web page inside a WebView with JavaScript turned on, taking the address from the "url"
 * intent extra. findViews reads the extra and wires the back icon to close the screen.
 * setListensers then loads the page, so it needs both url and the WebView to be set first.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;

public class CreditOperatorActivity extends BaseActivity {


    private String url;
    private WebView wv_credit_operator;
    private ImageView iv_credit2_back;

    @Override
    protected int setContentView() {
        return R.layout.activity_credit_operator;
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        System.out.println("详版报告：url:" + url);
        wv_credit_operator = (WebView) findViewById(R.id.wv_credit_operator);
        iv_credit2_back = (ImageView) findViewById(R.id.iv_credit2_back);
        iv_credit2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreditOperatorActivity.this.finish();
            }
        });

    }

    @Override
    protected void setListensers() {
        // Enabled before loadUrl so scripts on the page can run from the first load.
        wv_credit_operator.getSettings().setJavaScriptEnabled(true);

        wv_credit_operator.loadUrl(url);
    }

}
