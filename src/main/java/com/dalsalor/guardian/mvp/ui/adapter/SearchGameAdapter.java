/*
 * Lists games with icon and name and reports a tapped game to the listener. setGames replaces the
 * whole contents and refreshes the list. A null list clears it.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The games found by SearchActivity: icon and name; a tap reports the game.
 */
public class SearchGameAdapter extends RecyclerView.Adapter<SearchGameAdapter.ViewHolder> {

    public interface OnGameClickListener {
        void onGameClick(FriendDefaultGameResult.DefaultGame game);
    }

    private final Context context;
    private final OnGameClickListener listener;
    /**
     * The adapter holds its own list, filled by setGames, so later changes to the caller's list do
     * not show until setGames is called again.
     */
    private final List<FriendDefaultGameResult.DefaultGame> games = new ArrayList<>();

    public SearchGameAdapter(Context context, OnGameClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGames(List<FriendDefaultGameResult.DefaultGame> list) {
        games.clear();
        // A null argument leaves the list empty rather than failing.
        if (list != null) {
            games.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The game is final so the click listener keeps the one bound here. Rebinding a recycled
        // holder replaces the listener with the new game's.
        final FriendDefaultGameResult.DefaultGame game = games.get(position);
        holder.name.setText(game.getGamename());
        // The default icon shows while loading and also replaces a failed or unloadable icon, so a
        // recycled row never keeps another game's picture.
        Glide.with(context).load(game.getGameicon())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_game_default).error(R.mipmap.icon_game_default))
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGameClick(game);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once when the holder is created and reused on every bind.
            icon = (ImageView) itemView.findViewById(R.id.iv_search_game_icon);
            name = (TextView) itemView.findViewById(R.id.tv_search_game_name);
        }
    }
}
