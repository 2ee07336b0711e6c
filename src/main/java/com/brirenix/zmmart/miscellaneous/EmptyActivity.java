/*
 * Shows the orders placed from this device. onCreate builds a customer id from the Android ID and
 * the build serial and calls placedOrderList. placedOrderList checks connectivity and, when
 * online, asks the order service for that id through Retrofit. Its callback fills a RecyclerView
 * with PlaceOrderList_Adapter. A null body, a request failure or an exception while starting the
 * call each report (false, null), which leaves the list unset. Offline, only a toast is shown.
 */
package com.brirenix.zmmart.miscellaneous;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.Models.AllOrders;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.Services.ApiCallback;
import com.brirenix.zmmart.Services.ApiUtils;
import com.brirenix.zmmart.Services.CategoryApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyActivity extends AppCompatActivity {

    Context context;
    CategoryApiService categoryApiService;
    RecyclerView recyclerView;
    /**
     * These four views are static, so after onCreate they refer to the views of the most recently
     * created instance.
     */
    static TextView orderId, orderedDate, orderStatus, totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        context = this;

        orderId = findViewById(R.id.orderId);
        orderedDate = findViewById(R.id.orderedDate);
        orderStatus = findViewById(R.id.orderStatus);
        totalPrice = findViewById(R.id.totalPrice);

        // The id is the Android ID string with the build serial appended and no separator; the
        // order lookup is keyed on this exact string.
        String deviceId = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;

        // A null result, which every failure path sends, returns early and leaves the RecyclerView
        // without an adapter.
        placedOrderList(deviceId, context, new ApiCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                AllOrders allOrders = (AllOrders) result;
                if (allOrders == null) {
                    return;
                }
                // The list view is looked up and configured only after data arrives, so until then
                // it has no layout manager or adapter.
                recyclerView = findViewById(R.id.OrderRecylerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new PlaceOrderList_Adapter(context, allOrders.orders));
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The request is enqueued, so this method returns at once and the Retrofit callback runs later
     * with the outcome.
     */
    private void placedOrderList(String customerId, Context context, ApiCallback callback) {
        try {
            boolean isConnected = isNetworkAvailable();
            if (isConnected) {
                categoryApiService = ApiUtils.GetOrders();
                categoryApiService.GetOrdersByCustomerId(customerId).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        // The raw Callback type leaves body() untyped, so it is cast here;
                        // Retrofit gives a null body for a non-success status, which takes the
                        // else branch.
                        AllOrders allOrders = (AllOrders) response.body();

                        if (allOrders != null) {
                            callback.onResponse(true, allOrders);
                        } else {
                            Toast.makeText(context, "Record does not exist.", Toast.LENGTH_LONG).show();
                            callback.onResponse(false, null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("Exception", t.getMessage());
                        callback.onResponse(false, null);
                    }
                });
            } else {
                // On this path the callback is never called, so the caller's list stays unset.
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // Any exception while building or enqueuing the request is logged and reported to the
            // caller as a failure.
            Log.d("Exception", exception.getMessage());
            callback.onResponse(false, null);
        }
    }
}
