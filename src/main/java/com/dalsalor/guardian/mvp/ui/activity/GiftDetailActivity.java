/*
 * Builds a GiftPresenter through GiftPresenterFactory by wrapping the view, a GiftModel and each
 * AppComponent dependency in an InstanceFactory, then taking the presenter from get(). The screen
 * itself only shows the "id" extra in a formatted string and closes on back. The presenter is
 * never asked to load anything here and is only released in onDestroy.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.GiftModel;
import com.dalsalor.guardian.mvp.presenter.GiftPresenter;
import com.dalsalor.guardian.mvp.presenter.GiftPresenterFactory;
import com.jess.arms.di.component.AppComponent;

import dagger.internal.InstanceFactory;

import es.dmoral.toasty.Toasty;

/**
 * The gift detail screen: shows the "id" extra; its presenter comes from GiftPresenterFactory.
 */
public class GiftDetailActivity extends AppCompatActivity implements GiftContract.View {

    private GiftPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_content);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_gift_detail);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final AppComponent appComponent = GuardianApplication.getInstance().getAppComponent();
        // Each InstanceFactory returns the object it wraps, so get() builds the presenter from
        // exactly these instances. The explicit type arguments on the first two make the wrapped
        // view and model count as the contract's View and Model types.
        presenter = GiftPresenterFactory.create(
                InstanceFactory.<GiftContract.View>create(this),
                InstanceFactory.<GiftContract.Model>create(new GiftModel(appComponent.repositoryManager())),
                InstanceFactory.create(appComponent.rxErrorHandler()),
                InstanceFactory.create(appComponent.application()),
                InstanceFactory.create(appComponent.imageLoader()),
                InstanceFactory.create(appComponent.appManager())).get();

        // A missing extra is passed to the gu_gift_id format as null.
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.gu_gift_id, id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Toasty.info(this, message).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
