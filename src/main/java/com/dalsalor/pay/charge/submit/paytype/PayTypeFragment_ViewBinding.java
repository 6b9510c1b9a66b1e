/*
 * Connects PayTypeFragment to its layout. The constructor looks up each required view under source
 * and assigns the fragment's fields. It sends clicks on the WeChat, Alipay and balance rows and on
 * the pay button to the single onViewClicked. unbind nulls every field and detaches the four
 * listeners, and it can run only once.
 */
package com.dalsalor.pay.charge.submit.paytype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;

public class PayTypeFragment_ViewBinding implements Unbinder {
  private PayTypeFragment target;

  private View rlWechatView;

  private View rlAliView;

  private View rlYueView;

  private View payBtnView;

  @UiThread
  public PayTypeFragment_ViewBinding(final PayTypeFragment target, View source) {
    this.target = target;

    View view;
    target.mIvWechatCheck = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'mIvWechatCheck'", ImageView.class);
    // Each clickable view is both stored in a fragment field and kept in its own reference here,
    // so unbind can detach the listener after the fragment field is cleared.
    view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'mRlWechat' and method 'onViewClicked'");
    target.mRlWechat = Utils.castView(view, R.id.rl_wechat, "field 'mRlWechat'", RelativeLayout.class);
    rlWechatView = view;
    // All four clickable views share onViewClicked, so that method must tell them apart by view
    // id. The debouncing listener drops rapid repeat clicks, so a double tap on the pay button
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAliCheck = Utils.findRequiredViewAsType(source, R.id.iv_ali_check, "field 'mIvAliCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_ali, "field 'mRlAli' and method 'onViewClicked'");
    target.mRlAli = Utils.castView(view, R.id.rl_ali, "field 'mRlAli'", RelativeLayout.class);
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvYueCheck = Utils.findRequiredViewAsType(source, R.id.iv_yue_check, "field 'mIvYueCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_yue, "field 'mRlYue' and method 'onViewClicked'");
    target.mRlYue = Utils.castView(view, R.id.rl_yue, "field 'mRlYue'", RelativeLayout.class);
    rlYueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text, container, list and score views are only assigned and get no listeners, so unbind
    // just nulls them.
    target.mTvGameCoinTips = Utils.findRequiredViewAsType(source, R.id.tv_gamecoin_tips, "field 'mTvGameCoinTips'", TextView.class);
    target.mTvGameCoin = Utils.findRequiredViewAsType(source, R.id.tv_gamecoin, "field 'mTvGameCoin'", TextView.class);
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvYue = Utils.findRequiredViewAsType(source, R.id.tv_yue_show, "field 'mTvYue'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mPayBtn' and method 'onViewClicked'");
    target.mPayBtn = Utils.castView(view, R.id.btn_pay, "field 'mPayBtn'", TextView.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVoucherRecycler = Utils.findRequiredViewAsType(source, R.id.rcv_voucher, "field 'mVoucherRecycler'", RecyclerView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  /**
   * The fragment fields are nulled so the fragment holds no views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayTypeFragment target = this.target;
    // Clearing target first makes any second call fail here, before any reference below is touched
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWechatCheck = null;
    target.mRlWechat = null;
    target.mIvAliCheck = null;
    target.mRlAli = null;
    target.mIvYueCheck = null;
    target.mRlYue = null;
    target.mTvGameCoinTips = null;
    target.mTvGameCoin = null;
    target.mTvPayAmount = null;
    target.mTvYue = null;
    target.mContainer = null;
    target.mPayBtn = null;
    target.mVoucherRecycler = null;
    target.mTvScore = null;

    // Listeners are detached from the stored views, and each stored view reference is then
    // dropped.
    rlWechatView.setOnClickListener(null);
    rlWechatView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    rlYueView.setOnClickListener(null);
    rlYueView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
