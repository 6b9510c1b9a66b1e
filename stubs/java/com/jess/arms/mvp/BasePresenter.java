// Stands in for MVPArms' BasePresenter: holds the model, the view and the running requests until
// onDestroy.
package com.jess.arms.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<M, V> implements IPresenter {
    protected M mModel;
    protected V mRootView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    // Keeps a request so that onDestroy can stop it.
    protected void addDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    // onDestroy: stops the kept requests and drops the model and the view so late callbacks find
    // them null.
    @Override
    public void onDestroy() {
        disposables.clear();
        this.mModel = null;
        this.mRootView = null;
    }
}
