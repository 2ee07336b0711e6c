/*
 * Draws a count badge in the top-right corner of whatever bounds it is given. setCount stores the
 * number and requests a redraw, and draw reads that number. The mCount field is package-private,
 * so code in this package can read it back.
 */
package com.brirenix.zmmart.notification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The cart count on a small solid circle at the top right of the icon; nothing at 0.
 */
public class BadgeDrawable extends Drawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int mCount;

    public BadgeDrawable(Context context) {
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 10 sp is converted to pixels, so the digits follow the user's font scale.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCount(int count) {
        mCount = count;
        // Without this, the host keeps showing the old number until something else redraws it.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        Rect bounds = getBounds();
        // Example: 48x48 bounds give radius 12 and a centre at (right − 12, top + 12), so the
        // circle touches the top and right edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float x = bounds.right - radius, y = bounds.top + radius;
        canvas.drawCircle(x, y, radius, mBadgePaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // centres the digits on y.
        canvas.drawText(String.valueOf(mCount), x, y - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Only part of the bounds is painted, so the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
