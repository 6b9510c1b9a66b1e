package com.dalsalor.pay.charge.submit;

import com.dalsalor.common.factory.mvp.BaseContract;

/**
 * MVP contract of the pay-step host; it adds nothing to the base contracts.
 */
public class SubmitContract implements BaseContract {

    interface Model extends BaseContract.Model {
    }

    interface View extends BaseContract.View<SubmitPresenter> {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
