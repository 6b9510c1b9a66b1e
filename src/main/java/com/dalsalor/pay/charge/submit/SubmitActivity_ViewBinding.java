/*
 * Connects SubmitActivity to its views. It looks up fl_container into mFrameLayout and sends
 * rl_submit clicks to onViewClicked through a debouncing listener that drops rapid repeat clicks.
 * unbind clears both links and the listener, and it works only once.
 */
package com.dalsalor.pay.charge.submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;

public class SubmitActivity_ViewBinding implements Unbinder {
  private SubmitActivity target;

  private View rlSubmitView;

  @UiThread
  public SubmitActivity_ViewBinding(SubmitActivity target) {
    // Uses the window's decor view as the root, so both ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitActivity_ViewBinding(final SubmitActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_submit, "method 'onViewClicked'");
    rlSubmitView = view;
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
    SubmitActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;

    rlSubmitView.setOnClickListener(null);
    rlSubmitView = null;
  }
}
