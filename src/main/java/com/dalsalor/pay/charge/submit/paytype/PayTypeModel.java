package com.dalsalor.pay.charge.submit.paytype;

/**
 * Model of the pay-type screen; the presenter's requests go through RequestCenter.
 */
public class PayTypeModel implements PayTypeContract.Model {
}
