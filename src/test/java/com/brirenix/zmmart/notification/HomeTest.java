/*
 * Starts whichever activity the manifest marks as the launcher. It checks that the cart icon's
 * badge shows the static count, that a new count shows after pause and resume, and that tapping
 * the icon opens the cart list.
 */
package com.brirenix.zmmart.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.brirenix.zmmart.R;
import com.brirenix.zmmart.options.CartListActivity;
import com.brirenix.zmmart.startup.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherShowsCountOnCartIconAndOpensCart() throws Exception {
        MainActivity.notificationCountCart = 3;
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent also checks that the home screen is the launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Lets the queued menu work run before the test looks for the icon.
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuItemView cart = home.get().findViewById(R.id.action_cart);
        assertEquals(3, badge(cart));

        // The count changed elsewhere shows when home comes back.
        home.pause();
        MainActivity.notificationCountCart = 5;
        // Resuming runs onResume, which invalidates the options menu so it is rebuilt with the new
        // count.
        home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The icon is looked up again, because the rebuilt menu may use a new view.
        cart = home.get().findViewById(R.id.action_cart);
        assertEquals(5, badge(cart));

        cart.performClick();
        assertEquals(CartListActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static int badge(ActionMenuItemView view) {
        LayerDrawable icon = (LayerDrawable) view.getItemData().getIcon();
        // The icon is a LayerDrawable whose ic_badge layer is the BadgeDrawable; mCount is
        // readable because this test shares its package.
        return ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).mCount;
    }
}
