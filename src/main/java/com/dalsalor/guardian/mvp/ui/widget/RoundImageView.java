/*
 * Clips the image to the oval inscribed in the view's current bounds. The path is rebuilt on every
 * draw, so size changes take effect at once.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose content is clipped to a circle (an oval when the view is not square).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * The path and rectangle are reused across draws so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // A 100 by 60 view gives an oval 100 wide and 60 tall; only a square view gives a circle.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addOval(bounds, Path.Direction.CW);
        // save and restore limit the clip to the content drawn by super.onDraw, so nothing drawn
        // on the canvas afterwards is clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
