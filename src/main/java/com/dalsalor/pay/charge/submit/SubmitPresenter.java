package com.dalsalor.pay.charge.submit;

import com.dalsalor.common.factory.mvp.BasePresenter;

/**
 * Presenter of SubmitActivity. The pay work itself runs in PayTypePresenter.
 */
public class SubmitPresenter extends BasePresenter<SubmitContract.Model, SubmitContract.View>
        implements SubmitContract.Presenter {

    public SubmitPresenter(SubmitContract.View view, SubmitContract.Model model) {
        super(view, model);
    }
}
