package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK's PayTask (billing, not served by Maven Central). It bills
 * nobody: payV2 answers resultStatus 6001 (the player left the payment unpaid) unless a test has
 * set another status with setResultStatus.
 */
public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus the next payments answer ("9000" paid, "6001" unpaid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", "9000".equals(resultStatus) ? orderInfo : "");
        answer.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return answer;
    }
}
