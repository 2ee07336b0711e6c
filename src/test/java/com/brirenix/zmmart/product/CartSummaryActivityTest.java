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
        taxed.product_cost = 18;
        CommonUtility.MyCartItems.add(taxed);
        CommonUtility.MyCartItems.add(product(2, "Dal", 50, 40, 1, 0));
        CartSummaryActivity summary = Robolectric.buildActivity(CartSummaryActivity.class).setup().get();

        assertEquals("Grand Total :  ₹278.0", text(summary.getWindow().getDecorView(), R.id.grandTotal));
        View row = ((RecyclerView) summary.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("91", text(row, R.id.cartItemBasePrice));
        assertEquals("9", text(row, R.id.cgstAmountTxt));
        assertEquals("9", text(row, R.id.sgstAmountTxt));
        assertEquals("10", text(row, R.id.shippingTxt));
        assertEquals("109", text(row, R.id.finalPrice));
        assertEquals("22.0", text(row, R.id.savedAmounttxt));

        summary.findViewById(R.id.action_place_order).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(278.0, next.getDoubleExtra("grandTotal", 0), 0);
    }
}
