/*
 * Shows the cart held in CommonUtility.MyCartItems, with each item's image, price, struck-through
 * old price, shipping, saved amount and description. onCreate records the instance in Instance,
 * sets section visibility through setCartLayout from MainActivity.notificationCountCart, and
 * attaches the adapter. Removing an item edits the shared list in place, decrements that counter
 * and reruns setCartLayout, so the counter and the list size have to move together. Tapping an
 * item opens its details, and the payment button opens the summary; both close this screen.
 */
package com.brirenix.zmmart.options;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirenix.zmmart.Models.ProductsDto;
import com.brirenix.zmmart.R;
import com.brirenix.zmmart.product.CartSummaryActivity;
import com.brirenix.zmmart.product.ItemDetailsActivity;
import com.brirenix.zmmart.startup.MainActivity;
import com.brirenix.zmmart.utility.CommonUtility;

import java.util.List;

public class CartListActivity extends AppCompatActivity {
    private Context mContext;
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static CartListActivity Instance;
    TextView PaymentBtn;
    TextView grandTotalItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        mContext = this;
        Instance = this;
        PaymentBtn = (TextView) findViewById(R.id.text_action_bottom2);
        // Visibility is chosen from the shared counter, not from the list size, and runs before
        // the adapter is attached.
        setCartLayout();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter keeps the shared cart list itself, so removals made here change
        // CommonUtility.MyCartItems for the rest of the app.
        recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(recyclerView, CommonUtility.MyCartItems));

        // The adapter writes this view only from onCreateViewHolder and the remove click, both of
        // which run after onCreate returns, so it is assigned by then.
        grandTotalItems = findViewById(R.id.grandTotalItems);

        Button btnShowItemList = findViewById(R.id.btnShowItemList);
        btnShowItemList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started without finishing this screen, so going back returns to
                // the cart.
                Intent i = new Intent(CartListActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        PaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after starting the summary, so going back from the summary
                // does not return to the cart.
                Intent intent = new Intent(mContext, CartSummaryActivity.class);
                startActivity(intent);
                finish();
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

    /**
     * Any counter above zero shows the item list, payment bar and show-list button; zero or a
     * negative value shows only the empty-cart view.
     */
    protected void setCartLayout() {
        LinearLayout layout = findViewById(R.id.layout_items);
        LinearLayout layoutPayment = findViewById(R.id.layout_payment);
        LinearLayout layoutEmpty = findViewById(R.id.layout_cart_empty);
        LinearLayout Showlist = findViewById(R.id.layout_Showlist);
        if (MainActivity.notificationCountCart > 0) {
            layoutEmpty.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            layoutPayment.setVisibility(View.VISIBLE);
            Showlist.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutPayment.setVisibility(View.GONE);
            Showlist.setVisibility(View.GONE);
            Button bAddCart = (Button) findViewById(R.id.bAddNew);
            bAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing returns to whatever screen started the cart.
                    finish();
                }
            });
        }
    }

    /**
     * Adapter over the cart items. It binds each row's image, prices, description and saving, and
     * its remove click keeps the list, the total label, the counter and the layout in step.
     */
    public class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
        private List<ProductsDto> CartItems;
        double total_sum = 0.00;
        private RecyclerView mRecyclerView;

        public SimpleStringRecyclerViewAdapter(RecyclerView recyclerView, List<ProductsDto> items) {
            mRecyclerView = recyclerView;
            CartItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_cartlist_item, parent, false);
            // The total label is refreshed only when a new row view is inflated and on removal,
            // not on every bind.
            grandTotalItems.setText("Total Items : " + CartItems.size());
            return new ViewHolder(view);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // On recycling, the row's image controller is detached and the top-level drawable's
            // callback is cleared, so the reused view is no longer tied to the previous item's
            // image.
            if (holder.mImageView.getController() != null) {
                holder.mImageView.getController().onDetach();
            }
            if (holder.mImageView.getTopLevelDrawable() != null) {
                holder.mImageView.getTopLevelDrawable().setCallback(null);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Only the first image is shown. With no images, the image is cleared.
            if (CartItems.get(position).images.size() > 0) {
                // Each item's images list must be non-null; only its first entry is used.
                Uri uri = Uri.parse(CartItems.get(position).images.get(0).src);
                holder.mImageView.setImageURI(uri);
            } else {
                holder.mImageView.setImageURI((Uri) null);
            }

            holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ItemDetailsActivity.class);
                    // The extras carry the first image source, or an empty string when there is
                    // none, along with the item's fields; the GST key carries product_cost and
                    // flag is set to 1.
                    intent.putExtra("ImageUri", (CartItems.get(position).images.size() > 0) ? CartItems.get(position).images.get(0).src : "");
                    intent.putExtra("ImagePosition", position);
                    intent.putExtra("ProdPrice", CartItems.get(position).price);
                    intent.putExtra("ProdName", CartItems.get(position).name);
                    intent.putExtra("ProdDecs", CartItems.get(position).full_description);
                    intent.putExtra("ProdOldPrice", CartItems.get(position).old_price);
                    intent.putExtra("ProdShortDesc", CartItems.get(position).short_description);
                    intent.putExtra("shipping", CartItems.get(position).additional_shipping_charge);
                    intent.putExtra("GST", CartItems.get(position).product_cost);
                    intent.putExtra("Product_Id", CartItems.get(position).id);
                    intent.putExtra("Qty", CartItems.get(position).qty);
                    intent.putExtra("flag", 1);
                    v.getContext().startActivity(intent);
                    // The cart finishes after launching the details screen, which replaces it in
                    // the back stack.
                    finish();
                }
            });

            holder.mprice.setText(String.valueOf(CartItems.get(position).price));
            // The rupee sign is drawn as a left compound drawable built from the price view's text
            // size and current colour, not as part of the text.
            Drawable dr = CommonUtility.getSymbol(getBaseContext(), "₹",
                    holder.mprice.getTextSize(), holder.mprice.getCurrentTextColor());
            holder.mprice.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);

            holder.mname.setText(CartItems.get(position).name);
            holder.mQuantity.setText(String.valueOf(CartItems.get(position).qty));

            // TextUtils.isEmpty is true for null or "", and then setText is skipped, so the view
            // keeps whatever text it had.
            if (!TextUtils.isEmpty(CartItems.get(position).full_description)) {
                // API 24 and above use the flag overload of fromHtml; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // HTML is parsed twice. The first pass turns escaped markup such as
                    // "&lt;b&gt;" into "<b>" text, and the second pass renders it.
                    holder.mdesc.setText(Html.fromHtml(Html.fromHtml(CartItems.get(position).full_description, Html.FROM_HTML_MODE_COMPACT).toString(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.mdesc.setText(Html.fromHtml(Html.fromHtml(CartItems.get(position).full_description).toString()));
                }
            }
            holder.cartItemOldPrice.setText(String.valueOf(CartItems.get(position).old_price));
            // setPaintFlags replaces every paint flag on the view with strike-through alone.
            holder.cartItemOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.shippingtxt.setText(String.valueOf(CartItems.get(position).additional_shipping_charge));
            Drawable drshipping = CommonUtility.getSymbol(getBaseContext(), "₹",
                    holder.shippingtxt.getTextSize(), holder.shippingtxt.getCurrentTextColor());
            holder.shippingtxt.setCompoundDrawablesWithIntrinsicBounds(drshipping, null, null, null);

            // The saving is (old price − price) × quantity; e.g. old 120, price 100 and quantity 3
            // give 60, while equal prices give 0.
            double savedAmounttotal = (CartItems.get(position).old_price - CartItems.get(position).price) * CartItems.get(position).qty;
            // Written as a negated "> 0" so that zero, negative and NaN savings all hide the
            // saving views.
            if (!(savedAmounttotal > 0)) {
                // INVISIBLE rather than GONE keeps the saving views' space, so the row height does
                // not change.
                holder.txtYouSaved.setVisibility(View.INVISIBLE);
                holder.savedAmounttxt.setVisibility(View.INVISIBLE);
                holder.savedAmounttxt.setText("");
            } else {
                holder.txtYouSaved.setVisibility(View.VISIBLE);
                holder.savedAmounttxt.setVisibility(View.VISIBLE);
                holder.savedAmounttxt.setText(String.valueOf(savedAmounttotal));
                Drawable dr1 = CommonUtility.getSymbol(getBaseContext(), "₹",
                        holder.savedAmounttxt.getTextSize(), holder.savedAmounttxt.getCurrentTextColor());
                holder.savedAmounttxt.setCompoundDrawablesWithIntrinsicBounds(dr1, null, null, null);
            }

            holder.mLayoutRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed at the position from its bind. notifyDataSetChanged then
                    // rebinds every row, so each listener gets its new position before the next
                    // click.
                    CartItems.remove(position);
                    grandTotalItems.setText("Total Items : " + CartItems.size());
                    notifyDataSetChanged();
                    // The counter is decremented by hand to match the one removed item;
                    // setCartLayout then switches to the empty view once it reaches zero.
                    MainActivity.notificationCountCart -= 1;
                    setCartLayout();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so removals shrink the count at once.
            return CartItems.size();
        }

        /**
         * Holds the views of one layout_cartlist_item row, looked up once when the row is inflated
         * and reused on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final SimpleDraweeView mImageView;
            final LinearLayout mLayoutItem;
            final LinearLayout mLayoutRemove;
            final TextView mprice;
            final TextView mname;
            final TextView mdesc;
            final TextView mQuantity;
            final TextView savedAmounttxt;
            final TextView  shippingtxt;
            final TextView cartItemOldPrice;
            final TextView txtYouSaved;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = view.findViewById(R.id.image_cartlist);
                mLayoutItem = view.findViewById(R.id.layout_item_desc);
                mLayoutRemove = view.findViewById(R.id.layout_action1);
                mprice = view.findViewById(R.id.cartItemPrice);
                mname = view.findViewById(R.id.cartItemName);
                mdesc = view.findViewById(R.id.txtProductDecs);
                mQuantity = view.findViewById(R.id.txtQuantity);
                savedAmounttxt = view.findViewById(R.id.savedAmounttxt);
                shippingtxt = view.findViewById(R.id.shippingtxt);
                cartItemOldPrice = view.findViewById(R.id.cartItemOldPrice);
                txtYouSaved = view.findViewById(R.id.txtYouSaved);
            }
        }
    }
}
