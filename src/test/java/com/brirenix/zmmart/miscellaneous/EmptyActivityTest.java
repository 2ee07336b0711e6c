/*
 * Tests the order-history screen against a stub order API that is started before each test. Orders
 * posted for this device appear as rows with a date, total and coloured status, and the details
 * button lists their items. A device with no orders gets a toast, and offline the screen sends no
 * request. The list adapter gives each known status its own colour.
 */
package com.brirenix.zmmart.miscellaneous;

import static com.brirenix.zmmart.TestSupport.await;
import static com.brirenix.zmmart.TestSupport.deviceKey;
import static com.brirenix.zmmart.TestSupport.startStub;
import static com.brirenix.zmmart.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.Models.OrderDto;
import com.brirenix.zmmart.Models.OrderRootDto;
import com.brirenix.zmmart.Models.Orders;
import com.brirenix.zmmart.Models.order_items;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.Services.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import orderapi.OrderApiStub;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    private OrderApiStub stub;

    @Before
    public void start() throws Exception {
        // This also repoints ApiUtils.BASE_URL, so every test talks to a fresh stub with no
        // orders.
        stub = startStub();
    }

    @After
    public void stop() {
        // Frees the stub's port after each test.
        stub.stop();
    }

    /**
     * Posts an order the way PlaceOrderActivity does, one line per product id and quantity pair.
     */
    private static void post(double total, int... idAndQty) throws Exception {
        OrderRootDto model = new OrderRootDto();
        model.order_root = new OrderDto();
        model.order_root.order_total = total;
        model.order_root.order_item_list = new ArrayList<>();
        // Arguments come in pairs: post(278.0, 1, 2, 2, 1) sends product 1 with quantity 2 and
        // product 2 with quantity 1; an odd count runs past the end of the array.
        for (int i = 0; i < idAndQty.length; i += 2) {
            order_items line = new order_items();
            line.product_id = idAndQty[i];
            line.quantity = idAndQty[i + 1];
            line.product_attributes = new String[]{};
            // The device key travels in checkoutAttributesXml; the tests then find the order with
            // stub.ordersOf(deviceKey()).
            line.checkoutAttributesXml = deviceKey();
            model.order_root.order_item_list.add(line);
        }
        // execute() is synchronous, so the orders exist before the screen asks for them.
        ApiUtils.SetCustomerOrder().orders(model).execute();
    }

    @Test
    public void listsThisDevicesOrdersWithTheirItems() throws Exception {
        post(278.0, 1, 2, 2, 1);
        post(50.0, 3, 1);
        EmptyActivity history = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.OrderRecylerView);
        // The fetch is asynchronous, so the test waits until both posted orders are bound as rows.
        await(() -> rows.getChildCount() == 2);

        View row = rows.getChildAt(0);
        // The stub sets the creation time, so the expected date is taken from what it stored; the
        // first 10 characters are yyyy-MM-dd.
        LocalDate created = LocalDate.parse(stub.ordersOf(deviceKey()).get(0).get("created_on_utc").getAsString().substring(0, 10));
        assertEquals("1", text(row, R.id.orderId));
        // The date shows as day-month-year with no zero padding.
        assertEquals(created.getDayOfMonth() + "-" + created.getMonthValue() + "-" + created.getYear(), text(row, R.id.orderedDate));
        // The rupee sign and /- surround the total, which keeps the double's .0.
        assertEquals("₹278.0/-", text(row, R.id.totalPrice));
        assertEquals("Pending", text(row, R.id.orderStatus));
        assertEquals(Color.parseColor("#eec900"), ((TextView) row.findViewById(R.id.orderStatus)).getCurrentTextColor());

        // The details button opens a dialog listing each line as name (Qty: n); the names come
        // from the stub's catalogue, looked up by product id.
        row.findViewById(R.id.product_Detail_Btn).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.simpleListView);
        assertEquals("Basmati rice 5 kg (Qty: 2)", items.getAdapter().getItem(0));
        assertEquals("Toor dal 1 kg (Qty: 1)", items.getAdapter().getItem(1));
    }

    @Test
    public void deviceWithoutOrdersIsTold() throws Exception {
        // Nothing was posted, so the stub has no orders for this key.
        Robolectric.buildActivity(EmptyActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Record does not exist.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineAsksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the toast is checked without any wait, so the screen decides
        // before any request is made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(EmptyActivity.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachKnownStatusHasItsColour() {
        String[] statuses = {"Pending", "Processing", "Complete", "Cancelled"};
        String[] colours = {"#eec900", "#19efce", "#55b457", "#ff0000"};
        ArrayList<Orders> orders = new ArrayList<>();
        for (String status : statuses) {
            Orders order = new Orders();
            order.created_on_utc = "2026-03-05T10:00:00";
            order.order_status = status;
            orders.add(order);
        }
        // The adapter is driven directly, with no activity and no API call.
        PlaceOrderList_Adapter adapter = new PlaceOrderList_Adapter(RuntimeEnvironment.getApplication(), orders);
        // The FrameLayout only serves as the parent for inflating the row.
        PlaceOrderList_Adapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int i = 0; i < statuses.length; i++) {
            // One holder is rebound for every status, so each bind must set the colour itself
            // rather than rely on a fresh view.
            adapter.onBindViewHolder(holder, i);
            assertEquals(statuses[i], Color.parseColor(colours[i]), holder.orderStatus.getCurrentTextColor());
        }
        // Checked after the last bind: 2026-03-05T10:00:00 becomes 5-3-2026.
        assertEquals("5-3-2026", holder.orderedDate.getText().toString());
    }
}
