/*
 * Tests the checkout form against the stub order API. A bad field shows an error and nothing is
 * posted. A valid form posts the whole cart with the total it was given, then empties the cart and
 * returns home. When the server cannot be reached or refuses the order, the cart and the screen
 * stay as they were.
 */
package com.brirenix.zmmart.product;

import static com.brirenix.zmmart.TestSupport.await;
import static com.brirenix.zmmart.TestSupport.deviceKey;
import static com.brirenix.zmmart.TestSupport.product;
import static com.brirenix.zmmart.TestSupport.startStub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.brirenix.zmmart.R;
import com.brirenix.zmmart.Services.ApiUtils;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import orderapi.OrderApiStub;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {
    private OrderApiStub stub;
    private PlaceOrderActivity form;

    @Before
    public void twoLinesInCart() throws Exception {
        // The stub starts first, so BASE_URL points at it before the form exists.
        stub = startStub();
        CommonUtility.MyCartItems.clear();
        CommonUtility.MyCartItems.add(product(1, "Rice", 100, 120, 2, 0));
        CommonUtility.MyCartItems.add(product(3, "Oil", 50, 40, 1, 10));
        MainActivity.notificationCountCart = 2;
        // The grand total arrives as an extra, as the summary screen sends it; the cart adds up to
        // the same figure, 100 × 2 + 50 + 10 = 260.
        form = Robolectric.buildActivity(PlaceOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("grandTotal", 260.0))
                .setup().get();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Sets the field and returns it, so a test can check its error afterwards.
     */
    private EditText fill(int id, String text) {
        EditText field = form.findViewById(id);
        field.setText(text);
        return field;
    }

    private EditText fillGoodForm() {
        fill(R.id.txtFirstName, "Asha");
        fill(R.id.txtLastName, "Rao");
        fill(R.id.txtAddress, "12 Main Road");
        fill(R.id.txtCity, "Pune");
        fill(R.id.txtZipCode, "411001");
        // Mixed case, dots and a hyphen in the domain show that such an address is accepted.
        fill(R.id.txtEmailid, "Asha.Rao@Mail.My-Shop.co.in");
        // Ten digits; the mobile field is returned so a test can spoil it.
        return fill(R.id.txtMobileNo, "9876543210");
    }

    @Test
    public void formMistakeShowsErrorOnFieldAndPostsNothing() {
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter first name.", ((EditText) form.findViewById(R.id.txtFirstName)).getError().toString());

        EditText mobile = fillGoodForm();
        // Nine digits should be rejected.
        mobile.setText("987654321");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid mobile no.", mobile.getError().toString());
        // The invalid field also takes the focus.
        assertTrue(mobile.hasFocus());
        // No dialog means no progress was shown, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodFormPlacesWholeCartAndEmptiesIt() throws Exception {
        fillGoodForm();
        form.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes in the asynchronous success callback, so the test waits for that.
        await(() -> form.isFinishing());

        List<JsonObject> orders = stub.ordersOf(deviceKey());
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(260.0, order.get("order_total").getAsDouble(), 0);
        // Both cart lines become order items, and the stub fills in each item's product, so the
        // second item carries the catalogue name of product 3.
        assertEquals(2, order.getAsJsonArray("order_items").size());
        assertEquals(2, order.getAsJsonArray("order_items").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("Sunflower oil 1 l", order.getAsJsonArray("order_items").get(1).getAsJsonObject()
                .getAsJsonObject("product").get("name").getAsString());
        assertEquals("Placed Successfully...", ShadowToast.getTextOfLatestToast());
        // On success the cart and the count are reset and the home screen is started.
        assertTrue(CommonUtility.MyCartItems.isEmpty());
        assertEquals(0, MainActivity.notificationCountCart);
        assertEquals(MainActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsNetworkFailureAndKeepsCart() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiUtils.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/";
        }
        fillGoodForm();
        form.findViewById(R.id.btnSubmit).performClick();
        // The failure arrives in the callback, so the test waits for its toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("this is an actual network failure :( inform the user and possibly retry",
                ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommonUtility.MyCartItems.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusedOrderIsReportedAndKeepsCart() throws Exception {
        CommonUtility.MyCartItems.get(0).id = 9; // not in the stand-in's catalogue: 400
        fillGoodForm();
        form.findViewById(R.id.btnSubmit).performClick();
        // Taken right after the click: this is the progress dialog the screen shows while the
        // order is being posted.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());

        // The toast includes the HTTP status code.
        assertEquals("Order could not be placed (400).", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommonUtility.MyCartItems.size());
        assertFalse(form.isFinishing());
    }
}
