/*
 * Shows the pictures in a LocalMedia list as grid cells, followed by one add cell only while the
 * list holds fewer than selectMax entries. A tap on the add cell goes to the OnAddPictureListener.
 * Each picture's delete icon removes that entry from the same list the caller passed to setList
 * and redraws the grid. Neither setList nor setSelectMax notifies the RecyclerView, so the caller
 * refreshes after changing either.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalsalor.guardian.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picked pictures, each with a delete icon, followed by an "add" cell while fewer than
 * selectMax are picked.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    public interface OnAddPictureListener {
        void onAddPicture();
    }

    /**
     * Both view types use the same layout; the type only decides how onBindViewHolder fills the
     * cell.
     */
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final OnAddPictureListener listener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9 until setSelectMax is called.
     */
    private int selectMax = 9;

    public ImageGridAdapter(Context context, OnAddPictureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Keeps the caller's list itself, so a delete here also removes the picture from it. */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four cells, the last being the add cell, and nine
        // pictures give nine cells with no add cell. A list longer than selectMax is shown in
        // full.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the extra cell, so the add cell
        // is always the last one.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Holders are recycled between the two types, so the add cell hides the delete icon
            // and the picture branch clears the image click and shows the icon again.
            holder.image.setImageResource(R.drawable.bg_upload_img);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicture();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // An empty or null compressed path falls back to the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        Glide.with(context).load(path).into(holder.image);
        holder.image.setOnClickListener(null);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier deletes shift the indices.
                // The checks skip a cell that is leaving the grid and any index past the pictures.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full refresh is needed because removing a picture can also make the add
                    // cell appear.
                    notifyDataSetChanged();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_grid_image);
            delete = (ImageView) itemView.findViewById(R.id.iv_grid_delete);
        }
    }
}
