/*
 * Copies the three entries of a payment result map into fields; only the status has a getter, and
 * the other two are seen only through toString.
 */
package com.braronex.fqbang.my.zfbpay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Absent keys leave a field null, which toString prints as null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
