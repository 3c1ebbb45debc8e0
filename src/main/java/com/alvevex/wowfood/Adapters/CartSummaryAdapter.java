/*
 * Shows the cart's order lines in a RecyclerView, one cart_summary_item row per OrderItem in the
 * list given to the constructor. onCreateViewHolder inflates a row, and MyViewHolder looks up its
 * name, price and quantity views once. onBindViewHolder then fills those views from the order line
 * at the bound position. The adapter keeps the caller's list reference, so getItemCount reports
 * whatever that list holds when the RecyclerView asks.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Model.ResponseModel.ItemSub;
import com.alvevex.wowfood.Model.ResponseModel.OrderItem;
import com.alvevex.wowfood.R;

import java.util.List;

public class CartSummaryAdapter extends RecyclerView.Adapter<CartSummaryAdapter.MyViewHolder> {

    private Context mContext;
    private ImageView ivWishList;
    private LinearLayout llHsvView;
    LinearLayout  llMain;
    private HorizontalScrollView hsvNew;
    private int itemQty;
    List<OrderItem> orderItems;

    AddToCart addToCart;


    public CartSummaryAdapter(Context mContext, List<OrderItem> orderItems) {
        this.mContext = mContext;
        this.orderItems = orderItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_summary_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // When the order line or its nested item is null, no text is set on the row.
        if (orderItems.get(position) != null) {
            if (orderItems.get(position).getItems() != null) {
                // The line total is unit price times quantity, rounded to three decimals, after an
                // "OMR " prefix. For example, a price of 2.1 and a quantity of 3 shows 6.3.
                holder.tvPrice.setText("OMR " + String.valueOf(Math.round(orderItems.get(position).getItems().getPrice() * orderItems.get(position).getItemQty() * 1000) / 1000.0));
                holder.txtItemQuantity.setText(String.valueOf(orderItems.get(position).getItemQty()));
                // Only the first sub entry supplies the name; with a null or empty sub list the
                // name view is not set.
                if (orderItems.get(position).getItems().getItemSub() != null && orderItems.get(position).getItems().getItemSub().size() > 0) {
                    holder.tvItemName.setText(orderItems.get(position).getItems().getItemSub().get(0).getName());
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        // There is one row per order line, counting null entries, which bind no text.
        return orderItems.size();
    }

    /**
     * Caches the three text views so that binding a recycled row needs no further findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName, tvPrice,txtItemQuantity;


        public MyViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvPrice = view.findViewById(R.id.tv_price);
            txtItemQuantity = view.findViewById(R.id.tv_quantity);

        }
    }
}
