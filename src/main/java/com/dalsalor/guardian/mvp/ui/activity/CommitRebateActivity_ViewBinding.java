/*
 * Binds the views of a CommitRebateActivity layout into the activity's fields and wires their
 * click handling; unbind undoes all of it. The constructor looks up each id in source, fails with
 * the given description if a view is missing or of the wrong class, and stores the view on target.
 * Seven of the views also get one shared debouncing listener that forwards to
 * target.onViewClicked. Those seven are kept in this object, so unbind can detach the listener
 * later. unbind works once: it drops the target reference first, nulls every bound field, then
 * removes the listeners.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;

/**
 * Binds CommitRebateActivity's 27 fields and routes its seven click targets to onViewClicked.
 */
public class CommitRebateActivity_ViewBinding implements Unbinder {
  private CommitRebateActivity target;

  private View backView;
  private View rightTitleView;
  private View editTimeView;
  private View uploadView;
  private View deleteView;
  private View openServerTimeView;
  private View openServerTipView;

  @UiThread
  public CommitRebateActivity_ViewBinding(final CommitRebateActivity target, View source) {
    this.target = target;

    // One debouncing listener serves every click target; onViewClicked switches on the id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    View view;
    // findRequiredView throws with the quoted description if the id is absent, and castView throws
    // if the view is not of the named class, so a layout change shows up at bind time instead of
    // later.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.top_back_btn, "field 'mBackImg'", ImageView.class);
    // The view is kept here, apart from the activity's field, so unbind can still reach it after
    // target's fields have been nulled.
    backView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mRightTitleTv' and method 'onViewClicked'");
    target.mRightTitleTv = Utils.castView(view, R.id.tv_right_title, "field 'mRightTitleTv'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(listener);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'mTitleTv'", TextView.class);
    target.mGameIconRImg = Utils.findRequiredViewAsType(source, R.id.img_game_icon, "field 'mGameIconRImg'", RoundImageView.class);
    target.mGameNameTv = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_time, "field 'mEditTime' and method 'onViewClicked'");
    target.mEditTime = Utils.castView(view, R.id.iv_edit_time, "field 'mEditTime'", ImageView.class);
    editTimeView = view;
    view.setOnClickListener(listener);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.ll_remark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.ll_check_error = Utils.findRequiredViewAsType(source, R.id.ll_check_error, "field 'll_check_error'", TextView.class);
    target.ll_open_server = Utils.findRequiredViewAsType(source, R.id.ll_open_server, "field 'll_open_server'", LinearLayout.class);
    target.tv_open_server = Utils.findRequiredViewAsType(source, R.id.tv_open_server, "field 'tv_open_server'", TextView.class);
    target.mAccountEd = Utils.findRequiredViewAsType(source, R.id.et_rebate_account, "field 'mAccountEd'", EditText.class);
    target.mAccountTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_account_tips, "field 'mAccountTipsTv'", TextView.class);
    target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mLoadingImg'", ImageView.class);
    target.mRoleEd = Utils.findRequiredViewAsType(source, R.id.et_rebate_role, "field 'mRoleEd'", EditText.class);
    target.mRebateTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_rebate_time, "field 'mRebateTimeLayout'", LinearLayout.class);
    target.mServiceEd = Utils.findRequiredViewAsType(source, R.id.et_rebate_service, "field 'mServiceEd'", EditText.class);
    target.mCommitTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_commit_time, "field 'mCommitTimeTv'", TextView.class);
    target.mCommitBtn = Utils.findRequiredViewAsType(source, R.id.btn_rebate_commit, "field 'mCommitBtn'", TextView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
    target.tv_open_server_tip = Utils.findRequiredViewAsType(source, R.id.tv_open_server_tip, "field 'tv_open_server_tip'", TextView.class);
    target.tv_fast = Utils.findRequiredViewAsType(source, R.id.tv_fast, "field 'tv_fast'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'iv_upload' and method 'onViewClicked'");
    target.iv_upload = Utils.castView(view, R.id.iv_upload, "field 'iv_upload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onViewClicked'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(listener);
    // These two have no field on the activity and are held only here.
    view = Utils.findRequiredView(source, R.id.iv_open_server_time, "method 'onViewClicked'");
    openServerTimeView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.iv_open_server_tip, "method 'onViewClicked'");
    openServerTipView = view;
    view.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitRebateActivity target = this.target;
    // A second unbind fails here instead of touching views whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // activity even though the view references below remain until their listeners are removed.
    this.target = null;

    target.mBackImg = null;
    target.mRightTitleTv = null;
    target.mTitleTv = null;
    target.mGameIconRImg = null;
    target.mGameNameTv = null;
    target.mEditTime = null;
    target.et_remark = null;
    target.ll_remark = null;
    target.mContentLayout = null;
    target.mScrollView = null;
    target.ll_check_error = null;
    target.ll_open_server = null;
    target.tv_open_server = null;
    target.mAccountEd = null;
    target.mAccountTipsTv = null;
    target.mLoadingImg = null;
    target.mRoleEd = null;
    target.mRebateTimeLayout = null;
    target.mServiceEd = null;
    target.mCommitTimeTv = null;
    target.mCommitBtn = null;
    target.rl_img = null;
    target.tv_open_server_tip = null;
    target.tv_fast = null;
    target.tv_name = null;
    target.iv_upload = null;
    target.iv_delete = null;

    // The listeners are removed through the views held here, because the activity's fields were
    // nulled above; this stops clicks from reaching onViewClicked on an unbound activity.
    backView.setOnClickListener(null);
    backView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    editTimeView.setOnClickListener(null);
    editTimeView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    openServerTimeView.setOnClickListener(null);
    openServerTimeView = null;
    openServerTipView.setOnClickListener(null);
    openServerTipView = null;
  }
}
