/*
 * Drives the welfare-application form for one game activity: it loads the activity's details,
 * looks up the typed game account, checks the allowance for the chosen charge date, and submits
 * the application through the injected presenter. Intent extras seed the ids and optional account,
 * role and server, and a locally stored record can refill the form. Presenter answers come back
 * through the view callbacks, such as onWelfareDetail, onChargeAccountResult, onValidateAmount and
 * onCheckApplyInfo. Those callbacks share mutable state with the click and text handlers, chiefly
 * account, commitDate, openServerDate and canSubmit. The submit button is only enabled after an
 * allowance answer that matches the current account text.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.db.dao.CommitRebateDao;
import com.dalsalor.common.db.entity.CommitRebate;
import com.dalsalor.common.db.manager.CommitRebateManager;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.AssetsUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.PerfectClickListener;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.SoftKeyBoardListener;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.common.utils.TimeUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerCommitRebateComponent;
import com.dalsalor.guardian.di.module.CommitRebateModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.BackgroundAlphaUtils;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.CheckApplyInfoResult;
import com.dalsalor.guardian.mvp.model.entity.CheckOpenServerTimeResult;
import com.dalsalor.guardian.mvp.model.entity.UploadResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareDetailResult;
import com.dalsalor.guardian.mvp.model.entity.WelfareValidateAmountResult;
import com.dalsalor.guardian.mvp.presenter.CommitRebatePresenter;
import com.dalsalor.guardian.mvp.ui.adapter.ChargeAccountAdapter;
import com.dalsalor.guardian.mvp.ui.popup.ConfirmDialog;
import com.dalsalor.guardian.mvp.ui.widget.CustomPopupWindow;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 提交福利申请
 */
public class CommitRebateActivity extends BaseActivity<CommitRebatePresenter> implements TextWatcher,
        CommitRebateContract.CommitRebateView {

    /**
     * Bound by ButterKnife from the layout returned by initView; the back, record, upload, delete,
     * date and tip views also get their clicks through onViewClicked.
     */
    @BindView(R.id.top_back_btn)
    ImageView mBackImg;
    @BindView(R.id.tv_right_title)
    TextView mRightTitleTv;
    @BindView(R.id.top_title_tv)
    TextView mTitleTv;
    @BindView(R.id.img_game_icon)
    RoundImageView mGameIconRImg;
    @BindView(R.id.tv_game_name)
    TextView mGameNameTv;

    @BindView(R.id.iv_edit_time)
    ImageView mEditTime;
    /**
     * Comes from the welfare detail; the value 1 shows the remark row, and validateInput then
     * requires non-empty remark text.
     */
    int playerRemarkType;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;

    @BindView(R.id.ll_content)
    LinearLayout mContentLayout;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    /**
     * Its visibility doubles as state: the iv_edit_time case reads it to refuse the charge-date
     * picker while an open-server date has been rejected.
     */
    @BindView(R.id.ll_check_error) TextView ll_check_error;
    private CustomPopupWindow openServerPopup;

    @BindView(R.id.ll_open_server)
    LinearLayout ll_open_server;
    @BindView(R.id.tv_open_server)
    TextView tv_open_server;

    /**
     * Stays null until onWelfareDetail runs; the enable checks that read getOpenserverType only
     * reach it once canSubmit is true, which happens after the detail has arrived.
     */
    WelfareDetailResult.DataBean welfareDetail;

    @BindView(R.id.et_rebate_account)
    EditText mAccountEd;
    @BindView(R.id.tv_account_tips)
    TextView mAccountTipsTv;
    @BindView(R.id.iv_loading)
    ImageView mLoadingImg;
    @BindView(R.id.et_rebate_role)
    EditText mRoleEd;

    @BindView(R.id.ll_rebate_time)
    LinearLayout mRebateTimeLayout;
    /**
     * Holds the last open-server check answer, whatever its code; showCalendarPopup uses its range
     * only when the code is 0.
     */
    CheckOpenServerTimeResult openServerTimeResult;

    @BindView(R.id.et_rebate_service)
    EditText mServiceEd;
    @BindView(R.id.tv_commit_time)
    TextView mCommitTimeTv;
    @BindView(R.id.btn_rebate_commit)
    TextView mCommitBtn;

    @BindView(R.id.rl_img)
    RelativeLayout rl_img;

    @BindView(R.id.tv_open_server_tip)
    TextView tv_open_server_tip;

    @BindView(R.id.tv_fast)
    TextView tv_fast;
    @BindView(R.id.tv_name)
    TextView tv_name;



    @BindView(R.id.iv_upload)
    ImageView iv_upload;
    /**
     * Local path of the original picked image, shown in the preview and passed to the full-size
     * viewer; the compressed copy is the one uploaded.
     */
    String uploadImagePath;
    /**
     * Server id of the uploaded screenshot; 0 means no image, which switches iv_upload between
     * picking and viewing and fails validateInput when a screenshot is required.
     */
    int uploadImageId;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;



    /**
     * 游戏icon
     */
    private String gameIconUrl;
    /**
     * 游戏名称
     */
    private String gameTitle;
    /**
     * 账号
     */
    private String account;

    /**
     * Shown in tv_name, separate from gameTitle, which labels the header.
     */
    String gameName;

    private String role;
    private String server;
    private String activityStartTime = "";
    private String activityEndTime = "";
    /**
     * Phone bound to the chosen charge account; it is sent with the application and saved locally,
     * and resetCommitState clears it.
     */
    private String phoneAccount = "";
    private int pendingCount = 0;
    /**
     * 0 means the activity has only a start date and 1 means it also has an end date; refreshView,
     * the calendar bounds and the open-server result all branch on it.
     */
    private int activityTimeType = 0;

    /**
     * 用来判断用户输入账号是否存在，超过3秒钟没有输入就调用接口判断
     */
    private Handler handler = new Handler();
    /**
     * Charge date in yyyy-MM-dd form sent with the allowance, apply-info and submit calls;
     * refreshView first sets it to today and later branches may move it.
     */
    private String commitDate = "";
    /**
     * Open-server date chosen by the user, sent with every allowance, apply-info and submit call;
     * it stays null until picked.
     */
    String openServerDate;
    /**
     * 标记上次输入框的内容
     */
    private String lastAccountText = "";

    /**
     * activityType starts at this value until onWelfareDetail replaces it with the server's type.
     */
    final private int typeOneValue = 1;
    final private int typeTwoValue = 2;
    /**
     * 活动类型
     */
    private int activityType = typeOneValue;
    /**
     * Set to the current moment in refreshView; onOpenServerTimeResult compares against it to
     * decide whether today can be the charge date.
     */
    Calendar calendar;

    CustomPopupWindow calendarPopup;
    CustomPopupWindow continuePopup;

    /**
     * 传递进来的游戏id
     */
    private int classifygameId ;
    private int welfareId ;

    /**
     * 1 makes validateInput reject the form until uploadImageId is non-zero; onWelfareDetail also
     * shows the upload area for that value.
     */
    int screenshotRequired;

    /**
     * Last accepted allowance answer; the submit click does nothing while it is null.
     */
    private WelfareValidateAmountResult.DataBean welfareAmount; //福利申请额度
    private boolean canSubmit = false;//判断能否点击申请按钮

    /**
     * Created in initData and used both to prefill the form and to save the entry after a
     * successful application.
     */
    CommitRebateManager rebateManager;

    /**
     * Created again for each multi-account lookup result; accountPopupView holds its inflated
     * content.
     */
    PopupWindow accountPopup;
    View accountPopupView;
    PopupWindow openServerTipPopup;

    /**
     * Shared formatter for today's date and for parsing activity end dates; the popups create
     * their own formatter with the same pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Dagger builds the component with this view in the module and injects mPresenter, which every
     * later presenter call depends on.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerCommitRebateComponent.builder()
                .appComponent(appComponent)
                .commitRebateModule(new CommitRebateModule(this))
                .build().inject(this);
    }

    /**
     * The base activity inflates this layout, so the bound views exist before initData runs.
     */
    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_commit_rebate;
    }

    /**
     * Reads the launch extras, wires the input listeners, asks for the welfare detail, and
     * prefills the account fields from the extras or from local storage.
     */
    @Override
    public void initData(Bundle bundle) {
        StatusBarCompat.compat(this);
        Intent intent = getIntent();
        // When true, claimWelfare is sent first with the account extra, and the flag travels on to
        // submitRebate.
        isScheme = intent.getBooleanExtra("scheme",false);
        welfareId = intent.getIntExtra("welfareId", 0);
        classifygameId = intent.getIntExtra("classifygameId", 0);
        account = intent.getStringExtra("account");
        isApplyAgain = intent.getIntExtra("isApplyAgain",0);
        server = intent.getStringExtra("server");
        role = intent.getStringExtra("role");
        // Missing ids only raise a warning; loading still goes on with the value 0.
        if (welfareId == 0 || classifygameId == 0) {
            Toasty.warning(this, "参数异常").show();
        }
        // The button starts disabled, because canSubmit is false until an allowance answer
        // arrives.
        mCommitBtn.setEnabled(false);

        // The listeners must be attached before the fields are filled below, so that setting the
        // account text fires the account watcher and schedules its delayed lookup.
        initInputListeners();
        if (isScheme){
            mPresenter.claimWelfare(welfareId,intent.getStringExtra("account"));
        }
        mPresenter.loadWelfareDetail(welfareId, classifygameId);
        rebateManager = new CommitRebateManager();

        try {
            // An account from the extras wins; role and server extras are used only together with
            // it.
            if (!StringUtil.isEmpty(account)) {
                mAccountEd.setText(account);
                if (!StringUtil.isEmpty(role)) {
                    mRoleEd.setText(role);
                }
                if (!StringUtil.isEmpty(server)) {
                    mServiceEd.setText(server);
                }
            }else {
                // Without an account extra, a record saved for this game by onApplySuccess refills
                // account, server and role; filling the account field again schedules the account
                // lookup.
                CommitRebate commitRebate = rebateManager.getQueryBuilder().where(CommitRebateDao.Properties.ClassifygameId.eq(classifygameId)).limit(1).unique();
                if (commitRebate != null) {
                    account = commitRebate.getAccount();
                    mAccountEd.setText(commitRebate.getAccount());
                    mServiceEd.setText(commitRebate.getServer());
                    mRoleEd.setText(commitRebate.getRoleName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("", "commitRebate: e===" + e.getMessage());
        }
    }

    /**
     * Sends the allowance check for the given account together with the current activity type,
     * commitDate, activity end date and openServerDate; the answer comes back in onValidateAmount.
     */
    private void validateWelfareAmount(String account) {
        if (TextUtils.isEmpty(account)) {
            LogUtils.e("xxx", "mAccount == null");
            return;
        }

        if (mPresenter != null) {
            mPresenter.validateWelfareAmount(classifygameId, activityType, account, commitDate, welfareId,activityEndTime,openServerDate);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        if (playerRemarkType ==1){
            ll_remark.setVisibility(View.VISIBLE);
        }else {
            ll_remark.setVisibility(View.GONE);
        }
        mTitleTv.setText("福利申请");
        mRightTitleTv.setText("申请记录");
        mRightTitleTv.setVisibility(View.VISIBLE);

        // The loader shows the default game icon both while loading and on failure.
        if (!StringUtil.isEmpty(gameIconUrl)) {
            ((App) getApplicationContext()).getAppComponent().imageLoader().loadImage(this, ImageConfigImpl.builder().url(gameIconUrl).placeholder(R.mipmap.icon_game_default).errorPic(R.mipmap.icon_game_default).cacheStrategy(3).imageView(mGameIconRImg).build());
        }
        mGameNameTv.setText(gameTitle);
        // Every activity type starts with today as the charge date; only types 1 and 5 may change
        // it here, so types 2 to 4 keep today until an open-server answer sets its begin date.
        commitDate = dateFormat.format(System.currentTimeMillis());
        calendar = Calendar.getInstance();
        // Types 1 and 5 let the user pick a single charge date; the other types only show the
        // activity period as text.
        if (activityType == 1||activityType == 5) {


            mEditTime.setVisibility(View.VISIBLE);
            if (activityTimeType == 0) {
                commitDate = dateFormat.format(System.currentTimeMillis());
                mCommitTimeTv.setText(commitDate);

            } else if (activityTimeType == 1) {
                // With an end date, today is kept while the end has not passed; once the end date
                // is before now, the end date itself becomes the charge date.
                if (TimeUtils.string2Date(activityEndTime, dateFormat).compareTo(calendar.getTime()) >= 0) {
                    String endDate = DateFormat.format("yyy-MM-dd", calendar).toString();
                    commitDate = endDate;
                    mCommitTimeTv.setText(commitDate);
                } else {
                    commitDate = activityEndTime;
                    mCommitTimeTv.setText(commitDate);
                }
            }
        } else if (activityType == 2) {
            mCommitTimeTv.setText(activityStartTime + "~" + activityEndTime);
        } else if (activityType == 3) {
            mCommitTimeTv.setText(activityStartTime + " 开始");
        } else if (activityType == 4) {
            if (activityTimeType == 0) {
                mCommitTimeTv.setText(activityStartTime + "  开始");

            } else if (activityTimeType == 1) {
                mCommitTimeTv.setText(activityStartTime + " - " + activityEndTime);
            }
        }
        // Registered on every refresh, so each welfare-detail answer adds another keyboard
        // listener.
        initKeyboardListener();
    }

    /**
     * 软键盘弹出时，把ScrollView滚动到底部
     */
    private void initKeyboardListener() {
        try {
            SoftKeyBoardListener.initListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // Posting waits for the layout pass after the keyboard resizes the window, so
                    // the measured heights are current.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int height;
                            if (mContentLayout != null && mScrollView != null) {
                                // Scroll distance is content height minus visible height, for
                                // example 1800 − 1200 = 600 pixels; content shorter than the view
                                // gives a negative value, which is clamped to 0.
                                height = mContentLayout.getMeasuredHeight() - mScrollView.getHeight();
                            } else {
                                height = 0;
                            }

                            if (height < 0) {
                                height = 0;
                            }
                            LogUtils.d(TAG, "height===" + height);
                            mScrollView.scrollTo(0, height);
                        }
                    });

                }

                @Override
                public void keyBoardHide(int height) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("", "setScrollView:e==" + e.getMessage());
        }
    }


    /**
     * Used by the presenter for its messages; every one is shown in the success toast style.
     */
    @Override
    public void showMessage(@NonNull String message) {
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

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lookup still waiting for the typing pause is dropped with the screen.
        handler.removeCallbacks(accountQueryRunnable);
    }

    /**
     * Handles only the gallery result; a cancelled or other request leaves the image state
     * unchanged.
     */
    @Override //获取选择的图片
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // Only the first picked item is used, matching maxSelectNum(1) set in the
                    // picker.
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);

                        List<String> urls = new ArrayList<>();
                        urls.add(media.getCompressPath());

                        // 上传压缩图，界面显示原图
                        uploadImagePath = media.getPath();

                        // The upload answer arrives in onUploadResult, which then shows
                        // uploadImagePath; a failed upload keeps the old preview and id.
                        mPresenter.uploadImages(urls);
                    }

                    break;
                    default: break;
            }
        }
    }

    /**
     * Only the first returned id is kept, and the preview and delete button appear only when at
     * least one id came back.
     */
    @Override
    public void onUploadResult(UploadResult result) {
        if (result.getDataList() != null && result.getDataList().size() > 0) {

            Glide.with(this)
                    .load(uploadImagePath)
                    .into(iv_upload);
            uploadImageId = result.getDataList().get(0);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOpenServerTimeResult(CheckOpenServerTimeResult result) {
        // Stored before the code check, so showCalendarPopup can still see a rejected answer and
        // then falls back to the activity's own dates.
        openServerTimeResult = result;
        if (result.getCode() == 0){
            if (activityType == 1||activityType == 5) {


                mEditTime.setVisibility(View.VISIBLE);
                // The allowed range arrives as seconds; each bound is turned into a date string
                // and parsed back with dateFormat so it can be compared with now.
                Date endDate = TimeUtils.string2Date(TimeUtils.second4String(result.getCanChoiceEndTime()), dateFormat);
                Date startDate = TimeUtils.string2Date(TimeUtils.second4String(result.getCanChoiceBeginTime()), dateFormat);
                // Today becomes the charge date only when it lies between the allowed begin and
                // end; otherwise the allowed end date is used.
                if (endDate.compareTo(calendar.getTime()) >= 0 && calendar.getTime().compareTo(startDate) >= 0) {
                    String endDateString = DateFormat.format("yyy-MM-dd", calendar).toString();
                    commitDate = endDateString;
                    mCommitTimeTv.setText(commitDate);
                } else {
                    commitDate = TimeUtils.second4String(result.getCanChoiceEndTime());
                    mCommitTimeTv.setText(commitDate);
                }

            } else if (activityType == 2) {
                mCommitTimeTv.setText(TimeUtils.second4String(result.getCanChoiceBeginTime()) + " - " + TimeUtils.second4String(result.getCanChoiceEndTime()));
            } else if (activityType == 3) {
                mCommitTimeTv.setText(TimeUtils.second4String(result.getCanChoiceBeginTime()) + " 开始");
            } else if (activityType == 4) {
                if (activityTimeType == 0) {
                    mCommitTimeTv.setText(TimeUtils.second4String(result.getCanChoiceBeginTime()) + "  开始");

                } else if (activityTimeType == 1) {
                    mCommitTimeTv.setText(TimeUtils.second4String(result.getCanChoiceBeginTime()) + " - " + TimeUtils.second4String(result.getCanChoiceEndTime()));
                }
            }
            // Types other than 1 and 5 have no picker, so the allowed begin date is sent as their
            // charge date.
            if (activityType != 1 && activityType != 5) {
                commitDate = TimeUtils.second4String(result.getCanChoiceBeginTime());
            }
            // The allowance is checked again with the new dates; validateWelfareAmount does nothing
            // while account is empty.
            validateWelfareAmount(account); //查询额度
            ll_check_error.setVisibility(View.GONE);
        }else if (result.getCode() == 1031){
            // Showing this error also blocks the charge-date picker; see the iv_edit_time case.
            // Submission stays blocked until an accepted date is checked again. Codes other than
            // 0 and 1031 change nothing on screen, but the result is still stored.
            ll_check_error.setVisibility(View.VISIBLE);
            canSubmit = false;
            mCommitBtn.setEnabled(false);
        }
    }

    /**
     * One handler for the header buttons, the screenshot controls and the date and tip icons; the
     * submit button has its own listener in initInputListeners.
     */
    @OnClick({R.id.top_back_btn, R.id.tv_right_title, R.id.iv_upload,
            R.id.iv_delete, R.id.iv_edit_time, R.id.iv_open_server_time, R.id.iv_open_server_tip})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title: //福利申请记录
                // The record list needs a login; otherwise the login screen opens instead.
                if (AppParamsUtils.isLogin()) {
                    intent = new Intent(this, RebateListNewActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.iv_upload: //上传图片

                // With no uploaded id, a square single-image pick with camera and compression
                // starts; with one, the full-size viewer gets the original local path.
                if (uploadImageId == 0){
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .compress(true)
                            .isCamera(true)
                            .previewEggs(true)
                            .withAspectRatio(1,1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(uploadImagePath);
                    Bundle bundle = new Bundle();
                    bundle.putInt("selet", 1);
                    bundle.putInt("code", 0);
                    bundle.putStringArrayList("imageuri", list);

                    Intent intent1 = new Intent(this, ViewBigImageActivity.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            // Clears both the path and the id, so the next tap on iv_upload opens the picker again
            // and a required screenshot fails validation.
            case R.id.iv_delete:
                iv_delete.setVisibility(View.GONE);
                uploadImagePath = null;
                uploadImageId = 0;
                iv_upload.setImageResource(R.drawable.bg_upload_img);
                break;
            case R.id.iv_edit_time:
                // For activities that need an open-server date, the charge-date picker waits until
                // that date is chosen and was not rejected, because the picker's bounds come from
                // the open-server answer.
                if (welfareDetail!= null && welfareDetail.getOpenserverType() == 1){
                    if (StringUtil.isEmpty(openServerDate)){
                        ToastUtils.show(this, "请先选择开服时间！");
                    }else {
                        if (ll_check_error.getVisibility() == View.VISIBLE){
                            ToastUtils.show(this, "请选择正确的开服时间！");
                        }else
                        showCalendarPopup();
                    }
                }else {
                    showCalendarPopup();
                }

                break;
            case R.id.iv_open_server_time:
                showOpenServerCalendar();
                break;
            case R.id.iv_open_server_tip:
                showOpenServerTip();
                break;
            default:
                break;
        }
    }

    /**
     * 验证字段
     */
    private boolean validateInput() {
        if (canSubmit) {
            if (TextUtils.isEmpty(mAccountEd.getText().toString().trim())) {
                Toasty.warning(this, "请输入游戏Fan账号").show();
            } else if (TextUtils.isEmpty(mRoleEd.getText().toString().trim())) {
                Toasty.warning(this, "请输入角色名称").show();
            } else if (TextUtils.isEmpty(mServiceEd.getText().toString().trim())) {
                Toasty.warning(this, "请输入游戏区服").show();
            } else if (activityType == 1||activityType == 5) {
                if (TextUtils.isEmpty(mCommitTimeTv.getText().toString())) {
                    Toasty.warning(this, "请选择充值时间").show();
                } else if (playerRemarkType ==1&& StringUtil.isEmpty(et_remark.getText().toString())) {
                    ToastUtils.show(this, "请输入备注信息!");
                }else if (screenshotRequired == 1&&uploadImageId == 0) {
                    ToastUtils.show(this, "请上传图片!");
                } else {
                    return true;
                }
            } else if (playerRemarkType ==1&& StringUtil.isEmpty(et_remark.getText().toString())) {
                ToastUtils.show(this, "请输入备注信息!");
            }else if (screenshotRequired == 1&&uploadImageId == 0) {
                ToastUtils.show(this, "请上传图片!");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请过的游戏内容
     *
     * @param canContinue 是否能申请/继续申请
     */
    private void showContinueDialog(final boolean canContinue, String applyMsg, int applyResultId) {
        if (continuePopup != null && continuePopup.isShowing()) {
            continuePopup.dismiss();
        } else {

            View itemView = View.inflate(this, R.layout.pop_rebate_continue, null);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_continue_title);
            TextView btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
            TextView btn_confirm = (TextView) itemView.findViewById(R.id.btn_confirm);
            TextView tv_content = (TextView) itemView.findViewById(R.id.et_continue_content);
            View view_line = itemView.findViewById(R.id.view_line);

            // With a server message, only one confirm button remains and the message is shown as
            // is; without one, confirm opens the earlier application's record.
            if (!canContinue) {
                if (!StringUtil.isEmpty(applyMsg)) {
                    tv_content.setText(applyMsg);
                    btn_cancel.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    btn_confirm.setText("确定");
                } else {
                    btn_confirm.setText("查看记录");
                    tv_content.setText("您已申请过此活动，可选择查看记录。");
                }
            } else {
                tv_content.setText(getResources().getString(R.string.string_continue_rebate_tips));
                btn_confirm.setText("继续申请");
            }

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling blocks submission until the next allowance answer sets canSubmit
                    // again.
                    continuePopup.dismiss();
                    canSubmit = false;
                }
            });

            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canContinue) {
                        if (StringUtil.isEmpty(applyMsg)) {
                            Intent intent = new Intent(CommitRebateActivity.this, WelfareApplyDetailActivity.class);
                            intent.putExtra("applyResultId", applyResultId);
                            intent.putExtra("classifygameId", classifygameId);
                            startActivity(intent);
                        } else {
                            // Clearing the account field fires the account watcher, which drops
                            // canSubmit and schedules no lookup because the field is now empty.
                            if (mAccountEd != null) {
                                mAccountEd.setText("");
                            }
                        }
                    } else {

                        // Continuing runs the full validation again; after sending, canSubmit and
                        // the button are cleared so a second tap cannot submit twice.
                        if (validateInput()) {
                            mPresenter.submitRebate(welfareId, classifygameId, activityType, phoneAccount, account, mRoleEd.getText().toString().trim(),et_remark.getText().toString(),
                                    mServiceEd.getText().toString().trim(), commitDate,isApplyAgain,isScheme,uploadImageId,openServerDate);
                            canSubmit = false;
                            mCommitBtn.setEnabled(false);
                        }
                    }
                    continuePopup.dismiss();
                }
            });

            // The window behind is dimmed to half alpha; the dismiss listener restores it to full.
            AssetsUtils.setBackgroundAlpha(this,0.5f);

            continuePopup = CustomPopupWindow.builder()
                    .contentView(itemView)
                    .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                        @Override
                        public void initPopupView(View customView) {

                        }
                    }).isHeightWrap(true)
                    .isWidthWrap(true)
                    .isFocus(true)
                    .isOutsideTouch(true)
                    .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                    .build();
            // Nine tenths of the window width, for example 1080 * 9 / 10 = 972 pixels; the
            // multiplication comes first, so integer division drops only the final fraction.
            continuePopup.setWidth(ScreenTools.getWindowsWidth(this) * 9/10);
            continuePopup.show();
            continuePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this,1.0f);
                }
            });

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty here; server and role fields react only in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 设置充值时间并重新查询额度
     *
     * @param time 选择的日期
     */
    private void setCommitTime(String time) {
        mCommitTimeTv.setText(time);
        commitDate = time;
        validateWelfareAmount(account);//查询额度
    }

    /**
     * Builds a fresh calendar each time; its range comes from the accepted open-server window if
     * there is one, otherwise from the activity start and optional end dates.
     */
    private void showCalendarPopup() {
        View itemView = View.inflate(this, R.layout.popup_calender, null);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        MaterialCalendarView calendarView = (MaterialCalendarView) itemView.findViewById(R.id.calendarView);
        if (openServerTimeResult!=null&&openServerTimeResult.getCode() ==0)
            calendarView.state().edit().setFirstDayOfWeek(Calendar.WEDNESDAY).setMinimumDate(new CalendarDay(TimeUtils.string2Date(TimeUtils.second4String(openServerTimeResult.getCanChoiceBeginTime()), sdf)))
                    .setMaximumDate(new CalendarDay(TimeUtils.string2Date(TimeUtils.second4String(openServerTimeResult.getCanChoiceEndTime()), sdf))).commit();
        else if (activityTimeType == 0) {
            // An activity without an end date only limits the earliest selectable day.
            calendarView.state().edit().setFirstDayOfWeek(Calendar.WEDNESDAY).setMinimumDate(new CalendarDay(TimeUtils.string2Date(activityStartTime, sdf))).commit();
        } else {
            calendarView.state().edit().setFirstDayOfWeek(Calendar.WEDNESDAY).setMinimumDate(new CalendarDay(TimeUtils.string2Date(activityStartTime, sdf)))
                    .setMaximumDate(new CalendarDay(TimeUtils.string2Date(activityEndTime, sdf))).commit();
            // Only the bounded activity branch preselects today.
            calendarView.setSelectedDate(new Date());
        }

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Uses the widget's current selection, formats it as yyyy-MM-dd, and closes the
                // popup immediately after one pick.
                Date dd = widget.getSelectedDate().getDate();
                setCommitTime(formatDate(dd));
                calendarPopup.dismiss();
            }
        });

        AssetsUtils.setBackgroundAlpha(this,0.5f);

        calendarPopup = CustomPopupWindow.builder()
                .contentView(itemView)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View customView) {

                    }
                }).isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        calendarPopup.setWidth(ScreenTools.getWindowsWidth(this) * 9/10);
        calendarPopup.show();
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this,1.0f);
            }
        });

    }

    /**
     * Unlike the charge-date calendar, no date bounds are set; the server decides validity in
     * onOpenServerTimeResult.
     */
    private void showOpenServerCalendar() {
        View itemView = View.inflate(this, R.layout.popup_calender, null);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        MaterialCalendarView calendarView = (MaterialCalendarView) itemView.findViewById(R.id.calendarView);
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Date dd = widget.getSelectedDate().getDate();
                // The chosen date is stored and shown before the server check returns, so a
                // rejected date stays in openServerDate while the error row is visible.
                openServerDate = formatDate(dd);
                tv_open_server.setText(openServerDate);
                mPresenter.checkOpenServerTime(welfareId,openServerDate);
                openServerPopup.dismiss();
            }
        });

        AssetsUtils.setBackgroundAlpha(this,0.5f);

        openServerPopup = CustomPopupWindow.builder()
                .contentView(itemView)
                .customListener(new CustomPopupWindow.CustomPopupWindowListener() {
                    @Override
                    public void initPopupView(View customView) {

                    }
                }).isHeightWrap(true)
                .isWidthWrap(true)
                .isFocus(true)
                .isOutsideTouch(true)
                .backgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null))
                .build();
        openServerPopup.setWidth(ScreenTools.getWindowsWidth(this) * 9/10);
        openServerPopup.show();
        openServerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this,1.0f);
            }
        });

    }

    /**
     * 格式化时间格式
     *
     * @param date 日期
     * @return yyyy-MM-dd 格式的字符串
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Read from the launch extras and passed through unchanged to submitRebate.
     */
    private int isApplyAgain = 0;

    private boolean isScheme = false;

    @Override
    public void showError(String message) {
        Toasty.error(getApplicationContext(), message).show();
    }

    /**
     * The spinner started in queryAccount stops on every answer; any non-zero code shows the
     * account tip and clears the account state.
     */
    @Override
    public void onChargeAccountResult(ChargeAccountResult result) {
        if (mLoadingImg != null) {
            mLoadingImg.clearAnimation();
        }
        if (result.getCode() == 0) {
            handleAccountList(result.getData());
        } else {
            LogUtils.e("xxx", "账号不存在");
            mAccountTipsTv.setVisibility(View.VISIBLE);
            resetCommitState();
        }
    }

    /**
     * Saves account, phone, role and server for this game, so initData can refill the form next
     * time, then opens the new application's detail.
     */
    @Override
    public void onApplySuccess(int applyResultId) {
        try {
            CommitRebate commitRebate = new CommitRebate();
            commitRebate.setClassifygameId(classifygameId);
            commitRebate.setAccount(account);
            commitRebate.setPhoneAccount(phoneAccount);
            commitRebate.setRoleName(mRoleEd.getText().toString().trim());
            commitRebate.setServer(mServiceEd.getText().toString().trim());
            if (rebateManager != null) {
                rebateManager.insertOrReplace(commitRebate);
            }

            Intent intent = new Intent(CommitRebateActivity.this, WelfareApplyDetailActivity.class);
            intent.putExtra("applyResultId", applyResultId);
            intent.putExtra("classifygameId", classifygameId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("", "showSuccess,e==" + e.getMessage());
        }
    }

    /**
     * Copies the detail into the fields before refreshView, which reads activityType, the dates,
     * the title, the icon and the remark type.
     */
    @Override
    public void onWelfareDetail(WelfareDetailResult.DataBean welfareDetail) {
        this.welfareDetail = welfareDetail;
        activityType = welfareDetail.getActivityType();
        screenshotRequired = welfareDetail.getScreenshot();
        activityStartTime = welfareDetail.getActivityTime();
        activityEndTime = welfareDetail.getActivityEndTime();
        gameTitle = welfareDetail.getTitle();
        gameIconUrl = welfareDetail.getGameIcon();
        playerRemarkType = welfareDetail.getPlayerRemark();
        activityTimeType = welfareDetail.getActivityTimeType();
        gameName = welfareDetail.getGameName();
        tv_name.setText(gameName);
        // An auto-send value of 1 shows the fast badge.
        if (welfareDetail.getAutoSend()==1)
            tv_fast.setVisibility(View.VISIBLE);
        else
            tv_fast.setVisibility(View.GONE);
        if (welfareDetail.getScreenshot() == 1){
            rl_img.setVisibility(View.VISIBLE);
        }else {
            rl_img.setVisibility(View.GONE);
        }
        refreshView();
        // Type 0 hides the open-server row; any other value shows it with the server's message
        // inside the tip text.
        if (welfareDetail.getOpenserverType() == 0){
            ll_open_server.setVisibility(View.GONE);
        }else {
            ll_open_server.setVisibility(View.VISIBLE);
            tv_open_server_tip.setText("该活动在"+welfareDetail.getOpenserverMsg()+"，请注意选择时间");
        }

    }

    @Override
    public void onValidateAmount(WelfareValidateAmountResult.DataBean data) {
        // An answer that arrives after the user has edited the account is dropped; the lookup of
        // the new text checks again.
        if (!mAccountEd.getText().toString().equals(lastAccountText)) {
            return;
        }
        // A null answer changes nothing, so the earlier welfareAmount and button state remain.
        if (data != null) {
            welfareAmount = data;
                // For period activities, an answer allowed by the activity date unlocks submission
                // even when the amount is not reached; otherwise they fall through to the same
                // reach test as every other type.
                if (activityType == 2) {
                    if (data.isActivityDateApply()) {
                        canSubmit = true;
                        // canSubmit turns true, but the button is only enabled when role, server
                        // and account are filled, and an open-server date is chosen when the
                        // activity requires one.
                        if (!StringUtil.isEmpty(mRoleEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mServiceEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mAccountEd.getText().toString().trim())
                                && (welfareDetail.getOpenserverType() != 1||!StringUtil.isEmpty(openServerDate)))
                            mCommitBtn.setEnabled(true);
                        mCommitBtn.setText("点击申请");
                    } else {
                        if (data!= null&&!data.isReach()) {
                            mCommitBtn.setEnabled(false);
                            // An unreached amount shows the server's amount message in place of
                            // the button label.
                            mCommitBtn.setText(data.getAmountMsg());
                            canSubmit = false;
                        } else {
                            canSubmit = true;
                            if (!StringUtil.isEmpty(mRoleEd.getText().toString().trim())
                                    && !StringUtil.isEmpty(mServiceEd.getText().toString().trim())
                                    && !StringUtil.isEmpty(mAccountEd.getText().toString().trim())
                                    && (welfareDetail.getOpenserverType() != 1||!StringUtil.isEmpty(openServerDate)))
                                mCommitBtn.setEnabled(true);
                            mCommitBtn.setText("点击申请");
                        }
                    }
                } else {
                    if (data!= null&&!data.isReach()) {
                        mCommitBtn.setEnabled(false);
                        mCommitBtn.setText(data.getAmountMsg());
                        canSubmit = false;
                    } else {
                        canSubmit = true;
                        if (!StringUtil.isEmpty(mRoleEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mServiceEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mAccountEd.getText().toString().trim())
                                && (welfareDetail.getOpenserverType() != 1||!StringUtil.isEmpty(openServerDate)))
                            mCommitBtn.setEnabled(true);
                        mCommitBtn.setText("点击申请");
                    }
                }
        }
    }

    /**
     * An earlier application always leads to the view-or-message dialog; applied today without one
     * gives the continue dialog; with neither, the application is sent directly.
     */
    @Override
    public void onCheckApplyInfo(CheckApplyInfoResult checkApplyInfoResult) {
        if (checkApplyInfoResult.getData().isTodayApplied()) {
            if (checkApplyInfoResult.getData().isHaveApplied()) {
                showContinueDialog(false, checkApplyInfoResult.getData().getApplyMsg(), checkApplyInfoResult.getData().getApplyResultId());

            } else {
                showContinueDialog(true, checkApplyInfoResult.getData().getApplyMsg(), checkApplyInfoResult.getData().getApplyResultId());
            }
        } else {
            if (checkApplyInfoResult.getData().isHaveApplied()) {
                showContinueDialog(false, checkApplyInfoResult.getData().getApplyMsg(), checkApplyInfoResult.getData().getApplyResultId());
            } else {
                // Sends the typed role, server and remark with the stored account and phone, not
                // the display text of the account field.
                mPresenter.submitRebate(welfareId, classifygameId, activityType, phoneAccount, account, mRoleEd.getText().toString().trim(),et_remark.getText().toString(),
                        mServiceEd.getText().toString().trim(), commitDate,isApplyAgain,isScheme,uploadImageId,openServerDate);
                canSubmit = false;
                mCommitBtn.setEnabled(false);

            }
        }
    }

    /**
     * 上次修改账号输入框的时间
     */
    private long lastInputTime;


    private int textChangeCount = 0;

    /**
     * Wires the submit button with double-tap protection, the delayed account lookup on the
     * account field, and this activity's watcher on server and role.
     */
    private void initInputListeners() {
        mCommitBtn.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Needs a stored allowance answer and a valid form; a logged-out user is sent to
                // login before any confirmation.
                if (welfareAmount != null && validateInput()) {
                    if (!GuardianApplication.isLogin()){
                        Intent intent = new Intent(CommitRebateActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else
                    new ConfirmDialog.Builder(CommitRebateActivity.this)
                            .setAccount(cutBetweenParts(mAccountEd.getText().toString(),"("))
                            .setServiceId(mServiceEd.getText().toString())
                            .setRoleName(mRoleEd.getText().toString())
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .setEnsureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The apply-info answer in onCheckApplyInfo decides whether to
                                    // submit at once or show a dialog.
                                    mPresenter.checkApplyInfo(welfareId, account, commitDate,openServerDate);
                                }
                            }).build().show();

                }
            }
        });

        mAccountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textChangeCount = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to lastAccountText is ignored, so the programmatic setText calls
                // after a lookup set lastAccountText first and do not start another lookup.
                if (!s.toString().equals(lastAccountText)) {//如果修改之前的文本与之后的文本相同，就不执行查询。
                    canSubmit = false;//不重新获取账号，将不让申请活动
                    lastInputTime = System.currentTimeMillis();

                    // Each change cancels the pending lookup and posts a new one, so the query
                    // runs 3000 ms after the last keystroke; an empty field cancels without
                    // posting.
                    if (accountQueryRunnable != null) {
                        handler.removeCallbacks(accountQueryRunnable);//先移除之前的runnable，避免查询了两次, 不然输入到一定时间的时候，会查询两次接口
                    }
                    if (!TextUtils.isEmpty(mAccountEd.getText().toString().trim())) {
                        handler.postDelayed(accountQueryRunnable, 3000);
                    }
                    if (mAccountTipsTv != null) {
                        mAccountTipsTv.setVisibility(View.GONE);
                    }

                    // Because canSubmit was just cleared, any real edit leaves the button disabled
                    // until a new allowance answer re-enables it.
                    if (mRoleEd != null&& mServiceEd != null && mAccountEd != null) {

                        if (!StringUtil.isEmpty(mRoleEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mServiceEd.getText().toString().trim())
                                && !StringUtil.isEmpty(mAccountEd.getText().toString().trim())
                                && canSubmit){
                            if (canSubmit&&(welfareDetail.getOpenserverType() == 1&&StringUtil.isEmpty(openServerDate)))
                                mCommitBtn.setEnabled(false);
                            else
                                mCommitBtn.setEnabled(true);
                        }else {
                            mCommitBtn.setEnabled(false);
                        }

                    }
                }
            }



        });

        // Server and role changes only recompute whether the button may be enabled; they do not
        // re-check the account.
        mServiceEd.addTextChangedListener(this);
        mRoleEd.addTextChangedListener(this);
    }

    /**
     * Returns the text between the first part and the last character, for example "phone(acc)"
     * gives "acc"; text without part, or empty text, is returned unchanged.
     */
    private String cutBetweenParts(String str, String part){
        String result = str;
        if (!TextUtils.isEmpty(str)){
            if (str.contains(part)){
                if(str.indexOf(part) != -1) {
                    result = str.substring(str.indexOf(part) + 1, str.length() - 1);
                }
            }

        }

        return result;
    }

    /**
     * Disables the button, asks the presenter to look up the charge account, and spins mLoadingImg
     * until onChargeAccountResult stops it; the game id argument is not passed on.
     */
    public void queryAccount(String account, int classifygameId) {
        if (TextUtils.isEmpty(account)) {
            Toasty.warning(this, "账号不能为空").show();
        } else {
            if (mCommitBtn != null) {
                mCommitBtn.setEnabled(false);
            }
            if (mPresenter != null) {
                mPresenter.checkChargeAccount(account);
            }

            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            if (operatingAnim != null) {
                mLoadingImg.startAnimation(operatingAnim);
            }
        }
    }

    /**
     * 用来判断用户输入账号是否存在，超过3秒钟没有输入就调用接口判断
     */
    private Runnable accountQueryRunnable = new Runnable() {
        @Override
        public void run() {

            // The length test uses the untrimmed text, so at least two characters are needed,
            // spaces included; the query itself uses the trimmed text.
            if (mAccountEd != null) {
                if (mAccountEd.getText().toString().length() >= 2) {
                    queryAccount(mAccountEd.getText().toString().trim(), classifygameId);
                }
            }

        }
    };

    /**
     * 处理账号，显示在界面上
     *
     * @param data 查询到的账号列表
     */
    private void handleAccountList(List<ChargeAccountResult.DataBean> data) {

        if (data.size() > 0) {
            if (data.size() == 1) {
                // The allowance check starts before lastAccountText is updated; its answer arrives
                // asynchronously, and onValidateAmount then compares it with the field text set
                // below.
                validateWelfareAmount(data.get(0).getAccount());
                phoneAccount = data.get(0).getPhone();
                account = data.get(0).getAccount();
                // Set before setText so the account watcher treats the new text as unchanged.
                lastAccountText = account;
                mAccountEd.setText(account);
            } else {
                LogUtils.e("xxx", "弹窗");
                showAccountPopup(data);
            }

        } else {
            LogUtils.e("xxx", "账号不存在");
            resetCommitState();
        }
    }

    /**
     * Leaves the label on its default text, replacing any amount message left from an earlier
     * answer.
     */
    private void resetCommitState() {
        canSubmit = false;//未获取到账号，不能申请
        account = "";
        phoneAccount = "";
        mCommitBtn.setEnabled(false);
        mCommitBtn.setText("点击申请");
    }


    /**
     * Shows the found accounts at the bottom of the screen; choosing one fills the field and
     * starts the allowance check.
     */
    public void showAccountPopup(List<ChargeAccountResult.DataBean> data){
        accountPopupView = LayoutInflater.from(this).inflate(R.layout.popup_charge_account, null);
        RecyclerView rcv_charge_account = (RecyclerView) accountPopupView.findViewById(R.id.rcv_account_popup);

        ChargeAccountAdapter accountAdapter = new ChargeAccountAdapter(this, R.layout.rcv_account_item,data);
        rcv_charge_account.setAdapter(accountAdapter);
        rcv_charge_account.setLayoutManager(new LinearLayoutManager(this));

        accountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_account:
                        // Tapping a selected row deselects it and any other tap selects only that
                        // row; either way the tapped row's phone and account are then taken and
                        // the popup closes.
                        if (accountAdapter.getData().get(position).isSelected()) {
                            accountAdapter.getData().get(position).setSelected(false);
                        } else {
                            for (int i = 0; i < accountAdapter.getData().size(); i++) {
                                accountAdapter.getData().get(i).setSelected(i == position);
                            }
                        }
                        accountAdapter.notifyDataSetChanged();

                        phoneAccount = accountAdapter.getData().get(position).getPhone();
                        account = accountAdapter.getData().get(position).getAccount();
                        // With a phone, the field shows phone(account), which cutBetweenParts
                        // turns back into the account for the confirm dialog; lastAccountText is
                        // updated first so the watcher ignores this change.
                        if (!StringUtil.isEmpty(phoneAccount)&&mAccountEd!=null){
                            lastAccountText = phoneAccount+"("+account+")";
                            mAccountEd.setText(phoneAccount+"("+account+")");
                        }else {
                            lastAccountText = account;
                            mAccountEd.setText(account);
                        }


                        validateWelfareAmount(accountAdapter.getData().get(position).getAccount());//查询额度
                        accountPopup.dismiss();

                        break;

                }
            }
        });

        // Focusable and with no outside-touch dismissal, so the chooser stays until a row is
        // tapped or it is otherwise dismissed.
        accountPopup = new PopupWindow(accountPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        accountPopup.setAnimationStyle(R.style.Animation);

        AssetsUtils.setBackgroundAlpha(this,0.5f);
        accountPopup.setTouchable(true);
        accountPopup.setOutsideTouchable(false);
        accountPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        accountPopup.showAtLocation(mCommitBtn, Gravity.BOTTOM, 0, 0);
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AssetsUtils.setBackgroundAlpha(CommitRebateActivity.this,1.0f);
            }
        });
    }


    /**
     * Server and role watcher: the button is enabled only while all three fields are filled,
     * canSubmit is true, and the open-server date is present when required.
     */
    @Override
    public void afterTextChanged(Editable s) {
            if (mRoleEd != null&& mServiceEd != null && mAccountEd != null) {

                if (!StringUtil.isEmpty(mRoleEd.getText().toString().trim())
                        && !StringUtil.isEmpty(mServiceEd.getText().toString().trim())
                        && !StringUtil.isEmpty(mAccountEd.getText().toString().trim())
                        && canSubmit == true){
                    if (canSubmit&&(welfareDetail.getOpenserverType() == 1&&StringUtil.isEmpty(openServerDate)))
                        mCommitBtn.setEnabled(false);
                    else
                        mCommitBtn.setEnabled(true);
                }else {
                    mCommitBtn.setEnabled(false);
                }

            }
    }

    View openServerTipView;

    /**
     * The tip view and popup are created once and shown again on later taps; the confirm listener
     * is set again on each call.
     */
    public void showOpenServerTip() {
        if (openServerTipView == null) {
            openServerTipView = LayoutInflater.from(this).inflate(R.layout.pop_openserver_tip, null);
        }
        TextView button_confirm = (TextView) openServerTipView.findViewById(R.id.btn_confirm);

        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServerTipPopup.dismiss();
            }
        });
        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);//设置背景灰度
        if (openServerTipPopup != null){
            openServerTipPopup.showAtLocation(mTitleTv, Gravity.CENTER, 0, 0);
        }else {
            // The tip is 88 percent of the window width, for example 1080 * 0.88 = 950.4, which
            // the cast truncates to 950 pixels.
            openServerTipPopup = new PopupWindow(openServerTipView, (int) (ScreenTools.getWindowsWidth(this) * 0.88),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            openServerTipPopup.setAnimationStyle(R.style.Animation);
            openServerTipPopup.setTouchable(true);
            openServerTipPopup.setOutsideTouchable(false);
            openServerTipPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            openServerTipPopup.showAtLocation(mTitleTv, Gravity.CENTER, 0, 0);

        }
        BackgroundAlphaUtils.setBackgroundAlpha(this, 0.5f);
        // The dismiss listener restores full alpha, whether the popup closes through the confirm
        // button or otherwise.
        openServerTipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroundAlphaUtils.setBackgroundAlpha(CommitRebateActivity.this, 1.0f);
            }
        });
    }
}
