/*
 * Helpers shared by the Robolectric tests. They start the order stub and point ApiUtils.BASE_URL
 * at it, build the device key the app sends, pump the main looper until asynchronous work lands,
 * build cart products and read the text of a view.
 */
package com.brirenix.zmmart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.Models.imagesDto;
import com.brirenix.zmmart.Services.ApiUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.util.function.BooleanSupplier;

import orderapi.OrderApiStub;

public class TestSupport {
    /**
     * The order-API stand-in on a free port, with the app pointed at it.
     */
    public static OrderApiStub startStub() throws IOException {
        // Port 0 lets the stub take any free port, and port() reports the one it chose, so runs do
        // not collide on a fixed port.
        OrderApiStub stub = new OrderApiStub(0);
        // This must run before the screen under test makes its first call, because ApiUtils reads
        // BASE_URL when it builds each client.
        ApiUtils.BASE_URL = "http://localhost:" + stub.port() + "/";
        return stub;
    }

    /**
     * The key that the app sends as this device's customer id.
     */
    public static String deviceKey() {
        // Tests use this key to read back with stub.ordersOf what was stored for this device.
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }

    /**
     * Runs the main looper until the condition holds, as Retrofit's callbacks arrive on it.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 20 ms, so roughly 10 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Each idle runs whatever is queued on the main looper; the sleep gives the network
            // thread time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static ProductsDto product(int id, String name, double price, double oldPrice, int qty, int shipping) {
        ProductsDto product = new ProductsDto();
        product.id = id;
        product.name = name;
        product.price = price;
        product.old_price = oldPrice;
        product.qty = qty;
        product.additional_shipping_charge = shipping;
        // The name is wrapped in bold markup; the cart test still expects the plain name to be
        // shown.
        product.full_description = "<b>" + name + "</b>";
        // One image with an empty src, so code that reads images.get(0) finds an entry.
        product.images.add(new imagesDto(""));
        return product;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
