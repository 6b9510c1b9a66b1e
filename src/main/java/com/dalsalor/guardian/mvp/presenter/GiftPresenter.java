/*
 * Presenter of the gift screen that joins GiftContract's model and view through BasePresenter. The
 * constructor receives the view first but hands the two to the superclass in model, view order.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Built by GiftPresenterFactory, which passes the view first.
 */
public class GiftPresenter extends BasePresenter<GiftContract.Model, GiftContract.View> {

    public GiftPresenter(GiftContract.View view, GiftContract.Model model, RxErrorHandler errorHandler,
                         Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, view);
    }
}
