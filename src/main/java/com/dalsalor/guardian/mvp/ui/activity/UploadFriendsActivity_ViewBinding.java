/*
 * Connects view fields of an UploadFriendsActivity to views found by id under a given root, and
 * clears them again in unbind. The constructor assigns each field with
 * Utils.findRequiredViewAsType, which throws with a message naming the field when an id is missing
 * or the view has a different type. unbind drops the target on its first call, so a second call
 * throws instead of running again.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.widget.AmountView;

/**
 * Binds UploadFriendsActivity's 13 fields. The activity sets its own click listeners.
 */
public class UploadFriendsActivity_ViewBinding implements Unbinder {
  /**
   * This stays non-null from construction until the first unbind, and unbind treats null here as
   * "already cleared".
   */
  private UploadFriendsActivity target;

  @UiThread
  public UploadFriendsActivity_ViewBinding(UploadFriendsActivity target, View source) {
    this.target = target;

    // source must already contain the inflated layout because every lookup is required. The quoted
    // description is what appears in the error when a lookup fails.
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amountView'", AmountView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mCheckGameTv = Utils.findRequiredViewAsType(source, R.id.tv_check_game, "field 'mCheckGameTv'", TextView.class);
    target.mRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mRightTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.top_back_btn, "field 'btnBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'mTitle'", TextView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mGameMsgLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_game_msg, "field 'mGameMsgLinearLayout'", RelativeLayout.class);
    target.mGameIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mGameIconImageView'", ImageView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_friends_money, "field 'mMoneyTv'", TextView.class);
    target.mGameNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameNameTextView'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.mAskLayout = Utils.findRequiredViewAsType(source, R.id.layout_upload_ask, "field 'mAskLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity.
    UploadFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields gets null, so unbind must come after
    // the activity's last use of its views.
    target.amountView = null;
    target.mRecyclerView = null;
    target.mCheckGameTv = null;
    target.mRightTitle = null;
    target.btnBack = null;
    target.mTitle = null;
    target.mEtComment = null;
    target.mGameMsgLinearLayout = null;
    target.mGameIconImageView = null;
    target.mMoneyTv = null;
    target.mGameNameTextView = null;
    target.btnDelete = null;
    target.mAskLayout = null;
  }
}
