// Stands in for MVPArms' BaseActivity: injects the presenter, sets the layout, binds views with
// ButterKnife, registers with EventBus, and releases all of it in onDestroy.
package com.jess.arms.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jess.arms.mvp.IPresenter;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class b_2<P extends IPresenter> extends AppCompatActivity {
    // log tag
    protected final String v_2 = getClass().getSimpleName();
    // the presenter, filled by the component's inject in a(appComponent)
    protected P w;
    private Unbinder unbinder;

    // setupActivityComponent
    public abstract void a(com.jess.arms.di.component.AppComponent appComponent);

    // initView: returns the layout id
    public abstract int a(Bundle savedInstanceState);

    // initData
    public abstract void b(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(((App) getApplication()).getAppComponent());
        setContentView(a(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (w != null) {
            w.a();
        }
        w = null;
    }
}
