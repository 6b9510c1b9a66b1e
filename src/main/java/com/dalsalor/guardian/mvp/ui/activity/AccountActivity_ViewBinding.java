/*
 * Binds AccountActivity's views for Butter Knife. The constructor looks up each required view in
 * source, assigns it to the activity's field, and for the nine clickable ids attaches a debouncing
 * listener that forwards to onViewClicked. The clickable views are also kept in this object's
 * fields, so unbind can detach their listeners. Unbind clears the activity's fields and works only
 * once.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;

public class AccountActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings were already cleared.
     */
    private AccountActivity target;

    /**
     * Clickable views are kept here, including btn_quit, rl_verified, rl_exemption and rl_about,
     * which have no field on the activity, so unbind can remove their listeners.
     */
    private View viewTopBackBtn;
    private View viewAccountIconImg;
    private View viewAccountNicknameLayout;
    private View viewAccountLoginLayout;
    private View viewAccountPayLayout;
    private View viewBtnQuit;
    private View viewRlVerified;
    private View viewRlExemption;
    private View viewRlAbout;

    @UiThread
    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or of the wrong type. The quoted description names the
        // field in that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'mTitle'", TextView.class);
        // Views that are both a field and a click target are found once, then cast, so one lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.top_back_btn, "field 'mBack'", ImageView.class);
        viewTopBackBtn = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding the view
        // to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.account_username_tv, "field 'mUserNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.account_icon_img, "field 'mRoundImg' and method 'onViewClicked'");
        target.mRoundImg = Utils.castView(view, R.id.account_icon_img, "field 'mRoundImg'", RoundImageView.class);
        viewAccountIconImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_nickname_layout, "field 'mNikeNameLayout' and method 'onViewClicked'");
        target.mNikeNameLayout = Utils.castView(view, R.id.account_nickname_layout, "field 'mNikeNameLayout'", RelativeLayout.class);
        viewAccountNicknameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_login_layout, "field 'mLoginLayout' and method 'onViewClicked'");
        target.mLoginLayout = Utils.castView(view, R.id.account_login_layout, "field 'mLoginLayout'", RelativeLayout.class);
        viewAccountLoginLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_pay_layout, "field 'mPayLayout' and method 'onViewClicked'");
        target.mPayLayout = Utils.castView(view, R.id.account_pay_layout, "field 'mPayLayout'", RelativeLayout.class);
        viewAccountPayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.account_nickname_tv, "field 'mNickNameTv'", TextView.class);
        target.iv_arrow5 = Utils.findRequiredViewAsType(source, R.id.iv_arrow5, "field 'iv_arrow5'", ImageView.class);
        target.tv_verified_status = Utils.findRequiredViewAsType(source, R.id.tv_verified_status, "field 'tv_verified_status'", TextView.class);
        // From here the click targets have no activity field, so the description names only the
        // method.
        view = Utils.findRequiredView(source, R.id.btn_quit, "method 'onViewClicked'");
        viewBtnQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_verified, "method 'onViewClicked'");
        viewRlVerified = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_exemption, "method 'onViewClicked'");
        viewRlExemption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
        viewRlAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view hierarchy, so activity
        // code running after unbind finds these views null.
        target.mTitle = null;
        target.mBack = null;
        target.mUserNameTv = null;
        target.mRoundImg = null;
        target.mNikeNameLayout = null;
        target.mLoginLayout = null;
        target.mPayLayout = null;
        target.mNickNameTv = null;
        target.iv_arrow5 = null;
        target.tv_verified_status = null;

        // Each listener is removed so the views no longer reference the activity through the
        // forwarding callbacks.
        viewTopBackBtn.setOnClickListener(null);
        viewTopBackBtn = null;
        viewAccountIconImg.setOnClickListener(null);
        viewAccountIconImg = null;
        viewAccountNicknameLayout.setOnClickListener(null);
        viewAccountNicknameLayout = null;
        viewAccountLoginLayout.setOnClickListener(null);
        viewAccountLoginLayout = null;
        viewAccountPayLayout.setOnClickListener(null);
        viewAccountPayLayout = null;
        viewBtnQuit.setOnClickListener(null);
        viewBtnQuit = null;
        viewRlVerified.setOnClickListener(null);
        viewRlVerified = null;
        viewRlExemption.setOnClickListener(null);
        viewRlExemption = null;
        viewRlAbout.setOnClickListener(null);
        viewRlAbout = null;
    }
}
