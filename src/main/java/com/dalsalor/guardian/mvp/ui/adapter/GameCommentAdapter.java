package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows: nickname, text, and a like button showing the like count.
 */
public class GameCommentAdapter extends RecyclerView.Adapter<GameCommentAdapter.ViewHolder> {

    public interface OnLikeListener {
        void onLike(AllGameCommentResult.Result.Comment comment);
    }

    private final Context context;
    private final OnLikeListener listener;
    private final List<AllGameCommentResult.Result.Comment> comments = new ArrayList<>();

    public GameCommentAdapter(Context context, OnLikeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setComments(List<AllGameCommentResult.Result.Comment> list) {
        comments.clear();
        addComments(list);
    }

    public void addComments(List<AllGameCommentResult.Result.Comment> list) {
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllGameCommentResult.Result.Comment comment = comments.get(position);
        holder.nickname.setText(comment.getNickname());
        holder.content.setText(comment.getContent());
        holder.like.setText(context.getString(R.string.gu_like, comment.getLikeCount()));
        holder.like.setOnClickListener(v -> listener.onLike(comment));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView content;
        final Button like;

        ViewHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.tv_comment_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            like = (Button) itemView.findViewById(R.id.btn_comment_like);
        }
    }
}
