/*
 * Lists the user's wish-list items in a RecyclerView with an image, price, name and details, and
 * gives each row a cart button and a wish-list button. Both buttons report through AddToCart as
 * cartUpdate(null, value, position). The cart button sends the item's next count, and the
 * wish-list button sends the fixed value -3. Before the cart button reports, it writes the new
 * count into the item's count object in the held list, so a later tap on the same row starts from
 * that new count.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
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
import com.alvevex.wowfood.Model.ResponseModel.WishList;
import com.alvevex.wowfood.R;

import java.util.List;

public class WishListAdapterAdapter extends RecyclerView.Adapter<WishListAdapterAdapter.MyViewHolder> {


    /**
     * The caller's list, held by reference. The cart button writes new counts back into its items.
     */
    List<WishList> wishLists;
    private Context mContext;
    private HorizontalScrollView hsvNew;
    private LinearLayout llHsvView;
    LinearLayout llMain;
    /**
     * Receives both row actions. This adapter always passes null as the first argument.
     */
    AddToCart addToCart;

    public WishListAdapterAdapter(Context mContext, List<WishList> wishLists, AddToCart addToCart) {
        this.mContext = mContext;
        this.wishLists = wishLists;
        this.addToCart = addToCart;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPrice, tvItemName, tvItemDetails;
        private ImageView ivItem, ivWishList, ivCart;

        public MyViewHolder(View view) {
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvItemDetails = view.findViewById(R.id.tv_item_description);
            tvPrice = view.findViewById(R.id.tv_price);
            ivWishList = view.findViewById(R.id.iv_wish_list);
            ivCart = view.findViewById(R.id.iv_cart);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wish_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // The wish-list icon is multiplied by colorAccent on every bind, whatever the item, so
        // every row, recycled or new, shows it the same way.
        holder.ivWishList.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        if (wishLists.get(position) != null && wishLists.get(position).getItem()!= null) {

            // Only the first image is shown. With no images, no image is loaded into the view
            // during this bind.
            if (wishLists.get(position).getItem().getItemImages()!=null && wishLists.get(position).getItem().getItemImages().size()>0) {
                Glide.with(mContext).load(wishLists.get(position).getItem().getItemImages().get(0).getUrl()).into(holder.ivItem);
            }
            // The price is appended after the fixed OMR prefix in the string form the model gives
            // it, with no formatting applied.
            holder.tvPrice.setText("OMR " + wishLists.get(position).getItem().getPrice());

            // The name and details come from the first sub-entry only, and they are left unset
            // when there is none.
            if (wishLists.get(position).getItem().getItemSub()!=null && wishLists.get(position).getItem().getItemSub().size()>0) {
                holder.tvItemName.setText(wishLists.get(position).getItem().getItemSub().get(0).getName());
                holder.tvItemDetails.setText(wishLists.get(position).getItem().getItemSub().get(0).getDetails());
            }
        }
        holder.ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new cart count is the current count plus one, starting from 0 when there is
                // no count object. A count of 2 sends 3, and a missing count object sends 1. A row
                // without an item has nothing to add.
                if (wishLists.get(position) == null || wishLists.get(position).getItem() == null) {
                    return;
                }
                int itemCount = 0;
                if (wishLists.get(position).getItem().getItem_count() != null) {
                    itemCount = wishLists.get(position).getItem().getItem_count().getCount();
                }

                itemCount = itemCount + 1;
                if (wishLists.get(position).getItem().getItem_count() != null) {
                    // Storing the count makes repeated taps build on each other: starting from a
                    // count of 2, two taps send 3 and then 4. With no count object nothing is
                    // stored, so every tap sends 1.
                    wishLists.get(position).getItem().getItem_count().setCount(itemCount);
                }
                addToCart.cartUpdate(null, itemCount, position);
            }
        });

        holder.ivWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wish-list tap reports -3 in place of a count, together with the row's
                // bind-time position. The list is not changed here, and what follows is left to
                // the callback.
                addToCart.cartUpdate(null, -3, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the held list.
        return wishLists.size();
    }
}
