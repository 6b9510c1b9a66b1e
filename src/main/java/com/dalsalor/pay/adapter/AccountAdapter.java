/*
 * Binds each ChargeAccountResult.Account to a row that shows the account and its channel name.
 * Taps are handled by whoever sets an item click listener on the adapter.
 */
package com.dalsalor.pay.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.ChargeAccountResult;

import java.util.List;

/**
 * Rows of the charge-account picker: the account and the channel it belongs to.
 */
public class AccountAdapter extends BaseQuickAdapter<ChargeAccountResult.Account, BaseViewHolder> {

    /**
     * Only the layout and data go to the base adapter, which inflates layoutResId for each row.
     */
    public AccountAdapter(Context context, int layoutResId, List<ChargeAccountResult.Account> data) {
        super(layoutResId, data);
    }

    /**
     * Each bind looks the two TextViews up again through itemView.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChargeAccountResult.Account item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_item_account)).setText(item.getAccount());
        ((TextView) helper.itemView.findViewById(R.id.tv_item_channel)).setText(item.getChannelname());
    }
}
