package com.dalsalor.pay.entity;

/**
 * Answer of aliPay / ptbPay / wechatPay: data is the Alipay order string or a message.
 */
public class PayBaseResult {
    private int code;
    private String msg;
    private String data;
    private String orderid;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getOrderid() {
        return orderid;
    }
}
