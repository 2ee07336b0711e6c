/*
 * Holds the cart list shared by every screen and renders a text symbol into a bitmap drawable
 * sized to fit it.
 */
package com.brirenix.zmmart.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brirenix.zmmart.Models.ProductsDto;

import java.util.ArrayList;
import java.util.List;

public class CommonUtility {
    /**
     * The one cart of the app, shared by all its screens.
     */
    public static List<ProductsDto> MyCartItems = new ArrayList<>();

    /**
     * The symbol drawn at the given text size and colour, sized to the text.
     */
    public static Drawable getSymbol(Context context, String symbol, float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the text's advance and height runs from ascent to descent, both rounded up;
        // Math.max(1, ...) keeps an empty symbol from asking for a zero-sized bitmap, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(symbol))),
                Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent)), Bitmap.Config.ARGB_8888);
        // ascent is negative, so drawing at y = -ascent puts the top of the tallest glyph on row
        // 0; for example, ascent −11 and descent 3 give a 14-pixel-high bitmap with its baseline
        // at 11.
        new Canvas(bitmap).drawText(symbol, 0, -metrics.ascent, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
