/*
 * Binds food items into rows showing the first image, price, first sub-entry name and details,
 * rounded rating and a wish-list heart. User actions leave through two callbacks: a row tap sends
 * the item to FragmentInerfaces with the food-detail action, while the cart and heart icons report
 * through AddToCart.cartUpdate with the row position. The cart and heart handlers also change the
 * Item objects in place, so the count and wish-list flag persist in the caller's list. The list
 * has to be non-null, since getItemCount reads its size directly.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

public class OrderOnlineAdapter extends RecyclerView.Adapter<OrderOnlineAdapter.MyViewHolder> {

    private Context mContext;
    List<Item> items;
    LinearLayout llMain;
    private int type;
    private FragmentInerfaces fragmentInerfaces;
    private HorizontalScrollView hsvNew;
    private LinearLayout llHsvView;
    /**
     * Receives cart and wish-list events as cartUpdate(null, value, position), where value is
     * either the new cart count or -3.
     */
    AddToCart addToCart;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem, ivcart, ivWishList;
        private TextView tvItemName, tvItemDetails, tvRating, tvPrice;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The position is read at tap time and picks the bundled item; the action
                    // opens the item, as the other item lists do.
                    bundle.putSerializable("item_object",items.get(getAdapterPosition()));
                    fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL_NEW,bundle);
                }
            });
            ivItem = view.findViewById(R.id.iv_restaurant);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvItemDetails = view.findViewById(R.id.tv_item_details);
            tvPrice = view.findViewById(R.id.tv_price);
            ivcart = view.findViewById(R.id.iv_cart);
            tvRating = view.findViewById(R.id.tv_rating);
            ivWishList = view.findViewById(R.id.iv_wish_list);
        }
    }

    public OrderOnlineAdapter(Context mContext, int type, List<Item> items, AddToCart addToCart, FragmentInerfaces fragmentInerfaces
    ) {
        this.mContext = mContext;
        this.type = type;
        this.items = items;
        this.fragmentInerfaces = fragmentInerfaces;
        this.addToCart = addToCart;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_online_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Null entries are skipped entirely, so no views or icon handlers are set for them.
        if (items.get(position) != null) {
            if (items.get(position).getItemImages() != null && items.get(position).getItemImages().size() > 0) {
                Glide.with(mContext).load(items.get(position).getItemImages().get(0).getUrl()).into(holder.ivItem);
            } else {
                Glide.with(mContext).load(R.drawable.no_preview).into(holder.ivItem);
            }
            // The price is shown after a fixed "OMR " label, with no formatting of the number.
            holder.tvPrice.setText("OMR " + items.get(position).getPrice());

            if (items.get(position).getItemSub() != null && items.get(position).getItemSub().size() > 0) {
                holder.tvItemName.setText((items.get(position).getItemSub().get(0).getName()));
                holder.tvItemDetails.setText(items.get(position).getItemSub().get(0).getDetails());
            }

            // With no wish-list entry the icon shows the empty heart, so a recycled row does not
            // keep its previous heart.
            if (items.get(position).getItem_wishlist() != null) {
                if (items.get(position).getItem_wishlist().getItem_exists() == 1) {
                    holder.ivWishList.setImageResource(R.drawable.ic_heart_);
                } else {
                    holder.ivWishList.setImageResource(R.drawable.ic_wish_list);
                }
            } else {
                holder.ivWishList.setImageResource(R.drawable.ic_wish_list);
            }

            if (items.get(position).getItem_rating() != null) {
                try {
                    // Round the rating to two decimal places
                    double rate = Math.round(items.get(position).getItem_rating().getRating() * 100.0);
                    // For a rating of 4.567: 456.7 rounds to 457, and 457 / 100 gives 4.57. Any
                    // exception while reading or rounding blanks the text instead.
                    double finalVal = (rate / 100);
                    holder.tvRating.setText(String.valueOf(finalVal));
                } catch (Exception e) {
                    holder.tvRating.setText("");
                }
            }

            // The handler is rebuilt on every bind and captures the position of that bind.
            holder.ivcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new count is the stored count plus one: a stored 2 becomes 3 and is
                    // written back; with no count object, 1 is reported and nothing is stored.
                    int itemCartCount = 0;
                    if (items.get(position).getItem_count() != null) {
                        itemCartCount = items.get(position).getItem_count().getCount();
                    }
                    itemCartCount += 1;
                    if (items.get(position).getItem_count() != null) {
                        items.get(position).getItem_count().setCount(itemCartCount);
                    }
                    // A positive value here is the item's new cart quantity, unlike the -3 sent by
                    // the heart.
                    addToCart.cartUpdate(null, itemCartCount, position);
                }
            });

            holder.ivWishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an entry whose flag is 0 reacts; a heart already set to 1, or an item
                    // without a wish-list entry, ignores the tap, so this path never removes an
                    // item from the wish list.
                    if (items.get(position).getItem_wishlist() != null && items.get(position).getItem_wishlist().getItem_exists() == 0) {
                        items.get(position).getItem_wishlist().setItem_exists(1);
                        // -3 signals an add-to-wish-list request
                        addToCart.cartUpdate(null, -3, position);
                        // A full refresh rebinds every row, which redraws this heart as filled
                        // from the flag just set to 1.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
