/*
 * Collects a real name and an ID card number and passes them to the injected presenter, either for
 * first-time real-name registration or for changing existing details, chosen by the "type" intent
 * extra read in initData. Two text watchers re-run updateCommitButton on every edit, so the commit
 * button is enabled only while both fields meet minimum lengths. Tapping commit hands the field
 * text to the presenter, which answers through onSubmitSuccess or showToast; on success the server
 * message is shown and the screen closes. A tip panel can be folded and unfolded, and its label
 * and arrow icon are swapped to match.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.common.utils.StringUtil;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.binding.VerifiedComponentBuilder;
import com.dalsalor.guardian.app.utils.ToastUtils;
import com.dalsalor.guardian.mvp.contract.VerifiedContract;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.dalsalor.guardian.mvp.presenter.VerifiedPresenter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

public class VerifiedActivity extends BaseActivity<VerifiedPresenter> implements VerifiedContract.View {

    @BindView(R.id.top_title_tv)
    TextView top_title_tv;
    @BindView(R.id.tv_modify_tip)
    TextView tvModifyTip;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.tv_tip_close)
    TextView tvTipClose;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * 0 实名认证 1 修改信息
     */
    int type = 0;
    Drawable arrowDownDrawable;
    Drawable arrowUpDrawable;
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Supplies this activity as the contract view and injects mPresenter; onViewClicked calls
        // mPresenter directly, so this injection has to have run before the commit button is
        // tapped.
        VerifiedComponentBuilder.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_verified;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.compat(VerifiedActivity.this);
        // A missing extra gives 0, which is registration mode; any other value, not only 1, takes
        // the modification branch below.
        type = getIntent().getIntExtra("type", 0);
        arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_up_blue);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set here
        // to the minimum size; without them the arrow would not show when the tip is toggled.
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_down_blue);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        if (type == 0)
        {
            top_title_tv.setText("实名注册");
            tvModifyTip.setVisibility(View.GONE);
            btnCommit.setText("提交");
        } else {
            top_title_tv.setText("修改实名信息");
            tvModifyTip.setVisibility(View.VISIBLE);
            btnCommit.setText("确认修改");
            // In modification mode the current ID number and name appear only as hints and the
            // fields stay empty, so both new values must be typed in full before
            // updateCommitButton can enable the button.
            etCard.setHint(AppParamsUtils.getUserData().getIdcard());
            etName.setHint(AppParamsUtils.getUserData().getRealname());
        }
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field disables the button at once; otherwise both fields are checked
                // together, because this watcher alone cannot tell whether the card field is
                // valid.
                if (StringUtil.isEmpty(s.toString()))
                {
                    btnCommit.setEnabled(false);
                } else {
                    updateCommitButton();
                }
            }
        });
        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name watcher, so an edit to either field triggers the joint
                // check.
                if (StringUtil.isEmpty(s.toString()))
                {
                    btnCommit.setEnabled(false);
                } else {
                    updateCommitButton();
                }
            }
        });

    }

    @Override
    public void showMessage(@NonNull String message) {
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

    @OnClick({R.id.btn_commit, R.id.top_back_btn,R.id.tv_tip_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:

                // Both values are passed as typed, without trimming.
                mPresenter.submit(etName.getText().toString(),etCard.getText().toString());

                break;
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.tv_tip_close:

                // Only VISIBLE and GONE are handled, and this code never sets INVISIBLE, so each
                // tap flips the panel between the two states and swaps the label and arrow to
                // match.
                if (llTip.getVisibility() == View.VISIBLE)
                {
                    llTip.setVisibility(View.GONE);
                    tvTipClose.setText("查看详情");
                    tvTipClose.setCompoundDrawables(null,null,arrowDownDrawable,null);
                } else if (llTip.getVisibility() == View.GONE)
                {
                    llTip.setVisibility(View.VISIBLE);
                    tvTipClose.setText("点击收起");
                    tvTipClose.setCompoundDrawables(null,null,arrowUpDrawable,null);
                }
                break;
        }
    }

    @Override
    public void onSubmitSuccess(BaseEntity baseEntity) {
        // Shows the message from the server response, then closes the screen.
        ToastUtils.show(VerifiedActivity.this,baseEntity.getMessage());
        finish();
    }

    @Override
    public void onRequestDone() {

    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(VerifiedActivity.this,message);
    }

    public void updateCommitButton(){

        // Example: a 2-character name with a 17-character card keeps the button disabled, and
        // typing the 18th card character enables it. Both lengths are lower bounds only, so longer
        // input also passes.
        if(!StringUtil.isEmpty(etCard.getText().toString()) && !StringUtil.isEmpty(etName.getText().toString())){

            // A name shorter than 2 characters keeps the button disabled whatever the card field
            // holds.
            if(etName.getText().toString().length()<2){
                btnCommit.setEnabled(false);
                return;
            }

            // The card field needs at least 18 characters; its content is not checked here.
            if(etCard.getText().toString().length()<18){
                btnCommit.setEnabled(false);
                return;
            }

            btnCommit.setEnabled(true);

        }else{
            btnCommit.setEnabled(false);
        }
    }
}
