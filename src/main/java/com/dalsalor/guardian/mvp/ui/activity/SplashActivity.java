package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.SplashComponentBuilder;
import com.dalsalor.guardian.di.module.SplashModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.dalsalor.guardian.mvp.presenter.SplashPresenter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.Preconditions;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import es.dmoral.toasty.Toasty;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.SplashView {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private int privacyShownCount = 0;

    PopupWindow popupWindow;
    View popupView;
    private int classifyGameId, welfareId;
    private String path, account, server, role, id;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        SplashComponentBuilder.builder().appComponent(appComponent)
                .splashModule(new SplashModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        XGPushClickedResult click = XGPushManager.onActivityStarted(SplashActivity.this);
        if (click != null) { //判断是否来自信鸽的推送
            finish();
        }
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        //首次打开时先展示隐私协议弹窗
        if(SpUtils.getBoolean(this, "first_open_private_1", true)) {
            handler.sendEmptyMessageDelayed(1, 500);
        }else {
            checkLoginAndNavigate();
        }
    }

    /**
     * 检测登录信息，跳转下一页
     */
    public void checkLoginAndNavigate() {
        //渠道获取
        ApkInstallUtils.init();
        try {
            Constant.channelId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("DALSALOR_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //登录状态处理
        if (!SpUtils.getBoolean(this, "LOGIN_INIT")) {
            if (GuardianApplication.isLogin()) {
                if (Constant.token == null) {
                    String mdataPwd = SpUtils.getString(this, "password");
                    RequestCenter.login(GuardianApplication.getUserInfo().getPhone(), Rsa.encrypt(mdataPwd, "" + "" + "" + ""), new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            LoginResult loginResult = (LoginResult) responseObj;
                            if (loginResult.getCode() == 0) {
                                SpUtils.putString(ApkInstallUtils.getContext(), "user", loginResult.getData().toString());
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    }, LoginResult.class);
                }
            }
            SpUtils.putBoolean(this, "LOGIN_INIT", true);
        }
        //解析跳转链接参数
        parseUriData();
        mPresenter.reportChannel(Constant.channelId + "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Splash页闪现，判断是否为第一次使用
                if (!SpUtils.getBoolean(SplashActivity.this, "first_open")) {
                    Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                    putDeepLinkExtras(intent);
                    startActivity(intent);
                    finish();
                } else {
                   goToMain();
                }

            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void showPrivacyPopup(){
        if(popupView == null){
            popupView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.pop_start_private, null);
        }
        TextView btnClose = (TextView) popupView.findViewById(R.id.btn_close);
        TextView tvContent = (TextView) popupView.findViewById(R.id.tv_content);
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final CharSequence appLabel = applicationInfo.loadLabel(packageManager);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("欢迎您使用"+ appLabel.toString() +"！我们将通过《服务协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，了解您的相关权利。为了帮助您保存下载的应用及识别设备、安全风险，我们需要申请设备存储权限和设备信息。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "http://web.example/#/serviceAgreement/" + appLabel.toString());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉超链接下划线
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "http://web.example/#/PrivacyPolicy/" + appLabel.toString());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉超链接下划线
            }
        };
        spannableStringBuilder.setSpan(clickableSpan1, 11 + appLabel.toString().length(), 17 + appLabel.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2,  18 + appLabel.toString().length(), 24 + appLabel.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue2)), 11 + appLabel.toString().length(), 17 + appLabel.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue2)), 18 + appLabel.toString().length(), 24 + appLabel.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);
        tvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                SpUtils.putBoolean(SplashActivity.this, "first_open_private_1", false);
                checkLoginAndNavigate();
            }
        });

        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);
        if (popupWindow != null) {
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else {
            //构建一个popupwindow的布局，第二三个参数分别是申请的布局的宽、高
            popupWindow = new PopupWindow(popupView, (int) (ScreenTools.getWindowsWidth(SplashActivity.this) * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置弹出、关闭动画
            popupWindow.setAnimationStyle(R.style.Animation);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复外部背景亮度
                BackgroundAlphaUtils.setBackgroundAlpha(SplashActivity.this, 1f);
            }
        });
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPrivacyPopup();
                    break;
            }
        }
    };

    /**
     * 跳转至首页
     */
    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        putDeepLinkExtras(intent);
        startActivity(intent);
        finish();
    }

    private boolean parseUriData() {
        boolean isUri = true;
        Uri uri = getIntent().getData();
        LogUtils.d(TAG, "getUriData uri : " + uri);
        if (uri != null) {
            path = uri.getPath();
            LogUtils.d(TAG, "getUriData path : " + path);
            if (!TextUtils.isEmpty(path)) {
                switch (path) {
                    case "/commitRebate":
                        String mclassifyGameId = uri.getQueryParameter("classifygameId");
                        String mwelfareId = uri.getQueryParameter("welfareId");
                        try {
                            if (!TextUtils.isEmpty(mclassifyGameId)) {
                                classifyGameId = Integer.parseInt(mclassifyGameId);
                            }
                            if (!TextUtils.isEmpty(mwelfareId)) {
                                welfareId = Integer.parseInt(mwelfareId);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        account = uri.getQueryParameter("account");
                        server = uri.getQueryParameter("server");
                        role = uri.getQueryParameter("role");
                        break;
                    case "/giftDetail":
                        id = uri.getQueryParameter("id");
                        break;
                }
            } else {
                path = "";
            }

        } else {
            isUri = false;
            path = "";
        }
        return isUri;
    }

    private void putDeepLinkExtras(Intent intent) {
        switch (path) {
            case "/commitRebate":
                intent.putExtra("path", "/commitRebate");
                intent.putExtra("classifygameId", classifyGameId);
                intent.putExtra("welfareId", welfareId);
                intent.putExtra("account", account);
                intent.putExtra("server", server);
                intent.putExtra("role", role);
                break;
            case "/giftDetail":
                intent.putExtra("path", "/giftDetail");
                intent.putExtra("id", id);
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);

    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showError(String msg) {
        Toasty.error(getApplicationContext(), msg).show();
    }
}
