/*
 * Binds each voucher cell to show its money with a ¥ sign and a check mark for the chosen one. The
 * choice lives in each entity's isCheck flag, which the adapter only reflects, so whoever changes
 * the flag has to refresh the adapter.
 */
package com.dalsalor.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.VoucherResult;

import java.util.List;

/**
 * Voucher cells: the value and a check mark for the selected one.
 */
public class VoucherAdapter extends BaseQuickAdapter<VoucherResult.VoucherEntity, BaseViewHolder> {

    public VoucherAdapter(Context context, int layoutResId, List<VoucherResult.VoucherEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherResult.VoucherEntity item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_voucher_money)).setText("¥" + item.getMoney());
        // INVISIBLE rather than GONE keeps the mark's space, so cells do not change size when the
        // choice moves.
        helper.itemView.findViewById(R.id.iv_voucher_check)
                .setVisibility(item.isCheck() ? View.VISIBLE : View.INVISIBLE);
        // The row's selected state follows the same flag, so any state-based drawables on the row
        // track the choice.
        helper.itemView.setSelected(item.isCheck());
    }
}
