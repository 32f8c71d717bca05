/*
 * Names the Bundle keys a caller fills before starting a task, the JSON field names added to
 * request bodies, and the YES/NO flag values. XinyanCredit reads these keys from the caller's
 * bundle into MxParam. Its encryption listener reuses member_id, terminal_id, trade_no, txn_type
 * and data_content as JSON field names.
 */
package com.pellavio.credit.sdk.contents;

/**
 * KeyInfo
 */
public class KeyInfo {
    public static class Key {
        public static final String apiKey = "apiKey";
        public static final String userId = "userId";
        public static final String environment = "environment";
        public static final String agreementUrl = "agreementUrl";
        public static final String param = "param";
        public static final String cache_disable = "cache_disable";//本地缓存的开关
        /**
         * callback_task_info and quit_disable are read with getBoolean, unlike the string keys
         * around them. If either is stored as a string, getBoolean returns its default of false.
         */
        public static final String callback_task_info = "callback_task_info";//登陆成功之后是否返回简要的任务信息。默认是不返回，true 是返回
        public static final String version = "version";//小微企业平台的登陆版本
        public static final String loading_view_text = "loading_view_text";//自定义文案
        public static final String onlinebank_header_title = "onlinebank_header_title";//网银外部页面的自定义title
        public static final String mailType = "mailType";
        public static final String quit_on_fail = "quit_on_fail";//失败时是否退出，YES或NO，默认NO
        public static final String bannerBgColor = "bannerBgColor";//任务顶部的背景色：如#123133
        public static final String bannerTxtColor = "bannerTxtColor";//任务顶部的文字颜色：如：#FFFFFF
        public static final String themeColor = "themeColor";//背景色：如#FFFFFF
        public static final String agreement_entry_text = "agreement_entry_text";
        public static final String quit_disable = "quit_disable";
        public static final String quit_login_done = "quit_login_done";
        public static final String title_params = "title_params";

        public static final String member_id = "member_id";
        public static final String terminal_id = "terminal_id";
        /**
         * trade_no is read from the same bundle twice: once appended to the task status address,
         * and once packed into the data_content JSON.
         */
        public static final String trade_no = "trade_no";
        public static final String txn_type = "txn_type";
        public static final String function = "function";
        public static final String carrier_phone = "carrier_phone";
        public static final String carrier_idcard = "carrier_idcard";
        public static final String carrier_name = "carrier_name";
        public static final String carrier_password = "carrier_password";
        public static final String data_content = "data_content";
    }
    public static class Value {
        public static final String XINYAN_SDK_VERSION = "1.2.1";
        /**
         * createRequest sets quit_on_fail to YES first. Once a function is given, it replaces that
         * with the bundle's quit_on_fail string, or with NO when the key is absent.
         */
        public static final String PARAM_COMMON_YES = "YES";
        public static final String PARAM_COMMON_NO = "NO";

    }
}
