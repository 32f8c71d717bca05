/*
 * Holds the string constants the SDK's request builder matches against and builds addresses from:
 * task type codes, mail mode and domain names, gateway base addresses and endpoint paths, and
 * environment codes. XinyanCredit.createRequest compares the bundle's function value with the
 * Function values. It picks a base address from UrlManager by comparing the environment value with
 * En_Test, then joins that base with the three gateway paths to form the addresses handed to
 * MxParam.
 */
package com.pellavio.credit.sdk.contents;

public class Contents {

    /**
     * 功能点功能
     */
    public static class Function {
        /**
         * Each value is compared exactly, case included, with the bundle's function string in
         * createRequest and passed unchanged to MxParam.setFunction. A string with no matching
         * case leaves the function unset, while the gateway addresses are still attached.
         */
        public static final String FUNCTION_MAIL = "email";//邮箱验证
        public static final String FUNCTION_TAOBAO = "taobao";//淘宝验证
        public static final String FUNCTION_ALIPAY = "alipay";//支付宝验证
        public static final String FUNCTION_JINGDONG = "jingdong";//京东验证
        public static final String FUNCTION_CARRIER = "carrier";//运营商验证
        public static final String FUNCTION_ONLINE_BANK = "bank";//网银验证
        public static final String FUNCTION_SECURITY = "security";
        public static final String FUNCTION_INSURANCE = "insurance";//保险验证
        public static final String FUNCTION_FUND = "fund";//公积金验证
        public static final String FUNCTION_CHSI = "chsi";//学信网验证
        public static final String FUNCTION_ZHENGXIN = "zhengxin";//小微企业平台
        public static final String FUNCTION_MAIMAI = "maimai";//脉脉
        public static final String FUNCTION_QQ = "qq";//QQ验证
        public static final String FUNCTION_SHIXINCOURT = "shixincourt";//法院失信人查询
        public static final String FUNCTION_ZHIXINGCOURT = "zhixingcourt";//法院执行人查询
        public static final String FUNCTION_LINKEDIN = "linkedin";//领英
        public static final String PARAM_FUNCTION_TAX = "tax";//税务
    }

    /**
     * 功能点邮箱配置
     */
    public static class MailBox {
        /**
         * mail_sdk and mail_web name two mail modes. The remaining MailBox values are bare domains
         * without the at-sign, so the part of an address after it, such as 126.com, compares equal
         * to one of them.
         */
        public static final String mail_sdk = "mail_sdk";
        public static final String mail_web = "mail_web";
        /**
         * 新浪
         **/
        public static final String mail_sina_com = "sina.com";
        public static final String mail_sina_cn = "sina.cn";
        public static final String mail_sina_com_cn = "sina.com.cn";
        public static final String mail_vip_sina = "vip.sina.com";
        public static final String mail_sina_2008 = "2008.sina.com";
        /**
         * 网易
         **/
        public static final String mail_163 = "163.com";
        public static final String mail_126 = "126.com";
        public static final String mail_yeah_net = "yeah.net";
        public static final String mail_vip_163 = "vip.163.com";
        /**
         * 微软
         **/
        public final static String mail_msn = "msn.com.cn";
        public final static String mail_msn_com = "msn.com";
        public final static String mail_hotmail = "hotmail.com";
        public static final String mail_live = "live.cn";
        public static final String mail_live_com = "live.com";
        public static final String mail_outlook = "outlook.com";
        /**
         * QQ
         **/
        public static final String mail_qq = "qq.com";
        public static final String mail_foxmail = "foxmail.com";
        public static final String mail_vip_qq_com = "vip.qq.com";
        /**
         * Google
         **/
        public static final String mail_gmail = "gmail.com";
        /**
         * 其他
         **/
        public static final String mail_139 = "139.com";
        public static final String mail_189_cn = "189.cn";
        public static final String mail_wo = "wo.cn";
        public static final String mail_wo_com_cn = "wo.com.cn";
        public static final String mail_sohu = "sohu.com";
        public static final String mail_21cn = "21cn.com";
        public static final String mail_tom = "tom.com";
        public static final String mail_aliyun = "aliyun.com";
    }

    /**
     * 网关URL
     */
    public static class UrlManager {
        /**
         * Base addresses end without a slash because every gateway path below starts with one.
         * getExtendHashMap concatenates them directly, so base plus COMMON_TASK_CREATE gives a
         * single well-formed address.
         */
        public static final String BASE_URL_PRODUCT = "https://api.provider.example";
        public static final String BASE_URL_TEST = "http://test.provider.example";
        public static final String PARAM_H5_URL = "/h5/importV3/index.html";
        /**
         * The two mail bill values are complete addresses with their own host, not paths to be
         * joined with a base.
         */
        public static final String PARAM_MAIL_BILL_PRODUCT = "https://api.provider.example/spider-h5/#/email";
        public static final String PARAM_MAIL_BILL_TEST = "http://test.provider.example/data/task/email/index.html#/email";
        public static final String COMMON_TASK_CREATE = "/gateway-data/data/v1/tasks";
        public static final String PERMISSION_LIST = "/gateway-data/data/v1/memberAuth";
        /**
         * getExtendHashMap does not replace the {task_id} placeholder; it only appends the trade
         * number after the trailing tradeNo=, so the query value is filled in.
         */
        public static final String COMMON_TASK_STATUS = "/gateway-data/data/v1/{task_id}/status?tradeNo=";
        public static final String SECRET_KEY = "YOUR_SECRET_KEY";

        /**
         * These are String.format patterns: the import forms take four arguments and the direct
         * forms five, the extra one filling a second path segment. Each ends with tradeNo= and no
         * placeholder, so the trade number has to be concatenated after formatting.
         */
        public static final String PARAM_H5_IMPORT_URL = "/index.html#/%s/?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";
        public static final String PARAM_H5_IMPORT_URL_TEST = "/gateway-data/build/index.html#/%s/?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";
        public static final String PARAM_H5_IMPORT_DIRECT_URL = "/index.html#/%s/%s?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";
        public static final String PARAM_H5_IMPORT_DIRECT_URL_TEST = "/gateway-data/build/index.html#/%s/%s?userId=%s&apiKey=%s&themeColor=%s&tradeNo=";

        /**
         * createRequest compares the bundle's environment value only with En_Test. "001" selects
         * BASE_URL_TEST; "002", any other text or an empty value all fall back to
         * BASE_URL_PRODUCT.
         */
        public static final String En_Test = "001";//测试环境
        public static final String En_Product = "002";//生产环境
    }

}
