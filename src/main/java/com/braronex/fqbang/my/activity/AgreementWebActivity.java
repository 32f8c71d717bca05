/*
 * Shows one agreement page in a WebView, chosen by the string extra "type" from 1 to 5. The back
 * icon finishes the screen. JavaScript and DOM storage are switched on for the page. Links with
 * the listed app schemes go to the system; every other link loads in the same WebView.
 */
package com.braronex.fqbang.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.braronex.fqbang.my.base.BaseActivity;
import com.braronex.fqbang.my.net.NetConstantValue;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class AgreementWebActivity extends BaseActivity {

    private ImageView iv_agreement_back;
    private WebView wv_agreement_web;
    private String registagreement = NetConstantValue.HOST+"h5/hulu/registeragree.html"; /*会员注册协议*/
    /*借款人要传给后台客户的ID&iou_number   (   ?customerid=XXX&iouid=xxxx)*/
    private String borrowagreement = NetConstantValue.HOST+"h5/hulu/borrowAgree.html"; /*借款协议*/
    private String threeagreement = NetConstantValue.HOST+"h5/hulu/intervalServiceAgree.html"; /*第三方委托服务协议*/
    private String licenseagreement = NetConstantValue.HOST+"agree/userLicenseAgreement.html"; /* 用户规范协议 */

    private String entrustmentagreement = NetConstantValue.HOST+"agree/deductedServiceAgreement.html"; /*扣款委托协议 */
    /**
     * USERID and IOUID are query prefixes used only for type 2; the user id and iou number are
     * joined in as they are, without encoding.
     */
    private String USERID = "?customerid=";
    private String IOUID   = "&iouid=";
    private String url;

    @Override
    protected int setContentView() {

        return R.layout.activity_agreement_web;
    }

    @Override
    protected void findViews() {

        wv_agreement_web = (WebView) findViewById(R.id.wv_agreement_web);

        iv_agreement_back = (ImageView) findViewById(R.id.iv_agreement_back);
        wv_agreement_web.getSettings().setJavaScriptEnabled(true);
        wv_agreement_web.getSettings().setDomStorageEnabled(true); // 打开本地缓存提供JS调用

        iv_agreement_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListensers() {
        /*根据type 1~5 选择要显示的协议*/
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String iou_number = intent.getStringExtra("iou_number");
        String userId = QuJingUserUtil.getUserId(this);
        // The checks for 1 to 3 call equals on type itself, while 4 and 5 compare from the literal
        // side. Example for type "2" with user id U and iou number N: HOST +
        // "h5/hulu/borrowAgree.html?customerid=U&iouid=N".
        if(type.equals("1")){  /*type=1  是  注册协议页面*/
            url=registagreement;
        }else if(type.equals("2")){
            url =  borrowagreement+USERID+userId+IOUID+iou_number;
        }else if(type.equals("3")){
            url=threeagreement;
        }
        else if("4".equals(type)){
            url=licenseagreement;
        }else if("5".equals(type)){
            url=entrustmentagreement;
        }
        System.out.println("协议地址："+url);
        wv_agreement_web.loadUrl(url);

        /*外部应用的链接交给系统打开，其余链接在本 WebView 内加载*/
        wv_agreement_web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView's default handling in place.
                if (url == null)
                    return false;

                try {
                    // These schemes are handed to the system with ACTION_VIEW; returning true
                    // stops the WebView from trying to load them itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://"))//大众点评
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If parsing or startActivity throws, for example when no installed app
                    // handles the scheme, the link is consumed and nothing is opened.
                    return true;
                }
                // Any other URL is loaded in this same WebView. Returning true marks the
                // navigation as handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }


}
