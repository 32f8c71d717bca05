// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so every payment answers unpaid (6001, cancelled) unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sPaidForTest;

    /**
     * The activity is ignored here; the real PayTask uses it to show Alipay's payment page.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Only a test's own call may make payments succeed.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /**
     * Answers with the keys the Alipay result map has: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
