/*
 * Turns the caller's Bundle into an MxParam for MoxieSDK.start and registers a listener that
 * rewrites outgoing request bodies. createRequest first copies display and behaviour options with
 * empty-string defaults. Only when a function is given does it set the task type and its extra
 * fields, attach gateway addresses from getExtendHashMap and store the MxParam back into the
 * bundle. The encryptBody listener keeps the bundle and reads merchant fields from it on every
 * onEncrypt call, so later changes to that bundle reach later request bodies.
 */
package com.pellavio.credit.sdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.credit.sdk.contents.Contents;
import com.pellavio.credit.sdk.contents.Contents.Function;
import com.pellavio.credit.sdk.contents.KeyInfo;
import com.pellavio.credit.sdk.contents.KeyInfo.Key;
import com.pellavio.credit.sdk.contents.KeyInfo.Value;
import com.pellavio.credit.sdk.utils.Loggers;
import com.pellavio.credit.sdk.utils.Utils;
import com.moxie.client.encrypt.Encrypt;
import com.moxie.client.model.MxParam;
import com.moxie.client.model.TitleParams;

import java.util.HashMap;

import org.json.JSONObject;

public class XinyanCredit {
    private Context mContext;//上下文

    public XinyanCredit(Context context) {
        mContext = context;
    }

    /**
     * Returns an MxParam in both branches. Without a function value it carries only the common
     * options, QuitOnFail stays YES and the bundle is not written back. With a function it also
     * gains the task type, gateway addresses and the caller's quit_on_fail.
     */
    public MxParam createRequest(final Bundle bundle) {
        Encrypt encrypt = Encrypt.getInstance();
        // The listener is registered before the MxParam exists and captures this same bundle;
        // onEncrypt later reads the member, terminal, trade and transaction fields from it.
        encrypt.setOnEncryptListener(new encryptBody(bundle));
        //设置授权参数
        MxParam mxParam = new MxParam();
        Loggers.i("userId:" + bundle.getString(KeyInfo.Key.userId));
        // Only the presence of apiKey is logged: a non-empty key prints as asterisks, and an
        // absent or empty one prints as an empty string.
        Loggers.i("apiKey:" + (TextUtils.isEmpty(bundle.getString(KeyInfo.Key.apiKey)) ? "" : "******"));
        Loggers.i("bannerBgColor:" + bundle.getString(Key.bannerBgColor));
        Loggers.i("bannerTxtColor:" + bundle.getString(Key.bannerTxtColor));
        Loggers.i("themeColor:" + bundle.getString(Key.themeColor));
        Loggers.i("agreementUrl:" + bundle.getString(KeyInfo.Key.agreementUrl));
        Loggers.i("function:" + bundle.getString(KeyInfo.Key.function));

        // Each string option falls back to an empty string, so these setters never receive null;
        // an absent bannerBgColor, for example, is passed as "".
        mxParam.setUserId(bundle.getString(KeyInfo.Key.userId) != null ? bundle.getString(KeyInfo.Key.userId) : "");
        mxParam.setApiKey(bundle.getString(KeyInfo.Key.apiKey) != null ? bundle.getString(KeyInfo.Key.apiKey) : "");
        mxParam.setBannerBgColor(bundle.getString(KeyInfo.Key.bannerBgColor) != null ? bundle.getString(KeyInfo.Key.bannerBgColor) : "");
        mxParam.setBannerTxtColor(bundle.getString(KeyInfo.Key.bannerTxtColor) != null ? bundle.getString(KeyInfo.Key.bannerTxtColor) : "");
        mxParam.setThemeColor(bundle.getString(Key.themeColor) != null ? bundle.getString(Key.themeColor) : "");
        // YES is only a default here; the branch for a non-empty function overwrites it from the
        // bundle.
        mxParam.setQuitOnFail(Value.PARAM_COMMON_YES);
        mxParam.setAgreementUrl(bundle.getString(KeyInfo.Key.agreementUrl) != null ? bundle.getString(KeyInfo.Key.agreementUrl) : "");
        mxParam.setAgreementEntryText(bundle.getString(Key.agreement_entry_text) != null ? bundle.getString(Key.agreement_entry_text) : "");
        mxParam.setCacheDisable(bundle.getString(Key.cache_disable) != null ? bundle.getString(Key.cache_disable) : "");
        mxParam.setLoadingViewText(bundle.getString(Key.loading_view_text) != null ? bundle.getString(Key.loading_view_text) : "");
        // A string such as "true" stored under quit_disable is ignored by getBoolean, and false is
        // used.
        mxParam.setQuitDisable(bundle.getBoolean(Key.quit_disable, false));
        mxParam.setQuitLoginDone(bundle.getString(Key.quit_login_done) != null ? bundle.getString(Key.quit_login_done) : "");

        //获取Title的公共自定义界面
        if (null != bundle && bundle.getParcelable(Key.title_params) != null)
            mxParam.setTitleParams((TitleParams) bundle.getParcelable(Key.title_params));
        // callback_task_info is likewise read as a boolean, so a stored string also yields false.
        mxParam.setCallbackTaskInfo(bundle.getBoolean(Key.callback_task_info, false));
        Loggers.i("进入createRequest中");
        // An absent or empty function skips the task type, the gateway addresses and the
        // write-back into the bundle; only a log line records it.
        if (!TextUtils.isEmpty(bundle.getString(KeyInfo.Key.function))) {
            switch (bundle.getString(KeyInfo.Key.function)) {
                // Only the mail case builds a loginCustom map, with the single key login_code
                // holding mailType or an empty string.
                case Function.FUNCTION_MAIL://邮箱
                    HashMap<String, String> loginCustom = new HashMap<>();
                    mxParam.setFunction(Function.FUNCTION_MAIL);
                    loginCustom.put("login_code", !TextUtils.isEmpty(bundle.getString(KeyInfo.Key.mailType)) ? bundle.getString(KeyInfo.Key.mailType) : "");
                    mxParam.setLoginCustom(loginCustom);
                    break;
                case Function.FUNCTION_CARRIER://运营商
                    mxParam.setFunction(Function.FUNCTION_CARRIER);
                    // The carrier case passes identity number, phone and name to extendParams
                    // under the same key names the bundle uses, each defaulting to an empty
                    // string.
                    HashMap<String, String> extendParamsU = new HashMap<>();
                    extendParamsU.put(Key.carrier_idcard, bundle.getString(Key.carrier_idcard) != null ? bundle.getString(Key.carrier_idcard) : "");
                    extendParamsU.put(Key.carrier_phone, bundle.getString(Key.carrier_phone) != null ? bundle.getString(Key.carrier_phone) : "");
                    extendParamsU.put(Key.carrier_name, bundle.getString(Key.carrier_name) != null ? bundle.getString(Key.carrier_name) : "");
                    mxParam.setExtendParams(extendParamsU);
                    break;
                case Function.FUNCTION_TAOBAO://淘宝
                    mxParam.setFunction(Function.FUNCTION_TAOBAO);
                    break;
                case Function.FUNCTION_ALIPAY://支付宝
                    mxParam.setFunction(Function.FUNCTION_ALIPAY);
                    break;
                case Function.FUNCTION_JINGDONG://京东
                    mxParam.setFunction(Function.FUNCTION_JINGDONG);
                    break;
                case Function.FUNCTION_ONLINE_BANK://网银
                    mxParam.setFunction(Function.FUNCTION_ONLINE_BANK);
                    HashMap<String, String> extendParamsB = new HashMap<>();
                    extendParamsB.put(Key.onlinebank_header_title, bundle.getString(Key.onlinebank_header_title) != null ? bundle.getString(Key.onlinebank_header_title) : "");
                    mxParam.setExtendParams(extendParamsB);
                    break;
                case Function.FUNCTION_INSURANCE://保险
                    mxParam.setFunction(Function.FUNCTION_INSURANCE);
                    break;
                case Function.FUNCTION_CHSI://学信网
                    mxParam.setFunction(Function.FUNCTION_CHSI);
                    break;
                case Function.FUNCTION_FUND://公积金
                    mxParam.setFunction(Function.FUNCTION_FUND);
                    break;
                case Function.FUNCTION_ZHENGXIN://小微企业平台
                    mxParam.setFunction(Function.FUNCTION_ZHENGXIN);
                    // Only the ZHENGXIN case forwards the version key, passing it as the login
                    // version.
                    mxParam.setLoginVersion(bundle.getString(Key.version) != null ? bundle.getString(Key.version) : "");
                    break;
                case Function.FUNCTION_MAIMAI://脉脉
                    mxParam.setFunction(Function.FUNCTION_MAIMAI);
                    break;
                case Function.FUNCTION_QQ://QQ
                    mxParam.setFunction(Function.FUNCTION_QQ);
                    break;
                case Function.FUNCTION_SHIXINCOURT://失信人查询
                    mxParam.setFunction(Function.FUNCTION_SHIXINCOURT);
                    break;
                case Function.FUNCTION_ZHIXINGCOURT://执行人查询
                    mxParam.setFunction(Function.FUNCTION_ZHIXINGCOURT);
                    break;
                case Function.FUNCTION_LINKEDIN://领英
                    mxParam.setFunction(Function.FUNCTION_LINKEDIN);
                    break;
                case Function.PARAM_FUNCTION_TAX://税务
                    mxParam.setFunction(Function.PARAM_FUNCTION_TAX);
                    break;
            }


            HashMap<String, String> extendParams;
            // Any environment other than En_Test, including an absent or empty one, selects
            // production; En_Product is never checked directly.
            if (!TextUtils.isEmpty(bundle.getString(KeyInfo.Key.environment))) {
                if (Contents.UrlManager.En_Test.equals(bundle.getString(KeyInfo.Key.environment))) {
                    extendParams = getExtendHashMap(bundle, Contents.UrlManager.BASE_URL_TEST);
                } else {
                    extendParams = getExtendHashMap(bundle, Contents.UrlManager.BASE_URL_PRODUCT);
                }
            } else {
                extendParams = getExtendHashMap(bundle, Contents.UrlManager.BASE_URL_PRODUCT);
            }
            // Overrides the YES set earlier: the bundle's quit_on_fail string is used as given,
            // and NO is used only when the key is absent.
            mxParam.setQuitOnFail(bundle.getString(KeyInfo.Key.quit_on_fail) != null ? bundle.getString(KeyInfo.Key.quit_on_fail) : Value.PARAM_COMMON_NO);
            mxParam.setExtendParams(extendParams);
            // Writes the finished MxParam back into the caller's bundle under Key.param, so the
            // caller's bundle is changed as a side effect.
            bundle.putParcelable(KeyInfo.Key.param, mxParam);
            Loggers.i("启动配置地址：" + extendParams.toString());
        } else {
            Loggers.i("请求function为空");
        }
        return mxParam;
    }

    /**
     * 组装网关地址参数
     *
     * @param bundle   授权参数
     * @param BASE_URL 网关根地址
     * @return 扩展参数
     */
    @NonNull
    private HashMap<String, String> getExtendHashMap(Bundle bundle, String BASE_URL) {
        // Example: with the test base and trade_no T1, task_status_url becomes the test base, then
        // the status path with {task_id} left in place, then T1 after tradeNo=. config_url is
        // always an empty string.
        HashMap<String, String> extendParams;
        extendParams = new HashMap<>();
        extendParams.put("create_task_url", BASE_URL + Contents.UrlManager.COMMON_TASK_CREATE);
        extendParams.put("task_status_url", BASE_URL + Contents.UrlManager.COMMON_TASK_STATUS + bundle.getString(KeyInfo.Key.trade_no));
        extendParams.put("permission_url", BASE_URL + Contents.UrlManager.PERMISSION_LIST);
        extendParams.put("config_url", "");
        return extendParams;
    }


    /**
     * 加密
     */
    class encryptBody implements Encrypt.OnEncryptListener {

        /**
         * Held for the listener's lifetime; onEncrypt reads the merchant fields from it on each
         * call, not once at construction.
         */
        Bundle mBundle;

        public encryptBody(Bundle mBundle) {
            this.mBundle = mBundle;
        }

        @Override
        public String onEncrypt(String bodyJsonStr) {
            //在请求体中加入商户信息和加密后的业务参数，失败时返回null
            Loggers.i("加密前数据1：" + bodyJsonStr);
            // body stays null unless bodyJsonStr is non-empty and parsing and encoding succeed.
            // The finally block returns it, so an empty input and an exception both yield null.
            String body = null;
            try {
                // The four merchant fields go into a separate JSON object, each defaulting to an
                // empty string, and Utils.enCodeData turns that object's bytes into the
                // data_content string.
                JSONObject dataJson = new JSONObject();
                dataJson.put(KeyInfo.Key.member_id, mBundle.getString(KeyInfo.Key.member_id) != null ? mBundle.getString(KeyInfo.Key.member_id) : "");
                dataJson.put(KeyInfo.Key.terminal_id, mBundle.getString(KeyInfo.Key.terminal_id) != null ? mBundle.getString(KeyInfo.Key.terminal_id) : "");
                dataJson.put(KeyInfo.Key.trade_no, mBundle.getString(KeyInfo.Key.trade_no) != null ? mBundle.getString(KeyInfo.Key.trade_no) : "");
                dataJson.put(KeyInfo.Key.txn_type, mBundle.getString(KeyInfo.Key.txn_type) != null ? mBundle.getString(KeyInfo.Key.txn_type) : "");
                Loggers.i("待加密参数:" + dataJson.toString());
                String data_content = Utils.enCodeData(dataJson.toString().getBytes());
                Loggers.i("data_content数据为：" + data_content);
                if (!TextUtils.isEmpty(bodyJsonStr)) {
                    // The incoming body is trimmed and parsed as a JSON object. terminal_id,
                    // member_id and data_content are put into it, replacing any fields of the same
                    // name, and every other field of the body is kept.
                    JSONObject json = new JSONObject(bodyJsonStr.toString().trim());
                    json.put(KeyInfo.Key.terminal_id, mBundle.getString(KeyInfo.Key.terminal_id) != null ? mBundle.getString(KeyInfo.Key.terminal_id) : "");
                    json.put(KeyInfo.Key.member_id, mBundle.getString(KeyInfo.Key.member_id) != null ? mBundle.getString(KeyInfo.Key.member_id) : "");
                    json.put(KeyInfo.Key.data_content, data_content);
                    body = json.toString();
                }
                Loggers.i("加密前数据2：" + bodyJsonStr);
                Loggers.i("加密后数据:" + body);
            } catch (Exception ex) {
                Loggers.i("加密失败提示:" + ex.getMessage());
                ex.printStackTrace();
            } finally {
                Loggers.i("最终上传加密后数据：" + body);
                // Returning from finally discards any exception raised in the try block, so
                // onEncrypt never throws to its caller.
                return body;
            }
        }
    }
}
