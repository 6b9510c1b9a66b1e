// Stands in for MVPArms' ImageConfigImpl: what to load, the placeholder and error images, the disk
// cache strategy and the target view, built with o().
package com.jess.arms.http.a.a;

import android.widget.ImageView;

public class i {
    private final String url;
    private final int placeholder;
    private final int errorPic;
    private final int cacheStrategy;
    private final ImageView imageView;

    private i(Builder builder) {
        this.url = builder.url;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.cacheStrategy = builder.cacheStrategy;
        this.imageView = builder.imageView;
    }

    // builder
    public static Builder o() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    /** 0 all, 1 none, 2 resource, 3 data, 4 automatic (Glide's DiskCacheStrategy). */
    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public static final class Builder {
        private String url;
        private int placeholder;
        private int errorPic;
        private int cacheStrategy;
        private ImageView imageView;

        private Builder() {
        }

        // url
        public Builder a(String url) {
            this.url = url;
            return this;
        }

        // placeholder
        public Builder a(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        // errorPic
        public Builder b(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        // cacheStrategy
        public Builder c(int cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        // imageView
        public Builder a(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        // build
        public i a() {
            return new i(this);
        }
    }
}
