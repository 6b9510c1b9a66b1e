// Stands in for MVPArms' ImageLoader (with its Glide strategy): loads an image config with Glide.
package com.jess.arms.http.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;

/**
 * Calls Glide directly, unlike MVPArms' ImageLoader, which hands the config to a settable loading
 * strategy.
 */
public class ImageLoader {

    public void loadImage(Context context, ImageConfigImpl config) {
        RequestOptions options = new RequestOptions()
                .placeholder(config.getPlaceholder())
                .error(config.getErrorPic())
                .diskCacheStrategy(strategy(config.getCacheStrategy()));
        Glide.with(context).load(config.getUrl()).apply(options).into(config.getImageView());
    }

    private static DiskCacheStrategy strategy(int code) {
        switch (code) {
            case 0:
                return DiskCacheStrategy.ALL;
            case 1:
                return DiskCacheStrategy.NONE;
            case 2:
                return DiskCacheStrategy.RESOURCE;
            case 3:
                return DiskCacheStrategy.DATA;
            default:
                return DiskCacheStrategy.AUTOMATIC;
        }
    }
}
