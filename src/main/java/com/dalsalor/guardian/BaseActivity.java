package com.dalsalor.guardian;

import android.os.Bundle;

import com.dalsalor.common.statistice.StatisticsInfo;
import com.jess.arms.mvp.IPresenter;

/**
 * The MVPArms base activity with the layout taken from getLayoutId and a report event for the screen.
 */
public abstract class BaseActivity<P extends IPresenter> extends com.jess.arms.base.BaseActivity<P> {

    protected StatisticsInfo.StatisticsBean mReportEvent = new StatisticsInfo.StatisticsBean();

    public abstract int getLayoutId(Bundle savedInstanceState);

    @Override
    public int initView(Bundle savedInstanceState) {
        return getLayoutId(savedInstanceState);
    }
}
