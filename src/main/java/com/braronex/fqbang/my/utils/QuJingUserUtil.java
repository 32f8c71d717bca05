/*
 * Global user state. Public static fields hold in-memory settings with defaults, while each
 * save/get pair writes and reads one string key in SharedPreferencesUtil. The keys are the storage
 * contract, so a save and its get must use the same key, and renaming one strands the values
 * already stored. Nothing here checks values: whatever is passed, null included, goes straight to
 * putString.
 */
package com.braronex.fqbang.my.utils;

import android.content.Context;

import com.braronex.fqbang.utils.SharedPreferencesUtil;

/**
 * 用户信息，每项按名字存在 SharedPreferencesUtil 的同一个文件里
 */
public class QuJingUserUtil {

    // 数据导入(魔蝎)的商户配置
    public static String userId = "";
    /**
     * Like userId, held only in memory, empty until assigned at runtime and reset on each process
     * start; nothing in this class stores it.
     */
    public static String apiKey = "";
    /**
     * The colors are "#RRGGBB" strings; these defaults apply until code assigns others.
     */
    public static String bannerBgColor = "#FFFFFF";
    public static String bannerTxtColor = "#333333";
    public static String themeColor = "#FF9900";
    public static String agreementUrl = "";
    /**
     * mMemberId and mTerMinalId are likewise in-memory only and start empty.
     */
    public static String mMemberId = "";
    public static String mTerMinalId = "";

    /**
     * Every string value goes through this one helper into the same store, so keys must be unique
     * across the whole class.
     */
    private static void save(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance(context).putString(key, value);
    }

    /**
     * Returns whatever SharedPreferencesUtil.getString gives for the key, including for keys that
     * were never saved.
     */
    private static String get(Context context, String key) {
        return SharedPreferencesUtil.getInstance(context).getString(key);
    }

    /**
     * Writes "customer_id", the persisted user id; the static userId field is separate and is not
     * touched here.
     */
    public static void saveUserId(Context context, String value) {
        save(context, "customer_id", value);
    }

    public static String getUserId(Context context) {
        return get(context, "customer_id");
    }

    public static void saveUserMobile(Context context, String value) {
        save(context, "user_mobile", value);
    }

    public static String getUserMobile(Context context) {
        return get(context, "user_mobile");
    }

    /**
     * The token survives restarts until it is overwritten; no method in this class clears it.
     */
    public static void saveUserToken(Context context, String value) {
        save(context, "user_token", value);
    }

    public static String getUserToken(Context context) {
        return get(context, "user_token");
    }

    /**
     * user_type and the simple pairs below follow the same pattern: one save and one get on a
     * single key.
     */
    public static void saveUserType(Context context, String value) {
        save(context, "user_type", value);
    }

    public static String getUserType(Context context) {
        return get(context, "user_type");
    }

    /**
     * "user_name2" is a different key from "realname", so the two hold separate values.
     */
    public static void saveUserName2(Context context, String value) {
        save(context, "user_name2", value);
    }

    public static String getUserName2(Context context) {
        return get(context, "user_name2");
    }

    /**
     * Stores the push registration id as passed; getUserJPushId reads it back unchanged.
     */
    public static void saveUserJPushId(Context context, String value) {
        save(context, "user_jpush_id", value);
    }

    public static String getUserJPushId(Context context) {
        return get(context, "user_jpush_id");
    }

    /**
     * The status keys certification, apply, realname, bankcard, operator, face, zhimapass and
     * user_detail_pass each hold whatever string the caller saves; no value is interpreted here.
     */
    public static void saveCertification(Context context, String value) {
        save(context, "certification", value);
    }

    public static String getCertification(Context context) {
        return get(context, "certification");
    }

    public static void saveApply(Context context, String value) {
        save(context, "apply", value);
    }

    public static String getApply(Context context) {
        return get(context, "apply");
    }

    /**
     * Writes "login_status"; this class has no matching getter for it.
     */
    public static void saveLogin(Context context, String value) {
        save(context, "login_status", value);
    }

    /**
     * "xinyan_code" likewise has only a saver in this class.
     */
    public static void saveXinYanCode(Context context, String value) {
        save(context, "xinyan_code", value);
    }

    /**
     * Lower-case names such as saverealname and getrealname keep the same pairing by key as the
     * others.
     */
    public static void saverealname(Context context, String value) {
        save(context, "realname", value);
    }

    public static String getrealname(Context context) {
        return get(context, "realname");
    }

    public static void savebankcard(Context context, String value) {
        save(context, "bankcard", value);
    }

    public static String getbankcard(Context context) {
        return get(context, "bankcard");
    }

    public static void saveoperator(Context context, String value) {
        save(context, "operator", value);
    }

    public static String getoperator(Context context) {
        return get(context, "operator");
    }

    public static void saveface(Context context, String value) {
        save(context, "face", value);
    }

    public static String getface(Context context) {
        return get(context, "face");
    }

    public static void savezhimapass(Context context, String value) {
        save(context, "zhimapass", value);
    }

    public static String getzhimapass(Context context) {
        return get(context, "zhimapass");
    }

    public static void saveUserDetailPass(Context context, String value) {
        save(context, "user_detail_pass", value);
    }

    public static String getUserDetailPass(Context context) {
        return get(context, "user_detail_pass");
    }

    public static void saveIsPayLender(Context context, String value) {
        save(context, "is_pay_lender", value);
    }

    public static String getIsPayLender(Context context) {
        return get(context, "is_pay_lender");
    }

    /**
     * "creadit_money" is spelled this way in both methods; changing the spelling in only one would
     * stop old values from being read.
     */
    public static void saveCreaditMoney(Context context, String value) {
        save(context, "creadit_money", value);
    }

    public static String getCreaditMoney(Context context) {
        return get(context, "creadit_money");
    }

    /**
     * No method in this class writes "certification_money"; only this getter reads it.
     */
    public static String getCertificationMoney(Context context) {
        return get(context, "certification_money");
    }

    /**
     * The money and name pairs below store amounts as strings, so callers convert them themselves.
     */
    public static void saveAutoMoney(Context context, String value) {
        save(context, "auto_money", value);
    }

    public static String getAutoMoney(Context context) {
        return get(context, "auto_money");
    }

    public static void saveAutoName(Context context, String value) {
        save(context, "auto_name", value);
    }

    public static String getAutoName(Context context) {
        return get(context, "auto_name");
    }

    public static void saveLendersMoney(Context context, String value) {
        save(context, "lenders_money", value);
    }

    public static String getLendersMoney(Context context) {
        return get(context, "lenders_money");
    }

    public static void saveLendersName(Context context, String value) {
        save(context, "lenders_name", value);
    }

    public static String getLendersName(Context context) {
        return get(context, "lenders_name");
    }

    public static void saveSeeMoney(Context context, String value) {
        save(context, "see_money", value);
    }

    public static String getSeeMoney(Context context) {
        return get(context, "see_money");
    }

    public static void saveSeeName(Context context, String value) {
        save(context, "see_name", value);
    }

    public static String getSeeName(Context context) {
        return get(context, "see_name");
    }

    public static void saveChinaMobileMoney(Context context, String value) {
        save(context, "china_mobile_money", value);
    }

    public static String getChinaMobileMoney(Context context) {
        return get(context, "china_mobile_money");
    }

    public static void saveChinaMobileName(Context context, String value) {
        save(context, "china_mobile_name", value);
    }

    public static String getChinaMobileName(Context context) {
        return get(context, "china_mobile_name");
    }

    public static void saveServerMoney(Context context, String value) {
        save(context, "server_money", value);
    }

    public static String getServerMoney(Context context) {
        return get(context, "server_money");
    }

    public static void saveIouMoney(Context context, String value) {
        save(context, "iou_money", value);
    }

    public static String getIouMoney(Context context) {
        return get(context, "iou_money");
    }

    /**
     * Counts are kept as strings too; savePendingNum, saveTotalNum and saveBeOverdueNum each use
     * their own key.
     */
    public static void savePendingNum(Context context, String value) {
        save(context, "pending_num", value);
    }

    public static String getPendingNum(Context context) {
        return get(context, "pending_num");
    }

    public static void saveTotalNum(Context context, String value) {
        save(context, "total_num", value);
    }

    public static String getTotalNum(Context context) {
        return get(context, "total_num");
    }

    public static void saveBeOverdueNum(Context context, String value) {
        save(context, "be_overdue_num", value);
    }

    public static String getBeOverdueNum(Context context) {
        return get(context, "be_overdue_num");
    }

    /**
     * savenNoticeCount and getNoticeCount share "notice_count" despite their differing names.
     */
    public static void savenNoticeCount(Context context, String value) {
        save(context, "notice_count", value);
    }

    public static String getNoticeCount(Context context) {
        return get(context, "notice_count");
    }

    /**
     * LocationUtil writes Address.getAdminArea() here after a successful reverse geocode, and that
     * value can be null.
     */
    public static void saveProvince(Context context, String value) {
        save(context, "province", value);
    }

    public static String getProvince(Context context) {
        return get(context, "province");
    }

    public static void saveCity(Context context, String value) {
        save(context, "city", value);
    }

    public static String getCity(Context context) {
        return get(context, "city");
    }

    /**
     * LocationUtil stores the address's sub-locality under this key.
     */
    public static void saveCountry(Context context, String value) {
        save(context, "country", value);
    }

    public static String getCountry(Context context) {
        return get(context, "country");
    }

    // 借条中心的当前页签 0~3
    public static void savenType(Context context, String value) {
        save(context, "n_type", value);
    }

    /**
     * Reads the same "n_type" key that savenType writes, as a string such as "0".
     */
    public static String getType(Context context) {
        return get(context, "n_type");
    }

    /**
     * Stored with putInt rather than putString, so it must be read with getYesOrNo and not through
     * the string getter.
     */
    public static void saveYesOrNo(Context context, int value) {
        SharedPreferencesUtil.getInstance(context).putInt("yes_or_no", value);
    }

    public static int getYesOrNo(Context context) {
        return SharedPreferencesUtil.getInstance(context).getInt("yes_or_no");
    }
}
