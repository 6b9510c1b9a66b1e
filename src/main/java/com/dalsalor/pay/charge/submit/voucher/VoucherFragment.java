/*
 * Shows the vouchers that score can be exchanged for and passes user choices to the host activity.
 * The list comes from the "list" argument; a missing argument or list shows an empty list. Back
 * and each row's exchange button call the host through BackAction, so the host activity must
 * implement it. Rows are drawn by an adapter that registers the exchange button as a child click.
 */
package com.dalsalor.pay.charge.submit.voucher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.ScoreVoucherResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vouchers the user can exchange score for (argument "list"); each exchange button and
 * the back control go to the host's BackAction.
 */
public class VoucherFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the data
     * travels in the arguments.
     */
    public VoucherFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pay_fragment_voucher, container, false);
        List<ScoreVoucherResult.ScoreVoucher> list = null;
        if (getArguments() != null) {
            // Reads a parcelable list, so the "list" argument must have been stored as a
            // parcelable ArrayList.
            list = getArguments().getParcelableArrayList("list");
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        root.findViewById(R.id.iv_voucher_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BackAction) getActivity()).back();
            }
        });
        RecyclerView recycler = root.findViewById(R.id.rcv_score_voucher);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Final so that the click listener can read the adapter's current data by position.
        final ScoreVoucherAdapter adapter = new ScoreVoucherAdapter(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Position indexes the adapter's data list, which holds the same items as the list
                // passed in above.
                ScoreVoucherResult.ScoreVoucher voucher = adapter.getData().get(position);
                ((BackAction) getActivity()).toScore(voucher.getGoodsId(), voucher.getGoodsType());
            }
        });
        recycler.setAdapter(adapter);
        return root;
    }

    /**
     * Binds one voucher per row: money after a currency sign, the name, and the score with a
     * points suffix.
     */
    private static class ScoreVoucherAdapter extends BaseQuickAdapter<ScoreVoucherResult.ScoreVoucher, BaseViewHolder> {

        ScoreVoucherAdapter(List<ScoreVoucherResult.ScoreVoucher> data) {
            super(R.layout.pay_rcv_score_voucher_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreVoucherResult.ScoreVoucher item) {
            ((TextView) helper.itemView.findViewById(R.id.tv_score_voucher_money)).setText("¥" + item.getMoney());
            ((TextView) helper.itemView.findViewById(R.id.tv_score_voucher_name)).setText(item.getName());
            ((TextView) helper.itemView.findViewById(R.id.tv_score_voucher_score)).setText(item.getScore() + "积分");
            // Without this registration the exchange button would not reach onItemChildClick.
            helper.addOnClickListener(R.id.btn_exchange);
        }
    }

    /** Implemented by the host: leave this list, or open the exchange of one voucher. */
    public interface BackAction {
        /**
         * Called from the back control.
         */
        void back();

        /**
         * Called with the chosen voucher's goods id and type.
         */
        void toScore(String goodsId, int goodsType);
    }
}
