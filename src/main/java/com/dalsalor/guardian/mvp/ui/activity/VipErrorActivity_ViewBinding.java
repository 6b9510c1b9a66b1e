/*
 * Finds five views of a VipErrorActivity by id and assigns them to its fields. It also attaches a
 * debounced click listener to the back button and to the right-title view, and each listener
 * forwards the clicked view. The two clickable views are kept in this object as well, so unbind
 * can detach their listeners after the fields have been cleared.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;

/**
 * Binds VipErrorActivity's five fields and routes back and submit to onViewClicked.
 */
public class VipErrorActivity_ViewBinding implements Unbinder {
  private VipErrorActivity target;

  /**
   * These are held only for unbind, because the activity's own fields are already null by the time
   * the listeners are removed.
   */
  private View backView;
  private View commitView;

  @UiThread
  public VipErrorActivity_ViewBinding(final VipErrorActivity target, View source) {
    this.target = target;

    View view;
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    // findRequiredView and castView split the lookup from the type check, so one View both fills
    // the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.top_back_btn, "field 'mBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores any further click until the current one has been handled
    // on the main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_right_title, "field 'mTvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtComment = null;
    target.mBack = null;
    target.mTvCommit = null;
    target.mTitle = null;
    target.mRecyclerView = null;

    // Each listener captures the activity, so removing it stops the views from keeping a reference
    // to the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
