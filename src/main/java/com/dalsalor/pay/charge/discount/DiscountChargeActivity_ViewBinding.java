/*
 * Wires DiscountChargeActivity's fields to views in its layout and sends clicks on four of those
 * views to its onViewClicked. The constructor looks up each id under the source view, casts the
 * view to the field's type and stores it on the target. The four clickable views are also kept in
 * this object so unbind can detach their listeners. unbind clears the target's fields and these
 * references, and may be called only once per binding.
 */
package com.dalsalor.pay.charge.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;
import com.dalsalor.pay.widget.RoundImageView;

public class DiscountChargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign that the bindings are
   * already cleared.
   */
  private DiscountChargeActivity target;

  /**
   * The four View fields hold the clickable views so unbind can remove their listeners after the
   * target's own fields have been nulled.
   */
  private View viewBackImg;

  private View viewHistoryTv;

  private View viewBtnToSearch;

  private View viewBtnToPay;

  @UiThread
  public DiscountChargeActivity_ViewBinding(DiscountChargeActivity target) {
    // Using the window's decor view as the root lets any id in the activity's whole window be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountChargeActivity_ViewBinding(final DiscountChargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when the id is absent from source; the quoted text only
    // names the field, and the method, in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back_btn, "field 'mBackImg' and method 'onViewClicked'");
    // The view is found once and then cast, so the same object becomes both the target field and
    // the listener host kept below.
    target.mBackImg = Utils.castView(view, R.id.top_back_btn, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    // All four listeners forward to the single onViewClicked, which has to tell the views apart by
    // the clicked view's id; the debouncing base drops a click that arrives while another
    // debounced click is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mHistoryTv' and method 'onViewClicked'");
    target.mHistoryTv = Utils.castView(view, R.id.tv_right_title, "field 'mHistoryTv'", TextView.class);
    viewHistoryTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvGamename = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGamename'", TextView.class);
    target.mTvPlatformName = Utils.findRequiredViewAsType(source, R.id.tv_platform_name, "field 'mTvPlatformName'", TextView.class);
    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.imv_game_icon, "field 'mGameIcon'", ImageView.class);
    target.mPlatformIcon = Utils.findRequiredViewAsType(source, R.id.rimv_platform_icon, "field 'mPlatformIcon'", RoundImageView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_check_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", TextView.class);
    target.mTvGameCoinTips = Utils.findRequiredViewAsType(source, R.id.tv_gamecoin_tips, "field 'mTvGameCoinTips'", TextView.class);
    target.mTvGameCoin = Utils.findRequiredViewAsType(source, R.id.tv_gamecoin, "field 'mTvGameCoin'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount_pay, "field 'mTvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_search, "field 'mBtnToSearch' and method 'onViewClicked'");
    target.mBtnToSearch = Utils.castView(view, R.id.btn_to_search, "field 'mBtnToSearch'", ImageView.class);
    viewBtnToSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_pay, "field 'mBtnToPay' and method 'onViewClicked'");
    target.mBtnToPay = Utils.castView(view, R.id.btn_to_pay, "field 'mBtnToPay'", TextView.class);
    viewBtnToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The three tip text views and the layout that holds the tips are plain field bindings with no
    // click handling.
    target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tvTips1, "field 'tvTips1'", TextView.class);
    target.tvTips2 = Utils.findRequiredViewAsType(source, R.id.tvTips2, "field 'tvTips2'", TextView.class);
    target.tvTips3 = Utils.findRequiredViewAsType(source, R.id.tvTips3, "field 'tvTips3'", TextView.class);
    target.mTipesLaytout = Utils.findRequiredViewAsType(source, R.id.ll_charge_tipes, "field 'mTipesLaytout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountChargeActivity target = this.target;
    // A second unbind throws here instead of reaching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mBackImg = null;
    target.mHistoryTv = null;
    target.mTvGamename = null;
    target.mTvPlatformName = null;
    target.mGameIcon = null;
    target.mPlatformIcon = null;
    target.mTvDiscount = null;
    target.mTvAccount = null;
    target.mEtAmount = null;
    target.mTvScoreTips = null;
    target.mTvGameCoinTips = null;
    target.mTvGameCoin = null;
    target.mTvAmount = null;
    target.mBtnToSearch = null;
    target.mBtnToPay = null;
    target.tvTips1 = null;
    target.tvTips2 = null;
    target.tvTips3 = null;
    target.mTipesLaytout = null;

    // Listeners are removed through the kept views, not through the target's fields, which are
    // already null at this point.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewHistoryTv.setOnClickListener(null);
    viewHistoryTv = null;
    viewBtnToSearch.setOnClickListener(null);
    viewBtnToSearch = null;
    viewBtnToPay.setOnClickListener(null);
    viewBtnToPay = null;
  }
}
