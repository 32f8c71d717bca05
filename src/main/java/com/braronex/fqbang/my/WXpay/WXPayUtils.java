/*
 * Builds a WeChat pay request from order fields gathered on a WXPayBuilder and hands it to the
 * WeChat app. A caller sets each field on the builder, calls build(), then toWXPayNotSign. The
 * WXPayUtils keeps a reference to the builder and reads its fields only when toWXPayNotSign runs.
 * So a setter called after build() still changes what gets sent. Nothing here checks, fills in or
 * signs any field; the values are passed on exactly as set.
 */
package com.braronex.fqbang.my.WXpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：订单参数（含签名）由服务端下发，这里只组装 PayReq 并调起微信。
 */
public class WXPayUtils {

    private WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * 调起微信支付，支付结果由微信回调给 wxapi.WXPayEntryActivity
     */
    public void toWXPayNotSign(Context context, String appId) {
        // The appId argument registers the app with WeChat, while request.appId comes from the
        // builder. They are separate inputs and this method never compares them.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = builder.packageValue;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        request.sign = builder.sign;
        iwxapi.sendReq(request);
    }

    /**
     * Each setter returns this so calls can be chained. Any field left unset stays null and is
     * copied into the PayReq as null.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
