/*
 * Tests the cart screen over the shared cart list. Each row shows the name, description, prices,
 * quantity, shipping and saving. Removing every line empties the list, sets the badge count to
 * zero and swaps the payment bar for the empty-cart view. Checkout opens the summary.
 */
package com.brirenix.zmmart.options;

import static com.brirenix.zmmart.TestSupport.product;
import static com.brirenix.zmmart.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.R;
import com.brirenix.zmmart.product.CartSummaryActivity;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartListActivityTest {
    @Before
    public void twoLines() {
        // The cart is a static list, so each test resets it and sets the badge count to match.
        CommonUtility.MyCartItems.clear();
        CommonUtility.MyCartItems.add(product(1, "Rice", 100, 120, 3, 0));
        CommonUtility.MyCartItems.add(product(2, "Dal", 50, 40, 1, 10));
        MainActivity.notificationCountCart = 2;
    }

    @Test
    public void rowsShowLinesAndRemovingLastShowsEmptyCart() {
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recyclerview);
        // Rice costs less than its old price, so it has a saving; Dal costs more than its old
        // price, so it has none.
        View saving = rows.getChildAt(0), loss = rows.getChildAt(1);
        assertEquals("Total Items : 2", text(cart.getWindow().getDecorView(), R.id.grandTotalItems));
        assertEquals("Rice", text(saving, R.id.cartItemName));
        // The row shows Rice rather than the bold markup that product() stored, so the description
        // is rendered, not shown raw.
        assertEquals("Rice", text(saving, R.id.txtProductDecs));
        assertEquals("100.0", text(saving, R.id.cartItemPrice));
        assertEquals("120.0", text(saving, R.id.cartItemOldPrice));
        assertEquals("3", text(saving, R.id.txtQuantity));
        // Saving is (old price − price) × qty: (120 − 100) × 3 = 60.0.
        assertEquals("60.0", text(saving, R.id.savedAmounttxt));
        assertEquals(View.VISIBLE, saving.findViewById(R.id.txtYouSaved).getVisibility());
        assertEquals("10", text(loss, R.id.shippingtxt));
        // With no saving the label is INVISIBLE rather than GONE, so it still takes up its space
        // in the row.
        assertEquals(View.INVISIBLE, loss.findViewById(R.id.txtYouSaved).getVisibility());

        loss.findViewById(R.id.layout_action1).performClick();
        // After the first removal, the remaining Rice row is child 0.
        rows.getChildAt(0).findViewById(R.id.layout_action1).performClick();
        assertTrue(CommonUtility.MyCartItems.isEmpty());
        assertEquals(0, MainActivity.notificationCountCart);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_cart_empty).getVisibility());
        // With nothing left, the payment bar is GONE and the empty-cart layout is shown; bAddNew
        // only finishes the screen.
        assertEquals(View.GONE, cart.findViewById(R.id.layout_payment).getVisibility());
        cart.findViewById(R.id.bAddNew).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void checkoutOpensSummaryAndClosesCart() {
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // Checkout starts the summary and finishes the cart screen.
        cart.findViewById(R.id.text_action_bottom2).performClick();
        assertEquals(CartSummaryActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }
}
