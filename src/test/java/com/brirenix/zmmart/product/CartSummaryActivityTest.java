/*
 * Tests the order summary over the shared cart: the grand total, each row's GST split, shipping,
 * final price and saving, the saving views after a row is reused, and that place order passes the
 * total on.
 */
package com.brirenix.zmmart.product;

import static com.brirenix.zmmart.TestSupport.product;
import static com.brirenix.zmmart.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.utility.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartSummaryActivityTest {
    @Test
    public void showsTaxSplitAndPassesGrandTotalOn() {
        CommonUtility.MyCartItems.clear();
        ProductsDto taxed = product(1, "Rice", 109, 120, 2, 10);
        // product_cost carries this line's tax rate, 18, which the expected figures below are
        // computed from.
        taxed.product_cost = 18;
        CommonUtility.MyCartItems.add(taxed);
        CommonUtility.MyCartItems.add(product(2, "Dal", 50, 40, 1, 0));
        CartSummaryActivity summary = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();

        // Grand total is price × qty plus shipping, summed over the lines: 109 × 2 + 10 + 50 × 1 =
        // 278.
        assertEquals("Grand Total :  ₹278", text(summary.getWindow().getDecorView(), R.id.grandTotal));
        RecyclerView rows = summary.findViewById(R.id.recyclerview);
        View row = rows.getChildAt(0);
        // Base price is 109 / 1.18 = 92.37, and CGST and SGST each take half of the 18%: 92.37 ×
        // 0.09 = 8.31.
        assertEquals("92.37", text(row, R.id.cartItemBasePrice));
        assertEquals("8.31", text(row, R.id.cgstAmountTxt));
        assertEquals("8.31", text(row, R.id.sgstAmountTxt));
        assertEquals("10", text(row, R.id.shippingTxt));
        assertEquals("109", text(row, R.id.finalPrice));
        // Saving is (120 − 109) × 2 = 22.0.
        assertEquals("22.0", text(row, R.id.savedAmounttxt));

        // A row that showed a line without saving is reused for one with a saving.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A fresh holder is bound first to Dal, which hides the saving, then to Rice, which must
        // show it again.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.txtYouSaved).getVisibility());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.savedAmounttxt).getVisibility());

        summary.findViewById(R.id.action_place_order).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The total travels as a double extra named grandTotal.
        assertEquals(278.0, next.getDoubleExtra("grandTotal", 0), 0);
    }
}
