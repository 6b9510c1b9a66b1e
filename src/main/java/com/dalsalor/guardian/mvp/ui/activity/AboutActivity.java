/*
 * Shows the app's About screen: the title, name and version come from the package manager's record
 * for this app's own package, and taps on back, terms and privacy are routed in onViewClicked. The
 * dependency component is built with this activity as the view and then injects it. The views used
 * in initData and onViewClicked are filled by the ButterKnife binding from the layout returned by
 * initView. If the package lookup in initData fails, the text views that were not yet set keep
 * whatever the layout gives them.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.ActivityComponent;
import com.dalsalor.guardian.mvp.contract.ActivityContract;
import com.dalsalor.guardian.mvp.presenter.AboutPresenter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

public class AboutActivity extends BaseActivity<AboutPresenter> implements ActivityContract.ContractView {
    @BindView(R.id.top_title_tv)
    TextView topTitleTv;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The same activity is passed both as the contract view and as the injection target.
        ActivityComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(this);

        PackageManager pm = getPackageManager();
        try {
            // The label is taken from the application info, so the title and name follow the app
            // label. For example, a label "Guardian" gives the title "关于Guardian".
            String appName = pm.getApplicationInfo(getPackageName(), 0).loadLabel(pm).toString();
            topTitleTv.setText("关于"+ appName);
            tv_name.setText(appName);
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // A versionName of "1.2.0" shows as "v1.2.0".
            tvVersion.setText("v" + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here, before any toast is made.
        Preconditions.checkNotNull(message);
        ArmsUtils.makeText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.top_back_btn, R.id.tv_service, R.id.tv_policy})
    public void onViewClicked(View view) {
        // The app name is looked up on every tap, before the switch, so even the back button does
        // this lookup.
        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = appInfo.loadLabel(pm).toString();
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_policy:
                Intent intent = new Intent(this, WebActivity.class);
                // The label is appended to the URL without encoding; for "Guardian" WebActivity
                // gets ".../#/PrivacyPolicy/Guardian" under the "url" extra.
                intent.putExtra("url", "http://web.example/#/PrivacyPolicy/" + appName);
                startActivity(intent);
                break;
            case R.id.tv_service:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("url", "http://web.example/#/serviceAgreement/" + appName);
                startActivity(intent1);
                break;
            // Only the three ids named in @OnClick are wired to this method, so this branch is not
            // reached through those bindings.
            default:
                break;
        }
    }
}
