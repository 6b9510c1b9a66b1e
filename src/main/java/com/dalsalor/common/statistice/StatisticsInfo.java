package com.dalsalor.common.statistice;

/**
 * Analytics events sent through ReportManager.
 */
public class StatisticsInfo {

    /** One event: the page it happened on, the event name and the page code. */
    public static class StatisticsBean {
        private String page;
        private String event;
        private String code;

        public StatisticsBean setHasFrom(String page, String event, String code) {
            this.page = page;
            this.event = event;
            this.code = code;
            return this;
        }

        /** Sets page and event; the code set before (if any) stays. */
        public StatisticsBean setHasFrom(String page, String event) {
            this.page = page;
            this.event = event;
            return this;
        }

        public String getPage() {
            return page;
        }

        public String getEvent() {
            return event;
        }

        public String getCode() {
            return code;
        }
    }
}
