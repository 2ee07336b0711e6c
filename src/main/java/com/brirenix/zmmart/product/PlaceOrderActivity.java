/*
 * Collects delivery details, checks them one field at a time and sends the shared cart list
 * CommonUtility.MyCartItems to the server as one order through Retrofit. The order total is the
 * "grandTotal" extra passed by CartSummaryActivity. Each cart entry becomes an order item carrying
 * the product id, the quantity, the Firebase instance token and a device id string. The token
 * arrives asynchronously after onCreate. On a successful response FinishActivities closes the cart
 * screens, empties the cart, resets the badge and opens MainActivity. On an error or failure the
 * form and the cart stay as they were.
 */
package com.brirenix.zmmart.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brirenix.zmmart.Models.AddressDto;
import com.brirenix.zmmart.Models.OrderDto;
import com.brirenix.zmmart.Models.OrderRootDto;
import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.Models.order_items;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.Services.ApiUtils;
import com.brirenix.zmmart.notification.NotificationCountSetClass;
import com.brirenix.zmmart.options.CartListActivity;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceOrderActivity extends AppCompatActivity {
    Context context;
    String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
    /**
     * Filled asynchronously by the Firebase callback. It is still null if the order is sent before
     * the token arrives or if fetching it failed.
     */
    String notificationToken;
    TextView grandTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        context = this;
        final EditText txtfirstname = (EditText) findViewById(R.id.txtFirstName);
        final EditText txtlastname = (EditText) findViewById(R.id.txtLastName);
        final EditText txtcustaddress = (EditText) findViewById(R.id.txtAddress);
        final EditText txtcustmobile = (EditText) findViewById(R.id.txtMobileNo);
        final EditText txtcity = (EditText) findViewById(R.id.txtCity);
        final EditText txtzipcode = (EditText) findViewById(R.id.txtZipCode);
        final EditText txtmailid = (EditText) findViewById(R.id.txtEmailid);
        Button btnorder = (Button) findViewById(R.id.btnSubmit);
        final EditText txtLandmark = (EditText) findViewById(R.id.txtLandmark);
        final String androidId = Settings.System.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Device identifier: Android ID followed by the hardware serial
        final String deviceId = androidId + android.os.Build.SERIAL;

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed lookup leaves notificationToken null, and order items then
                        // carry null for it.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        notificationToken = task.getResult().getToken();
                    }
                });

        btnorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String custfirstname = txtfirstname.getText().toString();
                String custlastname = txtlastname.getText().toString();
                String custaddress = txtcustaddress.getText().toString();
                String custmobileno = txtcustmobile.getText().toString();
                String custcity = txtcity.getText().toString();
                String custzipcode = txtzipcode.getText().toString();
                String custemailid = txtmailid.getText().toString();
                String landmark = txtLandmark.getText().toString();

                // Checks stop at the first failing field, so only one error is shown per tap. The
                // order is first name, last name, mobile, address, city, zip code, then email.
                // Landmark is never checked, and email is checked only when something was typed.
                if (TextUtils.isEmpty(custfirstname)) {
                    txtfirstname.setError("Please enter first name.");
                    txtfirstname.requestFocus();
                } else if (TextUtils.isEmpty(custlastname)) {
                    txtlastname.setError("Please enter last name.");
                    txtlastname.requestFocus();
                } else if (TextUtils.isEmpty(custmobileno)) {
                    txtcustmobile.setError("Please enter mobile no.");
                    txtcustmobile.requestFocus();
                } else if (custmobileno.length() != 10) {
                    txtcustmobile.setError("Please enter valid mobile no.");
                    txtcustmobile.requestFocus();
                } else if (TextUtils.isEmpty(custaddress)) {
                    txtcustaddress.setError("Please enter postal address.");
                    txtcustaddress.requestFocus();
                } else if (TextUtils.isEmpty(custcity)) {
                    txtcity.setError("Please enter city name.");
                    txtcity.requestFocus();
                } else if (TextUtils.isEmpty(custzipcode)) {
                    txtzipcode.setError("Please enter zip code.");
                    txtzipcode.requestFocus();
                } else if (!TextUtils.isEmpty(custemailid) && !custemailid.matches(emailPattern)) {
                    txtmailid.setError("Please enter valid email id.");
                    txtmailid.requestFocus();
                } else {
                    // Without extras, or without the "grandTotal" key, the order total sent is 0.
                    Bundle bundle = getIntent().getExtras();
                    double total = 0;
                    if (bundle != null) {
                        total = bundle.getDouble("grandTotal");
                    }

                    // The dialog cannot be dismissed by the user, which blocks further taps until
                    // a Retrofit callback closes it.
                    final ProgressDialog progress = new ProgressDialog(context);
                    progress.setTitle("Please Wait");
                    progress.setMessage("Your order is being placed...");
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);
                    progress.show();

                    final OrderRootDto model = new OrderRootDto();
                    model.order_root = new OrderDto();
                    model.order_root.order_item_list = new ArrayList<>();
                    model.order_root.order_total = total;

                    AddressDto addressDto = new AddressDto();
                    addressDto.first_name = custfirstname;
                    addressDto.last_name = custlastname;
                    addressDto.email = custemailid;
                    addressDto.address1 = custaddress;
                    addressDto.address2 = landmark;
                    addressDto.city = custcity;
                    addressDto.zip_postal_code = custzipcode;
                    addressDto.phone_number = custmobileno;
                    model.order_root.customer_address = addressDto;

                    // Items follow the cart's order. An empty cart sends an order with an empty
                    // item list.
                    for (ProductsDto product : CommonUtility.MyCartItems) {
                        order_items itemDto = new order_items();
                        itemDto.product_id = product.id;
                        itemDto.quantity = product.qty;
                        itemDto.product_attributes = new String[]{};
                        // The same token and device id are attached to every item.
                        itemDto.attribute_description = notificationToken;
                        itemDto.checkoutAttributesXml = deviceId;

                        model.order_root.order_item_list.add(itemDto);
                    }

                    // enqueue sends the request in the background. On Android, Retrofit delivers
                    // these callbacks on the main thread, so they can touch views and show toasts.
                    ApiUtils.SetCustomerOrder().orders(model).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            progress.dismiss();
                            // A non-2xx response is reported. The form stays open and the cart
                            // stays intact.
                            if (response.isSuccessful()) {
                                Toast.makeText(PlaceOrderActivity.this, "Placed Successfully...", Toast.LENGTH_LONG).show();
                                // Runs before MainActivity starts, so the cart is already empty
                                // and the badge reset when the main screen appears.
                                FinishActivities();
                                Intent intent = new Intent(PlaceOrderActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(PlaceOrderActivity.this, "Order could not be placed (" + response.code() + ").", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // handle execution failures like no internet connectivity
                            progress.dismiss();
                            // An IOException means the request did not complete at the network
                            // level. Any other throwable, such as a failure to convert the
                            // response, takes the second branch.
                            if (t instanceof IOException) {
                                Toast.makeText(PlaceOrderActivity.this, "this is an actual network failure :( inform the user and possibly retry", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PlaceOrderActivity.this, "conversion issue! big problems :(", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Finishes each open cart-related screen through its static field, skipping any that is null.
     * It then clears the shared cart list, sets the badge count to 0 and closes this form. It is
     * called only after the server accepted the order.
     */
    private void FinishActivities() {
        if (CartSummaryActivity.Instance != null) {
            CartSummaryActivity.Instance.finish();
        }
        if (CartListActivity.Instance != null) {
            CartListActivity.Instance.finish();
        }
        if (ItemDetailsActivity.Instance != null) {
            ItemDetailsActivity.Instance.finish();
        }

        CommonUtility.MyCartItems.clear();
        MainActivity.notificationCountCart = 0;
        NotificationCountSetClass.setNotifyCount(MainActivity.notificationCountCart);
        finish();
    }
}
