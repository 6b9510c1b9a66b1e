package com.dalsalor.common.factory.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalor.common.factory.mvp.BasePresenter;
import com.dalsalor.common.statistice.StatisticsInfo;

import butterknife.ButterKnife;
import es.dmoral.toasty.Toasty;

/**
 * Fragment base of the pay screens: presenter and arguments on create, then layout, ButterKnife
 * binding and initData() when the view is made. M is the model type, used by subclasses only.
 */
public abstract class BasePresenterFragment<P, M> extends Fragment {

    protected P mPresenter;
    protected StatisticsInfo.StatisticsBean statistics = new StatisticsInfo.StatisticsBean();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getContentLayoutId(), container, false);
        ButterKnife.bind(this, root);
        initArgs(getArguments());
        initData();
        return root;
    }

    protected abstract P initPresenter();

    protected abstract int getContentLayoutId();

    /** Reads the fragment arguments; runs before initData(). */
    protected void initArgs(Bundle bundle) {
    }

    protected abstract void initData();

    public void showInfo(String message) {
        Toasty.info(getActivity(), message).show();
    }

    public void showError(String message) {
        Toasty.error(getActivity(), message).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detach();
        }
    }
}
