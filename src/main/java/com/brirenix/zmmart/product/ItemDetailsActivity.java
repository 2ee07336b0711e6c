/*
 * Shows one product from the values passed in its launch intent and puts it into the shared cart
 * list CommonUtility.MyCartItems. onCreate reads the extras into fields, fills the views and lets
 * a spinner choose a quantity of 1 to 3. The selection is kept in selectedQty. The action button
 * copies the fields and that quantity into a new ProductsDto. With flag 1 it replaces the cart
 * entry at ImagePosition; otherwise it appends the entry and raises the cart badge count. It then
 * opens CartListActivity and closes itself. The static Instance field lets PlaceOrderActivity
 * finish this screen after an order is placed.
 */
package com.brirenix.zmmart.product;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.Models.imagesDto;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.notification.NotificationCountSetClass;
import com.brirenix.zmmart.options.CartListActivity;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;

public class ItemDetailsActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance until it is destroyed.
     */
    public static ItemDetailsActivity Instance;
    String stringImageUri, stringProdName, stringDescription,stringshortdecs;
    double prodPrice,oldPrice;
    /**
     * A flag of 1 means an existing cart entry is being edited. The ImagePosition extra then gives
     * that entry's index in the cart list.
     */
    int shipping,selectedQty,Product_Id,Qty,flag;
    double GST;
    int imagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Spinner qtySpinner;
        TextView nameText, priceText, description,oldpricetxt,shortdesctxt,shippingtxt;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        Instance=this;
        SimpleDraweeView image = (SimpleDraweeView)findViewById(R.id.image1);
        TextView actionButton = (TextView) findViewById(R.id.text_action_bottom1);
        nameText = (TextView)findViewById(R.id.nametxt);
        priceText = (TextView)findViewById(R.id.pricetxt);
        description = (TextView)findViewById(R.id.descriptionxml);
        qtySpinner = (Spinner)findViewById(R.id.qtySpinner1);
        oldpricetxt = (TextView)findViewById(R.id.txtOldPrice);
        shortdesctxt = (TextView)findViewById(R.id.txtShortDesc);
        shippingtxt = (TextView)findViewById(R.id.shippingtxt);
        Intent intent = getIntent();
        if(intent!=null){
            stringImageUri=getIntent().getStringExtra("ImageUri");
            // Defaults to 0, so an edit launched without this extra targets the first cart entry.
            imagePosition=getIntent().getIntExtra("ImagePosition",0);
            prodPrice=getIntent().getDoubleExtra("ProdPrice",0);
            stringProdName=getIntent().getStringExtra("ProdName");
            stringDescription=getIntent().getStringExtra("ProdDecs");
            oldPrice=getIntent().getDoubleExtra("ProdOldPrice",0);
            stringshortdecs=getIntent().getStringExtra("ProdShortDesc");
            // Shipping arrives as a whole number, and 0 is shown as free.
            shipping=getIntent().getIntExtra("shipping",0);
            // The GST rate, later stored in the DTO's product_cost field for the cart summary's
            // tax split.
            GST=getIntent().getDoubleExtra("GST",0);
            Product_Id=getIntent().getIntExtra("Product_Id",0);
            // A quantity already chosen for this product, used only to preselect the spinner.
            Qty=getIntent().getIntExtra("Qty",0);
            flag=getIntent().getIntExtra("flag",0);
        }

        image.setImageURI(Uri.parse(stringImageUri));
        nameText.setText(stringProdName);
        priceText.setText(String.valueOf(prodPrice));
        Drawable symbol_draw = CommonUtility.getSymbol(getBaseContext(), "₹", priceText.getTextSize(), priceText.getCurrentTextColor());
        priceText.setCompoundDrawablesWithIntrinsicBounds(symbol_draw, null, null, null);

        if (!TextUtils.isEmpty(stringDescription)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description.setText(Html.fromHtml(Html.fromHtml(stringDescription, Html.FROM_HTML_MODE_COMPACT).toString(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                description.setText(Html.fromHtml(Html.fromHtml(stringDescription).toString()));
            }
        }

        oldpricetxt.setText(String.valueOf(oldPrice));
        // Shows the old price struck through.
        oldpricetxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shortdesctxt.setText(stringshortdecs);
        // Zero shipping shows the word "Free" with no currency sign. Any other amount gets the
        // rupee symbol drawn beside it.
        if (shipping==0){
            shippingtxt.setText("Free");
        }else{
            shippingtxt.setText(String.valueOf(shipping));
            Drawable shipping_symbol_draw = CommonUtility.getSymbol(getBaseContext(), "₹", shippingtxt.getTextSize(), shippingtxt.getCurrentTextColor());
            shippingtxt.setCompoundDrawablesWithIntrinsicBounds(shipping_symbol_draw, null, null, null);
        }
        // Initializing an ArrayAdapter
        Integer[] quantity = {1,2,3};
        // The spinner offers only the quantities 1, 2 and 3.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, quantity);
        qtySpinner.setAdapter(spinnerArrayAdapter);

        if (Qty > 0) {
            // getPosition compares boxed Integers by value, so a Qty of 2 gives position 1. A Qty
            // of 0 or above 3 leaves the first entry selected.
            int spinnerPosition = spinnerArrayAdapter.getPosition(Qty);
            if (spinnerPosition != -1) {
                qtySpinner.setSelection(spinnerPosition);
            }
        }

        // registering the spinner to get the selection of quantity
        qtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // The spinner also reports its initial selection here, so selectedQty holds the shown
            // quantity before the button is pressed. It stays 0 until the first call.
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
            {
                Object item = adapter.getItemAtPosition(i);
                selectedQty=(Integer)item;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A fresh DTO built from the values read in onCreate. Only the quantity can differ
                // from what the intent supplied.
                ProductsDto prodDTO = new ProductsDto();
                prodDTO.images.add(new imagesDto(stringImageUri));
                prodDTO.price = prodPrice;
                prodDTO.old_price = oldPrice;
                prodDTO.short_description = stringshortdecs;
                prodDTO.full_description = stringDescription;
                prodDTO.name = stringProdName;
                prodDTO.additional_shipping_charge = shipping;
                prodDTO.product_cost = GST;
                prodDTO.qty=selectedQty;
                prodDTO.id= Product_Id;
                if(flag==1){
                    // The old entry is removed by index and the new one is appended, so an edited
                    // item moves to the end. For [A, B, C] and position 0, the result is [B, C,
                    // A']. The badge count is left alone because the number of entries is
                    // unchanged.
                    CommonUtility.MyCartItems.remove(imagePosition);
                    flag=0;
                    CommonUtility.MyCartItems.add(prodDTO);
                    Intent iCartList = new Intent(ItemDetailsActivity.this, CartListActivity.class);
                    startActivity(iCartList);
                    Toast.makeText(ItemDetailsActivity.this, "Item updated to cart.", Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    // Adding grows the cart by one, so the badge count is raised by one to match.
                    CommonUtility.MyCartItems.add(prodDTO);
                    Intent iCartList = new Intent(ItemDetailsActivity.this, CartListActivity.class);
                    startActivity(iCartList);
                    Toast.makeText(ItemDetailsActivity.this, "Item added to cart.", Toast.LENGTH_SHORT).show();
                    MainActivity.notificationCountCart += 1;
                    NotificationCountSetClass.setNotifyCount(MainActivity.notificationCountCart);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this screen once it is gone, unless a newer one has taken its place.
        if (Instance == this) {
            Instance = null;
        }
    }
}
