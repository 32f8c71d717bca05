/*
 * Hosts a WebView that loads one of three H5 pages, picked by the "type" intent extra: "1" for the
 * blacklist page, "2" for carrier authentication and "3" for the FAQ. For types 1 and 2 the stored
 * user id, token and mobile from QuJingUserUtil are added to the URL. findViews runs initview
 * before initdata, so the WebView exists and is configured before a URL is built and loaded. Page
 * script can close the screen through the "prePage" bridge. The hardware Back key first steps back
 * through web history before it leaves the activity.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class OperatorActivity extends BaseActivity {
    private WebView wv_webview_operator;
    /**
     * These pieces are joined in field order. For example, uid 42 gives HOST +
     * "h5/mobile_auth/mobile_auth.html?src=android&uid=42&token=<token>&usermobile=<mobile>".
     */
    private String HTTP = NetConstantValue.HOST
            + "h5/mobile_auth/mobile_auth.html?src=android&";
    private String UID = "uid=";
    private String TOKEN = "&token=";
    private String USERMOBILE = "&usermobile=";

    /**
     * Type "1" gives HOST + "h5/hulu/blacklist.html?customerid=<uid>&mobile=<mobile>", with no
     * token.
     */
    private String HTTP2 = NetConstantValue.HOST + "h5/hulu/blacklist.html?";
    private String UID2 = "customerid=";
    private String USERMOBILE2 = "&mobile=";
    private ImageView iv_operator_back;
    private TextView tv_title;
    private String url;
    private int page = 0;
    private String HTTP3 = NetConstantValue.HOST + "h5/question/question.html";
    private Handler mHandler = new Handler();


    @Override
    protected int setContentView() {
        return R.layout.activity_operator;
    }


    @Override
    protected void findViews() {
        initview();
        initdata();
    }


    @Override
    protected void setListensers() {

    }


    private void initdata() {

        String type = getIntent().getStringExtra("type");
        String uid = QuJingUserUtil.getUserId(this);

        String token = QuJingUserUtil.getUserToken(this);
        String mobile = QuJingUserUtil.getUserMobile(this);
        // The type is compared as a string, and the null checks stop a missing extra from throwing
        // before equals is called.
        if (type != null && type.equals("1")) {
            tv_title.setText("网黑名单");
            url = HTTP2 + UID2 + uid + USERMOBILE2 + mobile;
        } else if (type != null && type.equals("2")) {
            tv_title.setText("运营商认证");
            url = HTTP + UID + uid + TOKEN + token + USERMOBILE + mobile;
        } else if (type != null && type.equals("3")) {
            tv_title.setText("常见问题");
            url = HTTP3;
        }
        wv_webview_operator.loadUrl(url);

        // This client replaces the plain WebViewClient set in initview, because initview has
        // already run by this point.
        wv_webview_operator.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null)
                    return false;

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // startActivity throws when no installed app handles the scheme. The catch returns
                // true so the current page stays, and so does the return after a started app.
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")
                            || url.startsWith("mailto:") || url.startsWith("tel://")
                            || url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Every other URL, http and https included, loads in this same WebView. Returning
                // true keeps the system browser from opening.
                view.loadUrl(url);
                return true;
            }
        });
    }


    private void initview() {
        wv_webview_operator = (WebView) findViewById(R.id.wv_webview_operator);
        // JavaScript and DOM storage are switched on because the H5 pages need script to run and
        // to use the bridge added below.
        wv_webview_operator.getSettings().setJavaScriptEnabled(true);

        wv_webview_operator.getSettings().setDomStorageEnabled(true);
        wv_webview_operator.setWebViewClient(new WebViewClient());
        iv_operator_back = (ImageView) findViewById(R.id.iv_operator_back);
        // Page script can call window.prePage.showAndroid() to close this activity.
        wv_webview_operator.addJavascriptInterface(new Back(), "prePage");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_operator_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class Back {

        @JavascriptInterface
        public void showAndroid() {
            finish();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back goes to the previous page. Only when no history is
        // left does super handle the key and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_webview_operator.canGoBack()) {
            wv_webview_operator.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
