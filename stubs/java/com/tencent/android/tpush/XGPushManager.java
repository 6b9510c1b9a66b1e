// Stands in for Tencent XG push's XGPushManager, without a push service: an activity counts as
// opened from a push click when its intent carries the EXTRA_PUSH_CLICKED extra.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;

public final class XGPushManager {
    /** Intent extra (a String) that marks an activity as opened from a push notification. */
    public static final String EXTRA_PUSH_CLICKED = "com.tencent.android.tpush.PUSH_CLICKED";

    private XGPushManager() {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_PUSH_CLICKED)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(EXTRA_PUSH_CLICKED));
    }
}
