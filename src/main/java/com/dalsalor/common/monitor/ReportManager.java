package com.dalsalor.common.monitor;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.statistice.StatisticsInfo;

/**
 * Sends analytics events to the server ("api/reportEvent"), fire-and-forget.
 */
public class ReportManager {

    public static void sendAppEvent(StatisticsInfo.StatisticsBean event) {
        RequestCenter.reportEvent(event.getPage(), event.getEvent(), event.getCode());
    }
}
