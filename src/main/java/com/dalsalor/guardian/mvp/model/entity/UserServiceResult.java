/*
 * Parsed customer-service contacts: a single DataBean with a phone, the qqgroup and goupkey
 * strings, and two lists of contact entries. QqBean and WechatBean have the same shape, a contact
 * string plus its onlinetime. They are declared as nested classes of UserServiceResult rather than
 * inside DataBean.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

/**
 * Customer-service contacts; the popup shows its DataBean.
 */
public class UserServiceResult {
    /**
     * The only field here; unlike the other answers, this class has no code field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String qqgroup;
        private String goupkey;
        /**
         * Each list is null when the answer omits it.
         */
        private List<QqBean> qqarr;
        private List<WechatBean> wechatarr;

        public String getPhone() {
            return phone;
        }

        public String getQqgroup() {
            return qqgroup;
        }

        public String getGoupkey() {
            return goupkey;
        }

        public List<QqBean> getQqarr() {
            return qqarr;
        }

        public List<WechatBean> getWechatarr() {
            return wechatarr;
        }
    }

    public static class QqBean {
        private String qq;
        private String onlinetime;

        public String getQq() {
            return qq;
        }

        public String getOnlinetime() {
            return onlinetime;
        }
    }

    public static class WechatBean {
        private String wechat;
        private String onlinetime;

        public String getWechat() {
            return wechat;
        }

        public String getOnlinetime() {
            return onlinetime;
        }
    }
}
