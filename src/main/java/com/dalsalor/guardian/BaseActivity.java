package com.dalsalor.guardian;

import android.os.Bundle;

import com.dalsalor.common.statistice.StatisticsInfo;
import com.jess.arms.base.b_2;
import com.jess.arms.mvp.IPresenter;

/**
 * The real-named form of b_2: maps its three steps to the MVPArms names and mirrors w as mPresenter.
 */
public abstract class BaseActivity<P extends IPresenter> extends b_2<P> {

    protected P mPresenter;
    protected StatisticsInfo.StatisticsBean mReportEvent = new StatisticsInfo.StatisticsBean();

    public abstract void setupActivityComponent(com.jess.arms.di.component.AppComponent appComponent);

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void a(com.jess.arms.di.component.AppComponent appComponent) {
        setupActivityComponent(appComponent);
        mPresenter = w;
    }

    @Override
    public int a(Bundle savedInstanceState) {
        return getLayoutId(savedInstanceState);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }
}
