/*
 * Base drawable for the indicator animations. One shared anti-aliased paint carries the colour,
 * alpha and colour filter. Subclasses draw with that paint and define stop.
 */
package com.altemex.karrobot.customer1.view.loadview;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * AVLoadingIndicatorView 画的动画
 */
public abstract class Indicator extends Drawable {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        mPaint.setColor(color);
        // invalidateSelf asks the drawable's callback, the hosting view, to redraw.
        invalidateSelf();
    }

    /**
     * 停在静止的样子
     */
    public abstract void stop();

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
