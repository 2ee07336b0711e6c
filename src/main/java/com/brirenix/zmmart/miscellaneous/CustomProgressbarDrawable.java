/*
 * Turns image-load progress into a percentage for a listener. The drawable draws nothing; its work
 * is in onLevelChange, which scales each new level to 0–100 and passes it to onUpdate when a
 * listener is set.
 */
package com.brirenix.zmmart.miscellaneous;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CustomProgressbarDrawable extends Drawable {
    private ImageDownloadListener mListener;

    public CustomProgressbarDrawable(ImageDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {


    }

    @Override
    protected boolean onLevelChange(int level) {
        // Levels run from 0 to 10000, so 2500 / 10000.0 = 0.25, times 100 gives 25, and 10000
        // gives 100; the cast truncates, so 9999 gives 99.
        int pos = (int) ((level / 10000.0) * 100);
        if (mListener != null)
            mListener.onUpdate(pos);
        return super.onLevelChange(level);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
