/*
 * Reads the two entries of a pay-result map into fields exposed by getters.
 */
package com.dalsalor.pay.entity;

import java.util.Map;

/**
 * Wraps the result map of PayTask.payV2 ("resultStatus", "result").
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null; a map missing a key gives null for that field, since
        // Map.get returns null for absent keys.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
