package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Android-SpinKit's CubeGrid, which no registry here serves: a Drawable that draws a
 * 3×3 grid of grey squares in its bounds, without animation.
 */
public class CubeGrid extends Drawable {
    private final Paint paint = new Paint();

    public CubeGrid() {
        paint.setColor(Color.GRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() / 3f, h = b.height() / 3f;
        for (int i = 0; i < 9; i++) {
            float left = b.left + i % 3 * w, top = b.top + i / 3 * h;
            canvas.drawRect(left + 1, top + 1, left + w - 1, top + h - 1, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
