/*
 * A view that draws one Indicator drawable stretched to its full size. It registers itself as the
 * drawable's callback so the indicator's changes redraw the view.
 */
package com.altemex.karrobot.customer1.view.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示一个 Indicator
 */
public class AVLoadingIndicatorView extends View {
    private Indicator mIndicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(Indicator indicator) {
        mIndicator = indicator;
        // Without this callback, the indicator's invalidateSelf would reach no view.
        indicator.setCallback(this);
        invalidate();
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void setIndicatorColor(int color) {
        // Requires setIndicator to have been called first, because mIndicator starts out null.
        mIndicator.setColor(color);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View accepts invalidation only from drawables for which this returns true.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndicator != null) {
            mIndicator.setBounds(0, 0, getWidth(), getHeight());
            mIndicator.draw(canvas);
        }
    }
}
