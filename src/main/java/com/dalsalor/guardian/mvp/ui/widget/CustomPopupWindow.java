/*
 * Wraps a PopupWindow whose size, focus, outside touch, background and animation come from the
 * Builder. After applying those settings, the constructor passes the content view to the builder's
 * listener so the caller can wire its child views. The builder needs contentView and
 * customListener set before build(), because the constructor uses both. show() finds the Activity
 * behind the content view and centres the popup over that activity's decor view.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through a builder; show() centres it on the content view's activity.
 */
public class CustomPopupWindow extends PopupWindow {

    private final View contentView;

    private CustomPopupWindow(Builder builder) {
        // Each false wrap flag becomes MATCH_PARENT, and both flags start false, so an untouched
        // builder gives a popup that matches its parent in both directions.
        super(builder.contentView,
                builder.isWidthWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.isHeightWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.isFocus);
        this.contentView = builder.contentView;
        setOutsideTouchable(builder.isOutsideTouch);
        setBackgroundDrawable(builder.backgroundDrawable);
        setAnimationStyle(builder.animationStyle);
        // The listener runs last, after all window settings are applied.
        builder.listener.initPopupView(contentView);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Shows the popup at the centre of the decor view of the activity the content view belongs to. */
    public void show() {
        Context context = contentView.getContext();
        // Each ContextWrapper layer is unwrapped until an Activity is reached. The cast below
        // therefore needs the content view to have been inflated from a context that leads to an
        // Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View parent = ((Activity) context).getWindow().getDecorView();
        // CENTER gravity with zero offsets places the popup in the middle of the activity window.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    public static final class Builder {
        private View contentView;
        private CustomPopupWindowListener listener;
        // -1 is PopupWindow's own default animation.
        private int animationStyle = -1;
        private boolean isHeightWrap;
        private boolean isWidthWrap;
        /**
         * By default the popup is focusable and accepts outside touches.
         */
        private boolean isFocus = true;
        private boolean isOutsideTouch = true;
        private Drawable backgroundDrawable;

        private Builder() {
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder customListener(CustomPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder animationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder isHeightWrap(boolean isHeightWrap) {
            this.isHeightWrap = isHeightWrap;
            return this;
        }

        public Builder isWidthWrap(boolean isWidthWrap) {
            this.isWidthWrap = isWidthWrap;
            return this;
        }

        public Builder isFocus(boolean isFocus) {
            this.isFocus = isFocus;
            return this;
        }

        public Builder isOutsideTouch(boolean isOutsideTouch) {
            this.isOutsideTouch = isOutsideTouch;
            return this;
        }

        public Builder backgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
