/*
 * Fills GoodsChargeActivity's view fields from a view tree and clears them again. The one-argument
 * constructor searches the activity's decor view. Each field is looked up by id and cast to its
 * declared type; findRequiredViewAsType throws when an id is missing or has another type, with the
 * quoted field name in the message. unbind drops the target and then sets all 17 fields to null.
 * It may run only once.
 */
package com.dalsalor.pay.charge.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsalor.guardian.R;
import com.dalsalor.pay.widget.AmountView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds GoodsChargeActivity's 17 fields. The activity sets its own click listeners.
 */
public class GoodsChargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it serves as the "still bound" flag.
   */
  private GoodsChargeActivity target;

  @UiThread
  public GoodsChargeActivity_ViewBinding(GoodsChargeActivity target) {
    // The decor view covers the whole window, so every id below must be found somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsChargeActivity_ViewBinding(GoodsChargeActivity target, View source) {
    // The target is stored before the lookups, so unbind clears this same activity.
    this.target = target;

    // The quoted description only names the field in the exception if the view is missing or has
    // the wrong type.
    target.mVoucherRecycler = Utils.findRequiredViewAsType(source, R.id.rcv_voucher, "field 'mVoucherRecycler'", RecyclerView.class);
    target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'mAmountView'", AmountView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContentLayout'", AutoLinearLayout.class);
    target.mTvGoodsNameFinal = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_final, "field 'mTvGoodsNameFinal'", TextView.class);
    target.mTvGoodsNumberFinal = Utils.findRequiredViewAsType(source, R.id.tv_goods_number_final, "field 'mTvGoodsNumberFinal'", TextView.class);
    target.mTvGoodsCoinNumberFinal = Utils.findRequiredViewAsType(source, R.id.tv_goods_coin_number_final, "field 'mTvGoodsCoinNumberFinal'", TextView.class);
    target.mEtQQ = Utils.findRequiredViewAsType(source, R.id.et_goods_qq, "field 'mEtQQ'", EditText.class);
    target.mEtRolename = Utils.findRequiredViewAsType(source, R.id.et_goods_rolename, "field 'mEtRolename'", EditText.class);
    target.mEtUserRemark = Utils.findRequiredViewAsType(source, R.id.et_goods_remark, "field 'mEtUserRemark'", EditText.class);
    target.mEtServer = Utils.findRequiredViewAsType(source, R.id.et_goods_service, "field 'mEtServer'", EditText.class);
    target.mEtGoodsName = Utils.findRequiredViewAsType(source, R.id.et_goods_name2, "field 'mEtGoodsName'", EditText.class);
    target.mEtGoodsGame = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'mEtGoodsGame'", EditText.class);
    target.mEtGoodsAccount = Utils.findRequiredViewAsType(source, R.id.et_goods_account, "field 'mEtGoodsAccount'", EditText.class);
    target.mEtGoodsPassword = Utils.findRequiredViewAsType(source, R.id.et_goods_password, "field 'mEtGoodsPassword'", EditText.class);
    target.mTvGoodsTips = Utils.findRequiredViewAsType(source, R.id.tv_goods_tips, "field 'mTvGoodsTips'", TextView.class);
    target.mTvGoodsPriceFinal = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_final, "field 'mTvGoodsPriceFinal'", TextView.class);
    target.mTvGoodsSumFinal = Utils.findRequiredViewAsType(source, R.id.tv_goods_sum_final, "field 'mTvGoodsSumFinal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy and then clears the field, so a second unbind finds null and throws.
    GoodsChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; code that runs in the activity after unbind sees null
    // in each of them.
    target.mVoucherRecycler = null;
    target.mAmountView = null;
    target.mContentLayout = null;
    target.mTvGoodsNameFinal = null;
    target.mTvGoodsNumberFinal = null;
    target.mTvGoodsCoinNumberFinal = null;
    target.mEtQQ = null;
    target.mEtRolename = null;
    target.mEtUserRemark = null;
    target.mEtServer = null;
    target.mEtGoodsName = null;
    target.mEtGoodsGame = null;
    target.mEtGoodsAccount = null;
    target.mEtGoodsPassword = null;
    target.mTvGoodsTips = null;
    target.mTvGoodsPriceFinal = null;
    target.mTvGoodsSumFinal = null;
  }
}
