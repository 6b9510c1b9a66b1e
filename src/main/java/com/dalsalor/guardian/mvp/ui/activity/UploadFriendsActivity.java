package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.ScreenTools;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.UploadFriendsComponentBuilder;
import com.dalsalor.guardian.di.module.UploadFriendsModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.mvp.contract.UploadFriendsContract;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.presenter.UploadFriendsPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.ImageGridAdapter;
import com.dalsalor.guardian.mvp.ui.widget.AmountView;
import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class UploadFriendsActivity extends BaseActivity<UploadFriendsPresenter> implements View.OnClickListener,UploadFriendsContract.UploadFriendsView {

    @BindView(R.id.amount_view)
    AmountView amountView;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_check_game)
    TextView mCheckGameTv;

    @BindView(R.id.tv_right_title)
    TextView mRightTitle;

    @BindView(R.id.top_back_btn)
    ImageView btnBack;

    @BindView(R.id.top_title_tv)
    TextView mTitle;

    @BindView(R.id.et_comment)
    EditText mEtComment;

    @BindView(R.id.ll_game_msg)
    RelativeLayout mGameMsgLinearLayout;

    @BindView(R.id.iv_game_icon)
    ImageView mGameIconImageView;

    @BindView(R.id.tv_friends_money)
    TextView mMoneyTv;

    @BindView(R.id.tv_game_name)
    TextView mGameNameTextView;

    @BindView(R.id.btn_delete)
    ImageView btnDelete;

    @BindView(R.id.layout_upload_ask)
    RelativeLayout mAskLayout;

    private ImageGridAdapter imageAdapter;
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int maxSelectNum = 1;
    private String gameId,gameName,gameIcon,uploadType;
    private long lastSubmitTime = 0;
    private String defaultType = "0";
    private String balance = "0", amount = "0";

    private ImageGridAdapter.OnAddPictureListener pickerListener = new ImageGridAdapter.OnAddPictureListener() {
        @Override
        public void onAddPicture() {
            PictureSelector.create(UploadFriendsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(false)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectedMedia)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        UploadFriendsComponentBuilder.builder().appComponent(appComponent)
                .uploadFriendsModule(new UploadFriendsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_upload_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

    }

    private void initView() {
        StatusBarCompat.compat(this);
        uploadType = getIntent().getStringExtra("upload_friend");
        if (!defaultType.equals(uploadType)) {
            mAskLayout.setVisibility(View.VISIBLE);
            mEtComment.setHint(R.string.string_upload_friends_hint2);
            mTitle.setText("提问");
            amountView.setMin_Amount(0);
        } else {
            mTitle.setText("发圈子");
        }

        mRightTitle.setVisibility(View.VISIBLE);
        setupImageGrid();
        mRightTitle.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mCheckGameTv.setOnClickListener(this);
        mGameMsgLinearLayout.setOnClickListener(this);
        bindDeleteListener();
        ScreenTools.hideIputKeyboard(UploadFriendsActivity.this);
    }

    private void bindDeleteListener() {
        btnDelete.setOnClickListener(this);
        mPresenter.requestDefaultGame();
        mPresenter.requestBalance();
    }

    private void setupImageGrid() {
        int spanCount = 3;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imageAdapter = new ImageGridAdapter(this, pickerListener);
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(imageAdapter);
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handlePermissionResult((Boolean) o);
                    }

                    public void handlePermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(UploadFriendsActivity.this);
                        } else {
                            Toast.makeText(UploadFriendsActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(this, message).show();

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    for (LocalMedia media : selectedMedia) {
                        Log.e("xxx", media.getCompressPath() + " " + FileUtils.getFileSize(media.getCompressPath()));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadGameInfo();
    }

    private void loadGameInfo() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        gameName = intent.getStringExtra("gameName");
        gameIcon = intent.getStringExtra("gameIcon");
        LogUtils.getInstance();
        LogUtils.d(TAG, uploadType + "");
        LogUtils.d(TAG, "gameid==" + gameId);
        LogUtils.d(TAG, "gamename==" + gameName);
        LogUtils.d(TAG, "gameicon==" + gameIcon);
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameName)) {
            return;
        }
        mGameNameTextView.setText(gameName);
        if (!TextUtils.isEmpty(gameIcon)) {
            App application = (App) this.getApplicationContext();
            AppComponent appComponent = application.getAppComponent();
            appComponent.imageLoader().loadImage(this, ImageConfigImpl.builder().url(gameIcon).placeholder(R.mipmap.ic_launcher_round)
                    .errorPic(R.mipmap.ic_launcher_round).cacheStrategy(3).imageView(mGameIconImageView).build());
        } else {
            mGameIconImageView.setImageResource(R.mipmap.icon_game_default);
        }
        mGameMsgLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.btn_delete:
                gameId = "";
                gameName = "";
                mGameNameTextView.setText("");
                mGameMsgLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_check_game:
            case R.id.ll_game_msg:
                Intent intent2 = new Intent(UploadFriendsActivity.this, SearchActivity.class);
                intent2.putExtra("isUploadFriends", true);
                startActivity(intent2);
                break;
            case R.id.tv_right_title:
                if ((System.currentTimeMillis() - lastSubmitTime) <= 5000) {
                    LogUtils.getInstance();
                    LogUtils.d("", "return==========");
                    return;
                }
                lastSubmitTime = System.currentTimeMillis();
                List<String> path = new ArrayList<>();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    if (!TextUtils.isEmpty(selectedMedia.get(i).getCompressPath())) {
                        path.add(selectedMedia.get(i).getCompressPath());
                    }

                }
                if (!defaultType.equals(uploadType)) {
                    try {
                        float balanceFloat = Float.valueOf(balance);
                        float amountFloat = 0;
                        if (!TextUtils.isEmpty(amountView.getText().toString())) {
                            amountFloat = Float.valueOf(amountView.getText().toString());
                        }
                        amount = amountFloat + "";
                        if (balanceFloat < amountFloat) {
                            Toasty.info(this, "余额不足").show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.info(this, "请输入正确的金额").show();
                        return;
                    }
                }
                mPresenter.uploadFriends(gameName, gameId, mEtComment.getText().toString(), path, uploadType, amount);
                break;
        }

    }

    @Override
    public void showDefaultGame(FriendDefaultGameResult.DefaultGame data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getGameid())) {
            gameId = data.getGameid();
            gameName = data.getGamename();
            mGameNameTextView.setText(gameName);
            if (!TextUtils.isEmpty(data.getGameicon())) {
                App application = (App) getApplicationContext();
                AppComponent appComponent = application.getAppComponent();
                appComponent.imageLoader().loadImage(this
                        , ImageConfigImpl.builder().url(data.getGameicon()).placeholder(R.mipmap.ic_launcher_round)
                        .errorPic(R.mipmap.ic_launcher_round).cacheStrategy(3).imageView(mGameIconImageView).build());
            } else {
                mGameIconImageView.setImageResource(R.mipmap.icon_game_default);
            }
            mGameMsgLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mGameMsgLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showBalance(String data) {
        balance = GuardianApplication.getUserInfo().getBalance();
        mMoneyTv.setText(balance);
    }

    @Override
    public void onUploadSuccess() {
        EventBus.getDefault().post("update_friends", "update_friends");
        finish();
    }
}
