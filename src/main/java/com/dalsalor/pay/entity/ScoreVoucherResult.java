/*
 * Parsed answer of a status code, a message and voucher rows, each a ScoreVoucher with an id, a
 * type, a name, a money string and a score price; the rows implement Parcelable so they can travel
 * in Parcels.
 */
package com.dalsalor.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getExchargeVoucherList: vouchers that can be exchanged for score.
 */
public class ScoreVoucherResult {
    private int code;
    private String msg;
    // An ArrayList, because SubmitActivity casts the list to put it into a Bundle.
    private ArrayList<ScoreVoucher> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored ArrayList itself under the List type, which is what lets a caller cast it
     * back.
     */
    public List<ScoreVoucher> getData() {
        return data;
    }

    public static class ScoreVoucher implements Parcelable {
        private String goodsId;
        private int goodsType;
        private String name;
        private String money;
        private int score;

        public ScoreVoucher() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: string, int, string, string, int;
         * changing one side without the other shifts every later field.
         */
        protected ScoreVoucher(Parcel in) {
            goodsId = in.readString();
            goodsType = in.readInt();
            name = in.readString();
            money = in.readString();
            score = in.readInt();
        }

        /**
         * Android needs this public static CREATOR to rebuild ScoreVoucher objects, and arrays of
         * them, from a Parcel.
         */
        public static final Creator<ScoreVoucher> CREATOR = new Creator<ScoreVoucher>() {
            @Override
            public ScoreVoucher createFromParcel(Parcel in) {
                return new ScoreVoucher(in);
            }

            @Override
            public ScoreVoucher[] newArray(int size) {
                return new ScoreVoucher[size];
            }
        };

        public String getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public int getScore() {
            return score;
        }

        @Override
        public int describeContents() {
            // 0 says the Parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsId);
            dest.writeInt(goodsType);
            dest.writeString(name);
            dest.writeString(money);
            dest.writeInt(score);
        }
    }
}
