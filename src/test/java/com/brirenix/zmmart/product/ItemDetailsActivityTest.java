/*
 * Tests the product detail screen. Adding a product puts a cart line with the chosen quantity and
 * descriptions, raises the badge count and opens the cart. Opening the screen from a cart row and
 * pressing the button replaces that row in place without changing the count.
 */
package com.brirenix.zmmart.product;

import static com.brirenix.zmmart.TestSupport.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.options.CartListActivity;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest {
    @Before
    public void emptyCart() {
        // The static cart and count are cleared so each test starts empty.
        CommonUtility.MyCartItems.clear();
        MainActivity.notificationCountCart = 0;
    }

    /**
     * Picks the quantity at that position and presses the button.
     */
    private static ItemDetailsActivity pickAndPress(Intent intent, int position) {
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        ((Spinner) details.findViewById(R.id.qtySpinner1)).setSelection(position);
        // The spinner's selection reaches its listener through the main looper, so the looper is
        // idled before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.text_action_bottom1).performClick();
        return details;
    }

    @Test
    public void addPutsProductWithQuantityInCartAndOpensIt() {
        // These extras describe a new product; shipping 0 should be shown as Free.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class)
                .putExtra("ImageUri", "").putExtra("ProdPrice", 100.0).putExtra("ProdName", "Rice")
                .putExtra("ProdDecs", "Long text").putExtra("ProdOldPrice", 120.0)
                .putExtra("ProdShortDesc", "Short").putExtra("shipping", 0).putExtra("GST", 18.0)
                .putExtra("Product_Id", 1);
        // Position 1 gives quantity 2, because the spinner lists quantities starting at 1.
        ItemDetailsActivity details = pickAndPress(intent, 1);

        assertEquals("Free", ((TextView) details.findViewById(R.id.shippingtxt)).getText().toString());
        assertEquals(1, CommonUtility.MyCartItems.size());
        ProductsDto line = CommonUtility.MyCartItems.get(0);
        assertEquals("Rice", line.name);
        assertEquals(2, line.qty);
        assertEquals("Short", line.short_description);
        assertEquals("Long text", line.full_description);
        // One distinct line counts as 1 on the badge.
        assertEquals(1, MainActivity.notificationCountCart);
        assertEquals(CartListActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Item added to cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingSecondLineReplacesItAndKeepsCount() {
        ProductsDto first = product(1, "Rice", 100, 120, 1, 0);
        CommonUtility.MyCartItems.add(first);
        CommonUtility.MyCartItems.add(product(2, "Dal", 50, 40, 1, 10));
        MainActivity.notificationCountCart = 2;
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recyclerview);
        // Tapping a row's description opens the detail screen for that line; the intent it started
        // is reused below.
        rows.getChildAt(1).findViewById(R.id.layout_item_desc).performClick();

        // Position 2 gives quantity 3.
        pickAndPress(shadowOf(cart).getNextStartedActivity(), 2);

        assertEquals(2, CommonUtility.MyCartItems.size());
        // assertSame shows the first line is the very same object, so only index 1 was replaced.
        assertSame(first, CommonUtility.MyCartItems.get(0));
        assertEquals("Dal", CommonUtility.MyCartItems.get(1).name);
        assertEquals(3, CommonUtility.MyCartItems.get(1).qty);
        // Replacing a line leaves the count at 2.
        assertEquals(2, MainActivity.notificationCountCart);
        assertEquals("Item updated to cart.", ShadowToast.getTextOfLatestToast());
    }
}
