/*
 * Connects VerifiedActivity's bound view fields and its onViewClicked handler to the views of the
 * inflated layout, and undoes that wiring in unbind. The constructor looks up each id once,
 * casting it to the field's type, and keeps the three clickable views so their listeners can be
 * removed later. unbind can run only once per binding; a second call throws.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;

public class VerifiedActivity_ViewBinding implements Unbinder {
  private VerifiedActivity target;

  private View tipCloseView;
  private View commitView;
  private View backView;

  @UiThread
  public VerifiedActivity_ViewBinding(VerifiedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so the layout and the fields must stay in step.
    target.top_title_tv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'top_title_tv'", TextView.class);
    target.tvModifyTip = Utils.findRequiredViewAsType(source, R.id.tv_modify_tip, "field 'tvModifyTip'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tip_close, "field 'tvTipClose' and method 'onViewClicked'");
    target.tvTipClose = Utils.castView(view, R.id.tv_tip_close, "field 'tvTipClose'", TextView.class);
    // Kept here so unbind can detach the listener after the activity's fields have been set to
    // null.
    tipCloseView = view;
    // All three listeners call the same onViewClicked, which switches on the view id; the
    // debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field, only a click handler, so it is looked up just to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_title_tv = null;
    target.tvModifyTip = null;
    target.etName = null;
    target.etCard = null;
    target.tvTipClose = null;
    target.llTip = null;
    target.btnCommit = null;

    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
