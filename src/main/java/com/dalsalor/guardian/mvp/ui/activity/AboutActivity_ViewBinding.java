/*
 * Connects AboutActivity's annotated fields and click method to the views of an inflated layout.
 * The constructor looks up each required view under the source view, stores three text views into
 * the activity, and gives the back, service and policy views listeners that forward to
 * onViewClicked. The clickable views are kept in fields so that unbind can detach their listeners
 * and drop every reference to the activity.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View topBackButton;

  private View serviceView;

  private View policyView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the id is missing or the view is not a TextView; the quoted text names the
    // field in that error.
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onViewClicked'");
    topBackButton = view;
    // A DebouncingOnClickListener ignores a burst of rapid repeat taps, so one quick double tap
    // does not start WebActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    policyView = view;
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
    AboutActivity target = this.target;
    // The target is cleared first, so a second call to unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.tvVersion = null;
    target.tv_name = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous classes.
    topBackButton.setOnClickListener(null);
    topBackButton = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
