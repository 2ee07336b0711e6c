/*
 * Binds one row per order: its id, the creation date reformatted as day-month-year, the total with
 * a rupee sign and a "/-" suffix, and the status text coloured by its value. Each row's detail
 * button opens a dialog that lists that order's products as "name (Qty: n)" lines. The orders list
 * is kept by reference, and getItemCount reads its current size.
 */
package com.brirenix.zmmart.miscellaneous;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirenix.zmmart.Models.Orders;
import com.brirenix.zmmart.Models.order_items;
import com.brirenix.zmmart.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderList_Adapter extends RecyclerView.Adapter<PlaceOrderList_Adapter.ViewHolder> {
    Context context;

    List<Orders> orders;
    static List<order_items> order_items_model;

    public PlaceOrderList_Adapter(Context context, List<Orders> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.placedorderhistory_recycleview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.orderId.setText(String.valueOf(orders.get(position).id));

        // created_on_utc is "year-month-dayT...", shown as "day-month-year"
        String[] dateStr = String.valueOf(orders.get(position).created_on_utc).split("-");
        // Parsing as int drops leading zeros, so a month part of "03" shows as 3. A value with
        // fewer than two "-" throws an index error. A non-numeric part, including the text "null"
        // that String.valueOf gives for a null field, throws NumberFormatException.
        int year = Integer.parseInt(dateStr[0]);
        int month = Integer.parseInt(dateStr[1]);
        int day = Integer.parseInt(dateStr[2].split("T")[0]);
        String orderedOn = day + "-" + month + "-" + year;
        holder.orderedDate.setText(orderedOn);

        // The total is joined in its plain string form, with no rounding or number formatting.
        String priceWithSymbol = "₹" + orders.get(position).order_total + "/-";
        holder.totalPrice.setText(priceWithSymbol);

        String status = String.valueOf(orders.get(position).order_status);

        // Only these four exact, case-sensitive strings set a colour; any other status keeps the
        // text colour the view already has, which on a reused view is the one set for an earlier
        // row.
        if (status.equals("Pending")) {
            holder.orderStatus.setTextColor(Color.parseColor("#eec900"));
        } else if (status.equals("Processing")) {
            holder.orderStatus.setTextColor(Color.parseColor("#19efce"));
        } else if (status.equals("Complete")) {
            holder.orderStatus.setTextColor(Color.parseColor("#55b457"));
        } else if (status.equals("Cancelled")) {
            holder.orderStatus.setTextColor(Color.parseColor("#ff0000"));
        }
        holder.orderStatus.setText(status);

        // This static field is overwritten on every bind, so it holds the items of the last bound
        // row. The click handler reads orders.get(position) instead.
        order_items_model = orders.get(position).order_items;
        // Each bind sets a new listener, replacing the one from the view's previous binding; it
        // uses the position of this bind.
        holder.product_Detail_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> proList = new ArrayList<>();
                // A null item list makes the click do nothing; an empty but non-null list still
                // opens the dialog, with no rows.
                if (orders.get(position).order_items != null) {
                    for (int k = 0; k < orders.get(position).order_items.size(); k++) {
                        // Each line joins the product name and quantity, e.g. a name "Rice" with
                        // quantity 2 gives "Rice (Qty: 2)".
                        proList.add(orders.get(position).order_items.get(k).product.name + " (Qty: " + orders.get(position).order_items.get(k).quantity + ")");
                    }

                    // The dialog is built from the clicked view's context rather than the
                    // adapter's stored one.
                    Dialog dialog = new Dialog(view.getContext());
                    dialog.setContentView(R.layout.activity_orderedprodudt_details);
                    dialog.setTitle("Title...");

                    // list the ordered products in the dialog
                    ListView lv = (ListView) dialog.findViewById(R.id.simpleListView);
                    ArrayAdapter arrayAdapter;
                    // Each string is placed in the ProdInfo text view of one listview_adaptor row.
                    arrayAdapter = new ArrayAdapter(view.getContext(), R.layout.listview_adaptor, R.id.ProdInfo, proList);
                    //set arrayAdapter
                    lv.setAdapter(arrayAdapter);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, so that list must not be null.
        return orders.size();
    }

    //***************************************View Holder Class*******************************
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderId, orderedDate, orderStatus, totalPrice;
        RecyclerView proOrderRecylerView;
        Button product_Detail_Btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.orderId);
            orderedDate = itemView.findViewById(R.id.orderedDate);
            orderStatus = itemView.findViewById(R.id.orderStatus);
            totalPrice = itemView.findViewById(R.id.totalPrice);
            product_Detail_Btn = itemView.findViewById(R.id.product_Detail_Btn);
        }
    }
}
