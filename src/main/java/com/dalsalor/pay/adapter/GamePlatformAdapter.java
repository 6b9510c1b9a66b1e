/*
 * Binds each platform row with the same game icon for every row, the platform's name, its rebate
 * as a whole percentage and a download label chosen by status. Taps on the account button,
 * download button and download layout are registered as child clicks, so the owner's child click
 * listener tells them apart by view id.
 */
package com.dalsalor.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.GamePlatformResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the "download the game" popup: one platform offering the game, with its rebate, a
 * get-account button and a download button.
 */
public class GamePlatformAdapter extends BaseQuickAdapter<GamePlatformResult.DataBean, BaseViewHolder> {

    private final Context context;
    private final String gameicon;
    /**
     * The pattern "0" rounds to a whole number with no decimals.
     */
    private final DecimalFormat percent = new DecimalFormat("0");

    /** gameid names the game whose platforms are listed; only its icon is drawn per row. */
    public GamePlatformAdapter(Context context, int layoutResId, List<GamePlatformResult.DataBean> data,
                               String gameid, String gameicon) {
        super(layoutResId, data);
        this.context = context;
        this.gameicon = gameicon;
    }

    @Override
    protected void convert(BaseViewHolder helper, GamePlatformResult.DataBean item) {
        ImageView icon = helper.itemView.findViewById(R.id.iv_item_game_icon);
        // A null or empty icon URL gives the default picture. Setting it explicitly also clears
        // the image a recycled row held before.
        if (!TextUtils.isEmpty(gameicon)) {
            Glide.with(context).load(gameicon).into(icon);
        } else {
            icon.setImageResource(R.mipmap.icon_game_default);
        }
        ((TextView) helper.itemView.findViewById(R.id.tv_item_platform_name)).setText(item.getPlatformname());
        TextView rebate = helper.itemView.findViewById(R.id.tv_item_rebate);
        try {
            // A rebate of "0.05" becomes 5.0, formats as "5" and shows as 返利5%. A null or
            // non-numeric rebate throws and the label is left blank.
            rebate.setText("返利" + percent.format(Float.valueOf(item.getRebate()) * 100) + "%");
        } catch (Exception e) {
            rebate.setText("");
        }
        ((TextView) helper.itemView.findViewById(R.id.btn_item_download))
                .setText(item.getStatus() == 2 ? "暂无下载" : "下载");
        helper.addOnClickListener(R.id.btn_item_account);
        helper.addOnClickListener(R.id.btn_item_download);
        helper.addOnClickListener(R.id.layout_download_activity);
    }
}
