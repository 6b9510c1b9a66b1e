/*
 * Parsed answer of a status code, a message and VoucherEntity rows, each with a code, a money
 * amount and a check flag.
 */
package com.dalsalor.pay.entity;

import java.util.List;

/**
 * Answer of getVoucherList: the user's vouchers usable for a platform game.
 */
public class VoucherResult {
    private int code;
    private String msg;
    private List<VoucherEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VoucherEntity> getData() {
        return data;
    }

    public static class VoucherEntity {
        private String voucher_code;
        /** Whole yuan, e.g. "10". */
        private String money;
        /**
         * check is the only field with a setter, so it can be toggled after parsing while the
         * others stay as parsed.
         */
        private boolean check;

        public String getVoucher_code() {
            return voucher_code;
        }

        public String getMoney() {
            return money;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
