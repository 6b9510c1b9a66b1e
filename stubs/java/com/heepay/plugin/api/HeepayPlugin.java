// Stands in for the Heepay plugin's HeepayPlugin, with no payment channel: pay opens
// HeepayPayActivity, which answers at once with a failure (respCode "-1") unless a test set the
// next answer with setNextResult.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

public final class HeepayPlugin {
    /** Request code of the pay screen. */
    public static final int REQUEST_CODE = 0x1010;
    /** Result code the pay screen returns. */
    public static final int RESULT_CODE = 0x1020;
    /** Intent extra carrying the payment parameters to the pay screen. */
    public static final String EXTRA_PAY_PARAMS = "heepay_pay_params";

    static final String FAILURE_CODE = "-1";
    static final String FAILURE_MESSAGE = "支付失败";

    private static String nextRespCode;
    private static String nextRespMessage;

    private HeepayPlugin() {
    }

    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, HeepayPayActivity.class);
        intent.putExtra(EXTRA_PAY_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Sets the answer of the next payment only; later payments fail again. */
    public static synchronized void setNextResult(String respCode, String respMessage) {
        nextRespCode = respCode;
        nextRespMessage = respMessage;
    }

    /** The next answer as {respCode, respMessage}, used once. */
    static synchronized String[] takeResult() {
        String[] answer;
        if (nextRespCode != null) {
            answer = new String[]{nextRespCode, nextRespMessage == null ? "" : nextRespMessage};
        } else {
            answer = new String[]{FAILURE_CODE, FAILURE_MESSAGE};
        }
        nextRespCode = null;
        nextRespMessage = null;
        return answer;
    }
}
