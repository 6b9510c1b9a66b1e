package com.dalsalor.pay.charge.goods;

/**
 * Model of the goods screen; the presenter's requests go through RequestCenter.
 */
public class GoodsChargeModel implements GoodsChargeContract.Model {
}
