/*
 * Keeps its own list of CommentItem rows, which setComments replaces and addComments extends, and
 * binds each row to an inflated item_game_comment view. A like tap is passed to the OnLikeListener
 * with that row's comment. The adapter never changes a count by itself, so the owner reports the
 * new count back through setLikeCount, which updates and redraws every matching row. Image
 * thumbnails are rebuilt on each bind through the app's shared image loader.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: nickname, text, a like button showing the like count, and the comment's images
 * when the row is of type 0.
 */
public class GameCommentAdapter extends RecyclerView.Adapter<GameCommentAdapter.ViewHolder> {

    /**
     * This receives the Comment of the tapped row, and the listener, not the adapter, decides what
     * a like does.
     */
    public interface OnLikeListener {
        void onLike(AllGameCommentResult.Result.Comment comment);
    }

    private final Context context;
    private final OnLikeListener listener;
    /**
     * This list is owned here and never handed out, so callers change it only through setComments
     * and addComments, both of which end in notifyDataSetChanged.
     */
    private final List<CommentItem> items = new ArrayList<>();

    public GameCommentAdapter(Context context, OnLikeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clearing before addComments means setComments(null) leaves the list empty.
     */
    public void setComments(List<CommentItem> list) {
        items.clear();
        addComments(list);
    }

    /**
     * A null list adds nothing but still redraws every row.
     */
    public void addComments(List<CommentItem> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Shows likeCount on the rows of the comment with this id. */
    public void setLikeCount(String id, int likeCount) {
        for (int k = 0; k < items.size(); k++) {
            // Every row whose comment id matches is updated and redrawn by its position, not only
            // the first one found. getId() must return non-null for every row, because equals is
            // called on it.
            if (items.get(k).getComment().getId().equals(id)) {
                items.get(k).getComment().setLikeCount(likeCount);
                notifyItemChanged(k);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllGameCommentResult.Result.Comment comment = items.get(position).getComment();
        holder.nickname.setText(comment.getNickname());
        holder.content.setText(comment.getContent());
        // The count is the format argument of gu_like, so a comment with 3 likes passes 3 into
        // that string.
        holder.like.setText(context.getString(R.string.gu_like, comment.getLikeCount()));
        // A new listener is set on each bind, so a recycled view reports the comment it shows now
        // and not the one it showed before.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLike(comment);
            }
        });
        // Recycled views keep their children, so the old thumbnails are removed first; otherwise a
        // row that is not type 0 would show another row's images.
        holder.images.removeAllViews();
        if (items.get(position).getType() == 0) {
            // This converts 100 dp to pixels; at a density of 2.0, each thumbnail is 200 by 200
            // pixels.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            // For a type 0 row, getImglist must return a list; an empty list shows no images.
            for (String url : comment.getImglist()) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.images.addView(image, size, size);
                // The image loads only after the ImageView has been added to the grid, using the
                // image loader from the app component.
                GuardianApplication.getInstance().getAppComponent().imageLoader().loadImage(context, ImageConfigImpl.builder().url(url).cacheStrategy(3).imageView(image).build());
            }
        }
    }

    /**
     * Finds the four child views once per inflated row, so each bind reuses them without searching
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView content;
        final Button like;
        final GridLayout images;

        ViewHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.tv_comment_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            like = (Button) itemView.findViewById(R.id.btn_comment_like);
            images = (GridLayout) itemView.findViewById(R.id.gl_comment_images);
        }
    }
}
