/*
 * Runs the common setup of a presenter-backed screen in a fixed order on create, and releases the
 * presenter on destroy. Subclasses supply the layout id, the presenter and initData().
 */
package com.dalsalor.common.factory.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsalor.common.factory.mvp.BasePresenter;
import com.dalsalor.common.statistice.StatisticsInfo;

import butterknife.ButterKnife;
import es.dmoral.toasty.Toasty;

/**
 * Activity base of the pay screens: layout, ButterKnife binding, presenter, then initData().
 */
public abstract class BasePresenterActivity<P> extends AppCompatActivity {

    protected P mPresenter;
    protected StatisticsInfo.StatisticsBean statistics = new StatisticsInfo.StatisticsBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views inside it.
        setContentView(getContentLayoutId());
        ButterKnife.bind(this);
        // The presenter is created before initData, so initData can already use it.
        mPresenter = initPresenter();
        initData();
    }

    protected abstract P initPresenter();

    protected abstract int getContentLayoutId();

    protected abstract void initData();

    public void showInfo(String message) {
        Toasty.info(this, message).show();
    }

    public void showError(String message) {
        Toasty.error(this, message).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only BasePresenter instances are detached; a presenter of any other type is left as it
        // is.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detach();
        }
    }
}
