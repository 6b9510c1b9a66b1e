// Stands in for Tencent XG push's XGPushClickedResult: the click that opened an activity.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String content;

    XGPushClickedResult(String content) {
        this.content = content;
    }

    /** The value of the push-click extra that opened the activity. */
    public String getContent() {
        return content;
    }
}
