package com.dalsalor.pay.entity;

/**
 * Answer of getUserService: the customer-service contacts shown by PopupUtils.
 */
public class UserServiceResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String qq;
        private String wechat;
        /** When true the popup leaves out the phone row. */
        private boolean hide;

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public boolean isHide() {
            return hide;
        }

        public void setHide(boolean hide) {
            this.hide = hide;
        }
    }
}
