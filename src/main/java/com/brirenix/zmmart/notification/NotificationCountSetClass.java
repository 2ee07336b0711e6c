/*
 * Puts a count badge on a menu item's icon. setAddToCart casts the icon to LayerDrawable, so the
 * item's icon must be layered, and hands it to SetNotificationCount.setBadgeCount. setNotifyCount
 * returns its argument unchanged.
 */
package com.brirenix.zmmart.notification;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationCountSetClass extends AppCompatActivity {
    private static LayerDrawable icon;

    public static void setAddToCart(Context context, MenuItem item, int countNotifications) {
        icon = (LayerDrawable) item.getIcon();
        SetNotificationCount.setBadgeCount(context, icon, setNotifyCount(countNotifications));
    }

    public static int setNotifyCount(int count) {
        return count;
    }
}
