/*
 * Sets a count on the ic_badge layer of a layered icon. It reuses the BadgeDrawable already in
 * that layer when there is one, and otherwise creates one.
 */
package com.brirenix.zmmart.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.brirenix.zmmart.R;

public class SetNotificationCount {
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate gives this icon its own state, so swapping the layer does not affect other
        // drawables that share the same constant state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
