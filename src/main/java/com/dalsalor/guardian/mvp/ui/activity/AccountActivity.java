/*
 * Shows and edits the logged-in user's account. On every resume while logged in, the screen logs
 * in again with the stored phone and the RSA-encrypted stored password, saves the returned user
 * data, and fills in phone, nickname, avatar and real-name status from GuardianApplication's user
 * data. Row clicks all go through onViewClicked, which opens other screens, logs out, or shows a
 * photo popup. The popup's album or camera choice comes back through onActivityResult and
 * PhotoPicker to cropping, and the cropped file goes to the presenter's uploadAvatar with userId.
 * The presenter answers through onAvatarUploaded, showMessage or showError, and nickname edits
 * arrive by EventBus.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.monitor.ReportManager;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.BaseActivity;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerComponentBuilder;
import com.dalsalor.guardian.di.module.ActivityModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.PhotoPicker;
import com.dalsalor.guardian.mvp.contract.AccountContract;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.dalsalor.guardian.mvp.presenter.AccountPresenter;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;

import es.dmoral.toasty.Toasty;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * View side of the account contract; the generic parameter ties this screen to AccountPresenter,
 * which handles avatar uploads.
 */
public class AccountActivity extends BaseActivity<AccountPresenter> implements AccountContract.AccountView {

    /**
     * These views are assigned by AccountActivity_ViewBinding, so they cannot be private, and they
     * are null again after unbind.
     */
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.top_back_btn)
    ImageView mBack;

    @BindView(R.id.account_username_tv)
    TextView mUserNameTv;
    @BindView(R.id.account_icon_img)
    RoundImageView mRoundImg;
    @BindView(R.id.account_nickname_layout)
    RelativeLayout mNikeNameLayout;
    @BindView(R.id.account_login_layout)
    RelativeLayout mLoginLayout;
    @BindView(R.id.account_pay_layout)
    RelativeLayout mPayLayout;
    @BindView(R.id.account_nickname_tv)
    TextView mNickNameTv;
    @BindView(R.id.iv_arrow5)
    ImageView iv_arrow5;
    @BindView(R.id.tv_verified_status)
    TextView tv_verified_status;

    /**
     * Id of the logged-in user, set in initData and refreshed after each successful login;
     * onActivityResult passes it to uploadAvatar.
     */
    private String userId;
    /**
     * Phone and nickname cached from the refreshed user data; they are only shown and logged.
     */
    private String userPhone;
    private String userNickName;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds a Dagger component from the app component and an ActivityModule bound to this
        // activity, then injects this activity's fields.
        DaggerComponentBuilder.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        StatusBarCompat.compat(this);
        mTitle.setText(R.string.string_account);

        // When nobody is logged in the screen closes at once. Otherwise userId is filled from
        // stored user data, so an upload has an id even before the refresh in onResume returns.
        if (!GuardianApplication.isLogin()) {
            finish();
        } else {
            userId = GuardianApplication.getUserData().getId();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume while logged in, so all shown fields are fetched again each time
        // the screen comes back to the front.
        if (GuardianApplication.isLogin()) {
            // The password saved in shared preferences under "password" is encrypted with
            // Rsa.encrypt and the embedded public key string before it is sent with the stored
            // phone.
            String password = SpUtils.getString(this, "password");
            RequestCenter.login(GuardianApplication.getUserData().getPhone(),
                    Rsa.encrypt(password,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7GGmgz24QRMK57kPFVAesUNOQ\nJTIfyUlZ5rTsxbL/iUiCTqP40hUEQY+zhOPTrDvsgLiw8ivdUrq22fu6rDp/CP3s\nbiH9/WbHtSWHx2i4vK2XsvPgI3ovdli9WD0ah1VKWQitkdsw+JeyLYLOtHl40e46\nSu2yBAHy4lV+AkeuXQIDAQAB"),
                    new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // The cast matches LoginResult.class, passed as the last argument of
                            // RequestCenter.login.
                            handleLoginResult((LoginResult) responseObj);
                        }

                        // 刷新用户信息并更新界面
                        public void handleLoginResult(LoginResult result) {
                            // Only code 0 changes anything. Other codes, like onFailure, leave the
                            // views showing their previous values.
                            if (result.getCode() == 0) {
                                // The "user" preference holds the user data's toString form.
                                // Logout empties it, and onAvatarUploaded rewrites it in the same
                                // form.
                                SpUtils.putString(ApkInstallUtils.getContext(), "user", result.getData().toString());
                                // userId is kept for the avatar upload in onActivityResult;
                                // initData has already taken it from the stored user.
                                userId = GuardianApplication.getUserData().getId();
                                userPhone = GuardianApplication.getUserData().getPhone();
                                userNickName = GuardianApplication.getUserData().getNickname();
                                LogUtils.getInstance();
                                LogUtils.d("", "appUserPhone:" + userPhone + ",appUserNickName:" + userNickName);
                                mUserNameTv.setText(userPhone);
                                mNickNameTv.setText(userNickName);
                                // The avatar is loaded only for a non-empty icon URL, and
                                // user_icon serves as both placeholder and error image. With no
                                // icon the view keeps whatever it already shows.
                                if (!TextUtils.isEmpty(GuardianApplication.getUserData().getIcon())) {
                                    ((App) AccountActivity.this.getApplicationContext())
                                            .getAppComponent().imageLoader()
                                            .loadImage(AccountActivity.this, ImageConfigImpl.builder().url(GuardianApplication.getUserData().getIcon())
                                                    .placeholder(R.drawable.user_icon).errorPic(R.drawable.user_icon).cacheStrategy(3).imageView(mRoundImg).build());
                                }
                                // Status "1" shows the arrow with the verified, change-once text;
                                // "2" hides the arrow with the plain verified text. Any other
                                // value, null included, shows the arrow with the unverified text.
                                if ("1".equals(GuardianApplication.getUserData().getRealnameStatus())) {
                                    iv_arrow5.setVisibility(View.VISIBLE);
                                    tv_verified_status.setText("已实名 可修改一次");
                                } else if ("2".equals(GuardianApplication.getUserData().getRealnameStatus())) {
                                    iv_arrow5.setVisibility(View.INVISIBLE);
                                    tv_verified_status.setText("已实名");
                                } else {
                                    iv_arrow5.setVisibility(View.VISIBLE);
                                    tv_verified_status.setText("未实名");
                                }
                            }
                        }

                        // A failed refresh is ignored and the views keep their last values.
                        @Override
                        public void onFailure(Object reasonObj) {
                        }
                    }, LoginResult.class);
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before any toast is built; success style, unlike showError.
        Preconditions.checkNotNull(message);
        Toasty.success(getApplicationContext(), message).show();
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

    /**
     * One handler for every click target. The ids here must match the ones wired in
     * AccountActivity_ViewBinding, which calls this method.
     */
    @OnClick({R.id.top_back_btn, R.id.account_icon_img, R.id.account_login_layout, R.id.account_pay_layout, R.id.btn_quit,
            R.id.account_nickname_layout, R.id.rl_verified, R.id.rl_exemption, R.id.rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.account_icon_img:
                showPhotoDialog(view);
                break;
            case R.id.account_login_layout:
                // Sends a report event through ReportManager before opening the login-password
                // screen; the pay-password row does the same with its own event name.
                ReportManager.sendAppEvent(mReportEvent.setHasFrom("acccenter", "clkuploginpw", "21"));
                Intent loginIntent = new Intent(this, ChangeLoginPwdActivity.class);
                launchActivity(loginIntent);
                break;
            case R.id.account_pay_layout:
                ReportManager.sendAppEvent(mReportEvent.setHasFrom("acccenter", "clkuppaypw", "21"));
                Intent payIntent = new Intent(this, PasswordManageActivity.class);
                launchActivity(payIntent);
                break;

            case R.id.account_nickname_layout:
                Intent nick = new Intent(this, NickNameActivity.class);
                launchActivity(nick);
                break;
            case R.id.btn_quit:
                // Logout empties the stored "user" string, sets "gametype" to true, posts
                // "login_out" under the same tag for subscribers, and resets Constant.subChannelId
                // to 0 before closing.
                SpUtils.putString(ApkInstallUtils.getContext(), "user", "");
                SpUtils.putBoolean(ApkInstallUtils.getContext(), "gametype", true);
                EventBus.getDefault().post("login_out", "login_out");
                Constant.subChannelId = 0;

                finish();
                break;
            case R.id.rl_verified:
                //实名认证 // 0未实名
                if ("0".equals(GuardianApplication.getUserData().getRealnameStatus())) {
                    Intent intent = new Intent(this, VerifiedActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else if ("1".equals(GuardianApplication.getUserData().getRealnameStatus())) {
                    //实名（实名只能修改一次）
                    Intent intent = new Intent(this, VerifiedActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_exemption://免责声明
                // The app's label is looked up and appended to the disclaimer address, which
                // WebActivity receives in the "url" extra.
                PackageManager pm = getPackageManager();
                ApplicationInfo appInfo = null;
                try {
                    appInfo = pm.getApplicationInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String appName = appInfo.loadLabel(pm).toString();
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://share.example/#/disclaimer/" + appName);
                startActivity(intent);
                break;
            case R.id.rl_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                launchActivity(aboutIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The popup and its three buttons are created on the first showPhotoDialog call and reused on
     * later ones.
     */
    PopupWindow popupWindow = null;
    Button photoBtn;
    Button cameraBtn;
    Button cancelBtn;


    /**
     * Inflates the popup only once, but reapplies its settings and listeners on each call. It dims
     * the window to 0.5 alpha while shown, and the dismiss listener restores it.
     */
    private void showPhotoDialog(View v) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
            photoBtn = (Button) view.findViewById(R.id.dialog_photo_btn);
            cameraBtn = (Button) view.findViewById(R.id.dialog_camera_btn);
            cancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable lets the PopupWindow react to touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup dismiss it and are consumed; all other events reach
                // the popup's buttons.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Every way of closing the popup passes through here, so the window alpha is always set
        // back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha(AccountActivity.this, 1.0f);
            }
        });
        // Anchored to the bottom centre of the window holding v, at full width because of
        // MATCH_PARENT.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.getInstance().openAlbum(AccountActivity.this);
                popupWindow.dismiss();
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the camera permission is checked at run time. Without it the popup
                // closes and the permission is requested with code 16, which
                // onRequestPermissionsResult checks. Older versions open the camera directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(AccountActivity.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        // 权限已授予，获取照片
                        PhotoPicker.getInstance().openCamera(AccountActivity.this);
                        popupWindow.dismiss();
                    } else {
                        popupWindow.dismiss();
                        ActivityCompat.requestPermissions(AccountActivity.this, new String[]{Manifest.permission.CAMERA}, 16);
                    }
                } else {
                    PhotoPicker.getInstance().openCamera(AccountActivity.this);
                    popupWindow.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows a nickname posted with tag "update_nick_name" at once, on the main thread; the refresh
     * in the next onResume then sets it again from the server data.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update_nick_name")
    private void getUpdateNickName(String nickName) {
        mNickNameTv.setText(nickName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album, camera and crop results all pass through PhotoPicker here. Picked and taken
        // photos go on to cropping, and the cropped file comes back as a later result through
        // onPhotoCropped.
        PhotoPicker.getInstance().onActivityResult(this, requestCode, resultCode, data, new PhotoPicker.PhotoPickListener() {
            @Override
            public void onPhotoPicked(String filePath) {
                PhotoPicker.getInstance().cropImage(AccountActivity.this, filePath);
            }

            @Override
            public void onPhotoTaken(String filePath) {
                PhotoPicker.getInstance().cropImage(AccountActivity.this, filePath);
            }

            @Override
            public void onPhotoCropped(String filePath) {
                File file = new File(filePath);
                // Paths that do not exist or are not regular files are skipped, and no upload
                // starts.
                if (file.isFile()) {
                    mPresenter.uploadAvatar(userId, file);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.getInstance();
        LogUtils.d("", "requestCode:======" + requestCode);
        // Only the camera request code 16 is checked, and only a denial acts, with an error toast.
        // After a grant nothing opens, so the camera must be chosen again.
        if (requestCode == 16) {
            if (ActivityCompat.checkSelfPermission(AccountActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒
                showError("照相权限未打开");
                return;
            }
        }
    }


    @Override
    public void showError(String err) {
        // Error-style toast, the counterpart of the success toast in showMessage.
        Toasty.error(getApplicationContext(), err).show();
    }


    @Override
    public void onAvatarUploaded(String url) {
        // The success toast always shows, even for an empty URL. Only a non-empty URL is loaded
        // into the avatar view and saved.
        showMessage("头像上传成功");
        // 上传成功后得到头像地址，加载到图像显示控件上
        if (!TextUtils.isEmpty(url)) {
            // 加载头像
            ((App) getApplicationContext())
                    .getAppComponent().imageLoader()
                    .loadImage(AccountActivity.this, ImageConfigImpl.builder().url(url).placeholder(R.drawable.user_icon).errorPic(R.drawable.user_icon).cacheStrategy(3).imageView(mRoundImg).build());
            // 保存头像地址
            UserDataBean dataBean = GuardianApplication.getUserData();
            // Without stored user data the new avatar is still shown, but the icon is not written
            // back to the "user" preference.
            if (dataBean != null) {
                dataBean.setIcon(url);
                SpUtils.putString(ApkInstallUtils.getContext(), "user", dataBean.toString());
            }
        }
    }
}
