/*
 * Lets the user report a wrong VIP level for a game by attaching screenshots and an optional
 * comment, then submitting them through the injected presenter with the gameId taken from the
 * intent. Images are chosen with PictureSelector. The chosen list lives in selectedMedia, which
 * the grid adapter shares and which is handed back to the picker as the preselection; each picker
 * result replaces the list in onActivityResult. On start the screen requests storage write
 * permission and, if it is granted, clears the picture library's cache directory. Submission is
 * limited to one attempt per five seconds and sends only compressed image paths.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.FileUtils;
import com.dalsalor.common.utils.KeyboardUtils;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.VipErrorComponentBuilder;
import com.dalsalor.guardian.di.module.VipErrorModule;
import com.dalsalor.guardian.app.utils.FullyGridLayoutManager;
import com.dalsalor.guardian.mvp.contract.VipErrorContract;
import com.dalsalor.guardian.mvp.presenter.VipErrorPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.ImageGridAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.Preconditions;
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

public class VipErrorActivity extends BaseActivity<VipErrorPresenter> implements VipErrorContract.View{

    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.top_back_btn)
    ImageView mBack;
    @BindView(R.id.tv_right_title)
    TextView mTvCommit;
    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Time of the last accepted submit tap in milliseconds; starting at 0 lets the first tap
     * through.
     */
    private long lastSubmitTime = 0;
    private String gameName;
    private String gameId;

    private ImageGridAdapter pictureAdapter;
    /**
     * This field is reassigned in onActivityResult, so the adapter has to be given the new list
     * each time.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The module gets this activity as the view, and inject sets mPresenter, which the submit
        // tap uses.
        VipErrorComponentBuilder.builder()
                .appComponent(appComponent)
                .vipErrorModule(new VipErrorModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_vip_error;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(VipErrorActivity.this);
        mTitle.setText("VIP等级纠错");
        mTvCommit.setVisibility(View.VISIBLE);
        mTvCommit.setText("提交");
        gameName = getIntent().getStringExtra("gameName");
        gameId = getIntent().getStringExtra("gameId");

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // pictureListener is a field initializer and runs when the activity is constructed, so it
        // is already non-null here even though it is declared further down.
        pictureAdapter = new ImageGridAdapter(this, pictureListener);
        pictureAdapter.setList(selectedMedia);
        // Caps the grid at nine images, the same limit the picker applies with maxSelectNum(9).
        pictureAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(pictureAdapter);

        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission result arrives through the observer; only onNext acts on it.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() { // 请求sd卡读写权限
                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Granted: the picture library's cache directory is emptied.
                            PictureFileUtils.deleteCacheDirFile(VipErrorActivity.this);
                        } else {
                            // Denied: only a toast is shown, and the add-picture button is not
                            // disabled.
                            Toast.makeText(VipErrorActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Every message shown here also clears the typed comment and hides the keyboard.
        Preconditions.checkNotNull(message);
        Toasty.error(getApplicationContext(), message).show();
        mEtComment.setText("");
        KeyboardUtils.hideSoftInput(this);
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

    @OnClick({R.id.top_back_btn, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_right_title:

                // The timestamp is updated before the image check, so the "no screenshot" toast
                // also starts a new window. Example: taps at 0 ms and 3000 ms lead to one attempt,
                // and a tap at 6000 ms is accepted again.
                if (System.currentTimeMillis() - lastSubmitTime > 5000) {
                    lastSubmitTime = System.currentTimeMillis();
                    if (selectedMedia.size() <= 0) {
                        Toasty.error(getApplicationContext(), "请上传VIP等级截图!").show();
                    } else {

                        List<String> imgList = new ArrayList<>();
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            // Only compressed paths are collected, and entries without one are
                            // skipped, so imgList can be shorter than selectedMedia or even empty
                            // when submit is called.
                            if (!TextUtils.isEmpty(selectedMedia.get(i).getCompressPath())) {
                                imgList.add(selectedMedia.get(i).getCompressPath());
                            }
                        }

                        // The comment is trimmed before sending and may be empty.
                        mPresenter.submit(gameId, mEtComment.getText().toString().trim(), imgList);
                    }
                }

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the current selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // CHOOSE_REQUEST must match the request code passed to forResult in pictureListener.
                case PictureConfig.CHOOSE_REQUEST: // 选择图片
                    // The picker was opened with the current selection, so this result holds the
                    // full set the user kept, not only new additions, and replaces the old list.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    pictureAdapter.setList(selectedMedia);
                    pictureAdapter.notifyDataSetChanged();
                    for (LocalMedia localMedia : selectedMedia) {
                        // Logs each compressed path with its file size.
                        LogUtils.e("xxx", localMedia.getCompressPath() + " " + FileUtils.getFileSize(localMedia.getCompressPath()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加图片点击监听
     */
    private ImageGridAdapter.OnAddPictureListener pictureListener = new ImageGridAdapter.OnAddPictureListener() {
        @Override
        public void onAddPicture() {
            // compress(true) makes the picker produce the compressed copies whose paths submit
            // sends. Passing selectedMedia preselects earlier picks, and the crop-related options
            // have no effect while enableCrop is false.
            PictureSelector.create(VipErrorActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(false)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// glide加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectedMedia)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
        }
    };

    @Override
    public void onSubmitSuccess(String message) {
        // Shows the server message as a success toast and closes the screen.
        Toasty.success(getApplicationContext(), message).show();
        finish();
    }
}
