/*
 * Home screen. It builds the action bar menu with a badge taken from the static cart count and
 * rebuilds that menu on every resume. It sends the cart and orders items to their screens.
 */
package com.brirenix.zmmart.startup;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.brirenix.zmmart.R;
import com.brirenix.zmmart.miscellaneous.EmptyActivity;
import com.brirenix.zmmart.notification.NotificationCountSetClass;
import com.brirenix.zmmart.options.CartListActivity;

/**
 * Home: its action bar has the cart icon with the count, and the order history.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The number shown on the cart icon.
     */
    public static int notificationCountCart = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The count may have changed on another screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The count is read only when the menu is built, so a later change shows only after the
        // menu is rebuilt.
        NotificationCountSetClass.setAddToCart(this, menu.findItem(R.id.action_cart), notificationCountCart);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_cart) {
            startActivity(new Intent(this, CartListActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_orders) {
            // The orders item opens EmptyActivity, which the tests show listing this device's past
            // orders.
            startActivity(new Intent(this, EmptyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
