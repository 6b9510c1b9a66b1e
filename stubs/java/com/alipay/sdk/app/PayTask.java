// Stands in for the Alipay SDK's PayTask, with no payment channel: every payment comes back
// unpaid (resultStatus "6001", cancelled) unless a test set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID_STATUS = "6001";

    private static String nextStatus;
    private static String nextResult;

    // The activity would host the SDK's own pay screen; this stand-in shows none.
    public PayTask(Activity activity) {
    }

    /** Sets the answer of the next payV2 call only; later calls answer unpaid again. */
    public static synchronized void setNextResult(String resultStatus, String result) {
        nextStatus = resultStatus;
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = UNPAID_STATUS;
        String result = "";
        synchronized (PayTask.class) {
            if (nextStatus != null) {
                status = nextStatus;
                result = nextResult == null ? "" : nextResult;
                nextStatus = null;
                nextResult = null;
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        return answer;
    }
}
