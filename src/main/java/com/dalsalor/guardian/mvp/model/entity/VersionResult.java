/*
 * Parsed update information: a data wrapper holding the download url, the description and the must
 * flag, all as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

/**
 * Update information; must "2" means the update is optional.
 */
public class VersionResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String downurl;
        private String desc;
        /**
         * Kept as a string, so it is compared with "2" as text, not as a number.
         */
        private String must;

        public String getDownurl() {
            return downurl;
        }

        public String getDesc() {
            return desc;
        }

        public String getMust() {
            return must;
        }
    }
}
