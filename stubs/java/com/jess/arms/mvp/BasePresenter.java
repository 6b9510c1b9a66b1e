// Stands in for MVPArms' BasePresenter: holds the model and the view until onDestroy.
package com.jess.arms.mvp;

public class BasePresenter<M, V> implements IPresenter {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    // onDestroy: drops the model and the view so late callbacks find them null.
    @Override
    public void a() {
        this.mModel = null;
        this.mRootView = null;
    }
}
