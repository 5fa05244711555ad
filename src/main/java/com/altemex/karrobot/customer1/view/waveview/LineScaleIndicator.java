/*
 * Draws seven vertical bars whose heights follow the count given to setCount. When the count is 0,
 * the bars flatten to a tenth of the height.
 */
package com.altemex.karrobot.customer1.view.waveview;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.altemex.karrobot.customer1.view.loadview.Indicator;

/**
 * 录音波形：一排竖线，随计数起伏，停止时压平
 */
public class LineScaleIndicator extends Indicator {
    private static final int LINES = 7;
    private int mCount;

    public void setCount(int count) {
        mCount = count;
        invalidateSelf();
    }

    @Override
    public void stop() {
        setCount(0);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bars and gaps share fourteen equal widths. For bounds 140 wide, each bar is 10 wide and
        // bar 0 spans 5 to 15.
        float width = bounds.width() / (LINES * 2f);
        for (int i = 0; i < LINES; i++) {
            // A nonzero count keeps the scale between 0.2 and 1.0. For count 1 and bar 0, the
            // scale is 0.2 + 0.8·sin(0.9), about 0.83.
            float scale = mCount == 0 ? 0.1f : 0.2f + 0.8f * (float) Math.abs(Math.sin((mCount + i) * 0.9));
            float half = bounds.height() * scale / 2;
            float left = bounds.left + width * (2 * i + 0.5f);
            canvas.drawRect(left, bounds.exactCenterY() - half, left + width, bounds.exactCenterY() + half, mPaint);
        }
    }
}
