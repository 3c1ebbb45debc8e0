/*
 * Binds items into RecyclerView rows with the first image, first sub-entry name and details, and a
 * rating rounded to two decimals. A tapped row puts its Item under "item_object" and passes it
 * with the food-detail action to the FragmentInerfaces callback. A null list still yields five
 * rows, which bind nothing and ignore taps.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

public class RestaurentAdapter extends RecyclerView.Adapter<RestaurentAdapter.MyViewHolder> {

    private Context mContext;
    List<Item> alItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private ImageView ivItems;
        private TextView tvItemName, tvItemDescription, tvRate;

        public MyViewHolder(View view) {
            super(view);


            llMain = view.findViewById(R.id.ll_main);
            ivItems = view.findViewById(R.id.iv_item);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvItemDescription = view.findViewById(R.id.tv_item_description);
            tvRate = view.findViewById(R.id.tv_rating);
            // The holder is an inner class, so this listener reads alItems and fragmentInerfaces
            // from the adapter at tap time, together with the row's current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder rows of a null list open nothing.
                    if (alItems == null) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("item_object", alItems.get(getAdapterPosition()));
                    fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL_NEW, mBundle);
                }
            });
        }
    }

    /**
     * Set only in the constructor and used by every row's click listener.
     */
    FragmentInerfaces fragmentInerfaces;

    public RestaurentAdapter(Context mContext, List<Item> alItems, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.alItems = alItems;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the restaurent_item layout without attaching it, leaving the
        // RecyclerView to attach it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.restaurent_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Placeholder rows and an empty list skip binding, leaving the inflated layout as is.
        if (alItems != null && alItems.size() > 0) {
            // Rows without images get the no-preview drawable, so a recycled row does not keep the
            // previous item's picture.
            if (alItems.get(position).getItemImages() != null && alItems.get(position).getItemImages().size() > 0) {
                Glide.with(mContext).load(alItems.get(position).getItemImages().get(0).getUrl()).into(holder.ivItems);
            } else {
                Glide.with(mContext).load(R.drawable.no_preview).into(holder.ivItems);
            }

            // The name and description come from the first sub-entry only. Without one, both are
            // cleared, so a recycled row shows nothing of its old item.
            if (alItems.get(position).getItemSub() != null && alItems.get(position).getItemSub().size() > 0) {
                holder.tvItemName.setText(alItems.get(position).getItemSub().get(0).getName());
                holder.tvItemDescription.setText(alItems.get(position).getItemSub().get(0).getDetails());
            } else {
                holder.tvItemName.setText("");
                holder.tvItemDescription.setText("");
            }

            if (alItems.get(position).getItem_rating() != null) {
                try {
                    // Round the rating to two decimal places
                    double rate = Math.round(alItems.get(position).getItem_rating().getRating() * 100.0);
                    // For a rating of 3.14159: 314.159 rounds to 314, and 314 / 100 gives 3.14; an
                    // exception while reading or rounding blanks the text.
                    double finalVal = (rate / 100);
                    holder.tvRate.setText(String.valueOf(finalVal));
                } catch (Exception e) {
                    holder.tvRate.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (alItems != null) {
            return alItems.size();
        }
        // Five rows stand in for a null list; the null checks in binding and in the click listener
        // keep these rows from reading it.
        return 5;
    }
}
