// Stands in for MVPArms' BaseActivity: injects the presenter, sets the layout, binds views with
// ButterKnife, registers with EventBus, and releases all of it in onDestroy.
package com.jess.arms.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.jess.arms.di.component.AppComponent;

import com.jess.arms.mvp.IPresenter;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    // the presenter, filled by the component's inject in setupActivityComponent
    protected P mPresenter;
    private Unbinder unbinder;

    public abstract void setupActivityComponent(AppComponent appComponent);

    // returns the layout id
    public abstract int initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivityComponent(((App) getApplication()).getAppComponent());
        setContentView(initView(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }
}
