/*
 * BaseQuickAdapter subclass that fills each row from a ChargeAccountResult.DataBean and registers
 * the row container as a child click target.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;

import java.util.List;

/**
 * Rows of the charge-account chooser: the account, its phone, and the selected state.
 */
public class ChargeAccountAdapter extends BaseQuickAdapter<ChargeAccountResult.DataBean, BaseViewHolder> {

    public ChargeAccountAdapter(Context context, int layoutResId, List<ChargeAccountResult.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeAccountResult.DataBean item) {
        // addOnClickListener makes taps on rl_account arrive through the adapter's child-click
        // callback, so the screen that owns the list decides what a tap selects.
        helper.setText(R.id.tv_account_item, item.getAccount())
                .setText(R.id.tv_phone_item, item.getPhone())
                .addOnClickListener(R.id.rl_account);
        // The selected state is read from the bean on every bind, so after changing it the owner
        // must notify the adapter for the row to redraw.
        helper.getView(R.id.rl_account).setSelected(item.isSelected());
    }
}
