/*
 * Renders cart lines (OrderItem) in a RecyclerView and routes every change through
 * AddToCart.cartUpdate(item, quantity, position). Plus and minus pass the quantity one up or down,
 * the close icon passes 0, and the wishlist heart passes -3. Before each quantity change, the
 * shared "cart_count" preference is adjusted by the same delta, so the stored count and the
 * requested quantities move together. The adapter changes no quantities itself and leaves updating
 * the list and rebinding to the receiver. Display data comes from the nested item: its first
 * image, its first sub-entry's name and details, and its wishlist flag.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Model.ResponseModel.OrderItem;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.MyViewHolder> {

    private Context mContext;
    List<OrderItem> orderItems;
    AddToCart addToCart;


    public MyCartAdapter(Context mContext, List<OrderItem> orderItems, AddToCart addToCart){
        this.mContext = mContext;
        this.orderItems = orderItems;
        this.addToCart = addToCart;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItem, ivClose;
        private TextView tvPrice, tvItemName, tvItemDetails;
        private Button btnQtyAdd, btnQtySubtract;
        private TextView txtItemQuantity;
        private ImageView ivWishList;

        public MyViewHolder(View view){
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            ivClose = view.findViewById(R.id.iv_close);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvItemDetails = view.findViewById(R.id.tv_item_description);
            tvPrice = view.findViewById(R.id.tv_price);
            txtItemQuantity = view.findViewById(R.id.txtItemQuantity);
            btnQtyAdd = view.findViewById(R.id.btnQtyAdd);
            btnQtySubtract = view.findViewById(R.id.btnQtySubtract);
            ivWishList = view.findViewById(R.id.iv_wish_list);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);
        return new MyCartAdapter.MyViewHolder(view);
    }

    LinearLayout llMain;
    private HorizontalScrollView hsvNew;
    private LinearLayout llHsvView;
    private int itemQty;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Content is filled only when both the line and its nested item exist; the click listeners
        // below are attached either way.
        if(orderItems.get(position) != null && orderItems.get(position).getItems() != null) {

            if(orderItems.get(position) != null && orderItems.get(position).getItems() != null &&
                    orderItems.get(position).getItems().getItemImages() != null &&
                    orderItems.get(position).getItems().getItemImages().size() > 0){

                // Only the first image is loaded; when the image list is null or empty, Glide is
                // not called and the view keeps whatever the recycled holder last showed.
                Glide.with(mContext).
                        load(orderItems.get(position).getItems().getItemImages().get(0).getUrl()).
                        into(holder.ivItem);

            }

            // The line total (unit price times quantity) is rounded to the baisa, three decimals,
            // before "OMR " is prepended, so 2.1 times 3 shows 6.3.
            holder.tvPrice.setText("OMR " + Math.round(orderItems.get(position).getItems().getPrice()
                    * orderItems.get(position).getItemQty() * 1000) / 1000.0);

            // The quantity is shown as stored; the price above already multiplies by it.
            holder.txtItemQuantity.setText(String.valueOf(orderItems.get(position).getItemQty()));

            // Name and details come from the first sub-entry only; with none, the text views keep
            // their previous content.
            if(orderItems.get(position).getItems().getItemSub() != null &&
                    orderItems.get(position).getItems().getItemSub().size() > 0){
                holder.tvItemName.setText(orderItems.get(position).getItems().getItemSub().get(0).getName());
                holder.tvItemDetails.setText(orderItems.get(position).getItems().getItemSub().get(0).getDetails());
            }

            // Flag 1 shows the filled heart and any other value the outline; with no wishlist data
            // the icon is left as it was.
            if (orderItems.get(position).getItems().getItem_wishlist() != null) {
                if (orderItems.get(position).getItems().getItem_wishlist().getItem_exists() == 1) {
                    holder.ivWishList.setImageResource(R.drawable.ic_heart_);
                } else {
                    holder.ivWishList.setImageResource(R.drawable.ic_wish_list);
                }
            }
        }

        holder.btnQtyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored count changes here, before and apart from cartUpdate: a count of 4
                // becomes 5, and the request carries the line's quantity plus one.
                int count = SharedPreferenceUtils.getInt(mContext, "cart_count");
                count = count + 1;
                SharedPreferenceUtils.setInt(mContext, "cart_count", count);

                addToCart.cartUpdate(orderItems.get(position),
                        orderItems.get(position).getItemQty() + 1 , position);
            }
        });

        holder.btnQtySubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This mirrors the plus button with minus one; a line at quantity 1 sends 0, the
                // same value the close icon sends.
                int count = SharedPreferenceUtils.getInt(mContext, "cart_count");
                count = count - 1;
                SharedPreferenceUtils.setInt(mContext, "cart_count", count);

                addToCart.cartUpdate(orderItems.get(position),
                        orderItems.get(position).getItemQty() - 1 , position);
            }
        });

        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing a line takes its whole quantity off the stored count: with count 7 and
                // quantity 3 the count becomes 4, and cartUpdate gets 0.
                int count = SharedPreferenceUtils.getInt(mContext, "cart_count");
                count = count - orderItems.get(position).getItemQty();
                SharedPreferenceUtils.setInt(mContext, "cart_count", count);

                addToCart.cartUpdate(orderItems.get(position),
                        0, position);

            }
        });

        holder.ivWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only adds to the wishlist: when the flag is already 1, or the row has no item or
                // wishlist data, the tap does nothing. The flag is set locally before the rebind so
                // the filled heart shows at once. -3 goes in the quantity slot, so cartUpdate
                // receivers must not treat it as a real quantity.
                if(orderItems.get(position).getItems() != null && orderItems.get(position).getItems().getItem_wishlist() != null &&
                        orderItems.get(position).getItems().getItem_wishlist().getItem_exists() == 0) {

                    orderItems.get(position).getItems().getItem_wishlist().setItem_exists(1);
                    addToCart.cartUpdate(orderItems.get(position),
                            -3, position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return orderItems.size();
    }
}
