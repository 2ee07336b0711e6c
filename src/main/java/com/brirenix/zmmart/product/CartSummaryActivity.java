/*
 * Shows every entry of the shared cart list CommonUtility.MyCartItems as a row with its image,
 * description, quantity, savings, shipping and a tax split of the unit price, plus one grand total
 * for the whole cart. The adapter's constructor sums that total into the static field total and
 * writes it to grandTotal, so the grandTotal view must be found before the adapter is built. The
 * place-order button reads that total when tapped and passes it to PlaceOrderActivity as the
 * "grandTotal" extra. The static Instance field lets the back key, and PlaceOrderActivity after a
 * successful order, finish this screen from outside.
 */
package com.brirenix.zmmart.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.utility.CommonUtility;

import java.text.DecimalFormat;
import java.util.List;

public class CartSummaryActivity extends AppCompatActivity {
    Context mContext;
    /**
     * Points at the most recently created instance until it is destroyed; PlaceOrderActivity
     * finishes this screen through it after an order succeeds.
     */
    public static CartSummaryActivity Instance;
    TextView action_place_order;
    /**
     * Static and recomputed from zero each time an adapter is built. Two lines priced 50 × 2 with
     * 10 shipping and 30 × 1 with no shipping give 110 + 30 = 140.
     */
    public static double total;
    TextView grandTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_summary);
        mContext = this;
        Instance=this;

        // Looked up before the adapter is created on the next lines, because the adapter's
        // constructor writes the total into this view.
        grandTotal = (TextView) findViewById(R.id.grandTotal);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps a reference to the shared cart list and reads it on every bind. Edits
        // made elsewhere show up only when rows are rebound.
        recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(recyclerView, CommonUtility.MyCartItems));
        action_place_order = (TextView) findViewById(R.id.action_place_order);
        action_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iOrderSummary = new Intent(mContext, PlaceOrderActivity.class);
                // Sends whatever total the latest adapter computed, read at the moment of the tap.
                iOrderSummary.putExtra("grandTotal", total);
                startActivity(iOrderSummary);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the instance the static field points to, which is normally this one. The
        // call to super still runs, so the default back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FinishActivities();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        /**
         * The list given to the constructor, used as-is for the count and for every bind.
         */
        private List<ProductsDto> CartItems;

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Scratch values for the row's tax split. Each bind overwrites them.
             */
            double GSTSplit, GSTPrice, BasePrice;
            final SimpleDraweeView mImageView;
            final TextView cartItemName, txtProductDecs, txtQuantity, shippingTxt, cgstAmountTxt, sgstAmountTxt, cartItemBasePrice, finalPrice, savedAmounttxt, txtYouSaved;
            final View mView;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = (SimpleDraweeView) view.findViewById(R.id.image_cartlist);
                finalPrice = (TextView) view.findViewById(R.id.finalPrice);
                cartItemName = (TextView) view.findViewById(R.id.cartItemName);
                txtProductDecs = (TextView) view.findViewById(R.id.txtProductDecs);
                txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
                savedAmounttxt = (TextView) view.findViewById(R.id.savedAmounttxt);
                shippingTxt = (TextView) view.findViewById(R.id.shippingTxt);
                cartItemBasePrice = (TextView) view.findViewById(R.id.cartItemBasePrice);
                cgstAmountTxt = (TextView) view.findViewById(R.id.cgstAmountTxt);
                sgstAmountTxt = (TextView) view.findViewById(R.id.sgstAmountTxt);
                txtYouSaved = (TextView) view.findViewById(R.id.txtYouSaved);
            }
        }

        public SimpleStringRecyclerViewAdapter(RecyclerView recyclerView, List<ProductsDto> _items) {

            CartItems = _items;
            // Reset first, so building a new adapter never adds to the previous cart's total.
            total = 0;
            for (ProductsDto productsDto : CartItems) {
                // Shipping is added once per cart line, not multiplied by quantity. Price 40, qty
                // 3 and shipping 5 add 125.
                total += (productsDto.price * productsDto.qty) + productsDto.additional_shipping_charge;
            }
            // Prints at most two decimals and drops trailing zeros, so 140.0 shows as 140.
            grandTotal.setText("Grand Total :  ₹" + new DecimalFormat("#0.##").format(total));
        }

        @Override
        public SimpleStringRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cartsummary_item, parent, false);
            return new SimpleStringRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SimpleStringRecyclerViewAdapter.ViewHolder holder, int position) {


            // Items without images clear whatever the view showed before.
            if (CartItems.get(position).images.size() > 0) {
                Uri uri = Uri.parse(CartItems.get(position).images.get(0).src);
                holder.mImageView.setImageURI(uri);
            } else {
                holder.mImageView.setImageURI((Uri) null);
            }
            holder.cartItemName.setText(CartItems.get(position).name);
            if (!TextUtils.isEmpty(CartItems.get(position).full_description)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The description is decoded twice. The first pass turns escaped entities such
                    // as "&lt;b&gt;" into markup text, and the second renders that markup as
                    // styled text. Before API 24 the older single-argument fromHtml is used the
                    // same way.
                    holder.txtProductDecs.setText(Html.fromHtml(Html.fromHtml(CartItems.get(position).full_description, Html.FROM_HTML_MODE_COMPACT).toString(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.txtProductDecs.setText(Html.fromHtml(Html.fromHtml(CartItems.get(position).full_description).toString()));
                }
            }
            holder.txtQuantity.setText(String.valueOf(CartItems.get(position).qty));
            // The saving is the per-unit drop from the old price times quantity. Old price 120,
            // price 100 and qty 2 give 40. When the old price is zero or not above the price, the
            // result is zero or negative and both saving views are hidden.
            double saveAmount = (CartItems.get(position).old_price - CartItems.get(position).price) * CartItems.get(position).qty;
            if (saveAmount > 0) {
                holder.txtYouSaved.setVisibility(View.VISIBLE);
                holder.savedAmounttxt.setVisibility(View.VISIBLE);
                // String.valueOf prints the raw double, so 40 appears as "40.0", unlike the
                // DecimalFormat figures below.
                holder.savedAmounttxt.setText(String.valueOf(saveAmount));

                // Builds a rupee sign matched to this text view's size and colour, then places it
                // left of the text.
                Drawable symbol_draw = CommonUtility.getSymbol(getBaseContext(), "₹", holder.savedAmounttxt.getTextSize(), holder.savedAmounttxt.getCurrentTextColor());
                holder.savedAmounttxt.setCompoundDrawablesWithIntrinsicBounds(symbol_draw, null, null, null);
            } else {
                holder.txtYouSaved.setVisibility(View.INVISIBLE);
                holder.savedAmounttxt.setVisibility(View.INVISIBLE);
                holder.savedAmounttxt.setText("");
            }

            // product_cost carries the GST rate here; ItemDetailsActivity stores it there. A rate
            // of 18 gives a split of 9 for each half, and a rate of 0 makes the tax 0 and the base
            // equal to the price.
            holder.GSTSplit = (CartItems.get(position).product_cost / 2);
            // Tax is taken out of the tax-inclusive price at the full rate and halved: price 118
            // with GST 18 gives (118 − 118 × 100/118) / 2 = 9.
            holder.GSTPrice = (CartItems.get(position).price - (CartItems.get(position).price * (100 / (100 + holder.GSTSplit * 2)))) / 2;
            // Both halves come off the price, so the example gives 118 − 18 = 100.
            holder.BasePrice = CartItems.get(position).price - (holder.GSTPrice * 2);

            // One symbol drawable, sized from the CGST view, is shared by the shipping, base price
            // and both tax views.
            Drawable price_symbol_draw = CommonUtility.getSymbol(getBaseContext(), "₹", holder.cgstAmountTxt.getTextSize(), holder.cgstAmountTxt.getCurrentTextColor());

            // Shows this line's shipping charge as stored, with no formatting or multiplication.
            holder.shippingTxt.setText(String.valueOf(CartItems.get(position).additional_shipping_charge));
            holder.shippingTxt.setCompoundDrawablesWithIntrinsicBounds(price_symbol_draw, null, null, null);

            // "#0.##" prints at most two decimals and drops trailing zeros, e.g. 91.456 → 91.46,
            // 91.50 → 91.5 and 0.5 → 0.5.
            holder.cartItemBasePrice.setText(new DecimalFormat("#0.##").format(holder.BasePrice));
            holder.cartItemBasePrice.setCompoundDrawablesWithIntrinsicBounds(price_symbol_draw, null, null, null);
            // CGST and SGST show the same value, each half of the tax within one unit's price.
            holder.cgstAmountTxt.setText(new DecimalFormat("#0.##").format(holder.GSTPrice));
            holder.cgstAmountTxt.setCompoundDrawablesWithIntrinsicBounds(price_symbol_draw, null, null, null);
            holder.sgstAmountTxt.setText(new DecimalFormat("#0.##").format(holder.GSTPrice));
            holder.sgstAmountTxt.setCompoundDrawablesWithIntrinsicBounds(price_symbol_draw, null, null, null);
            // Shows the unit price, not price times quantity. The grand total is the only figure
            // that includes quantity.
            holder.finalPrice.setText(new DecimalFormat("#0.##").format(CartItems.get(position).price));
            Drawable product_price_symbol_draw = CommonUtility.getSymbol(getBaseContext(), "₹", holder.finalPrice.getTextSize(), holder.finalPrice.getCurrentTextColor());
            holder.finalPrice.setCompoundDrawablesWithIntrinsicBounds(product_price_symbol_draw, null, null, null);


        }

        @Override
        public int getItemCount() {
            // An empty cart shows no rows, and the constructor's total is then 0.
            return CartItems.size();
        }
    }

    /**
     * Finishes whichever instance the static field points to. Nothing happens if none is left.
     */
    private void FinishActivities() {
        if (Instance != null) {
            Instance.finish();
        }
    }
}
