/*
 * Binds each PayGameResult.Game row with its icon, game name and platform name. Taps are handled
 * through listeners the owner sets on the adapter.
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
import com.dalsalor.pay.entity.PayGameResult;

import java.util.List;

/**
 * Rows of the pay game search: game icon, game name and platform name.
 */
public class SearchGameAdapter extends BaseQuickAdapter<PayGameResult.Game, BaseViewHolder> {

    private final Context context;

    public SearchGameAdapter(Context context, int layoutResId, List<PayGameResult.Game> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayGameResult.Game item) {
        ImageView icon = helper.itemView.findViewById(R.id.iv_search_game_icon);
        // An empty or null icon URL gives the default picture, which also replaces whatever a
        // recycled row showed before.
        if (!TextUtils.isEmpty(item.getGameicon())) {
            Glide.with(context).load(item.getGameicon()).into(icon);
        } else {
            icon.setImageResource(R.mipmap.icon_game_default);
        }
        ((TextView) helper.itemView.findViewById(R.id.tv_search_game_name)).setText(item.getGamename());
        ((TextView) helper.itemView.findViewById(R.id.tv_search_platform_name)).setText(item.getPlatformname());
    }
}
