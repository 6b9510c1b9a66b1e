package com.dalsalor.common.factory.mvp;

/**
 * Presenter base: holds the view (first) and the model. detach() drops the view when the screen
 * goes away, so late callbacks can check mView for null.
 */
public abstract class BasePresenter<M, V> implements BaseContract.Presenter {

    protected V mView;
    protected M mModel;

    public BasePresenter(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    public void detach() {
        mView = null;
        mModel = null;
    }
}
