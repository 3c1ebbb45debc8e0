/*
 * Lists menu items in a RecyclerView, one food_detail_list_item row per Item, showing the item's
 * first image, name and details. A tap on any row reports ACTION_RESTAURENT_DETAIL with a null
 * bundle to the FragmentInerfaces callback from the caller, which decides what to open.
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

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.Model.ResponseModel.ItemImage;
import com.alvevex.wowfood.Model.ResponseModel.ItemSub;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

public class FoodDetailAdapter extends RecyclerView.Adapter<FoodDetailAdapter.MyViewHolder> {

    private Context mContext;
    private List<Item> items;
    private FragmentInerfaces fragmentInerfaces;

    private LinearLayout llHsvView;
    LinearLayout  llMain;
    private HorizontalScrollView hsvNew;

    public FoodDetailAdapter(Context mContext, List<Item> items, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.fragmentInerfaces = fragmentInerfaces;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_detail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A new listener is made on each bind, and it carries no position or item data, so every
        // row sends the same action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentInerfaces.actions(Constants.ACTION_RESTAURENT_DETAIL, null);

            }
        });
        // A null item gets only the click listener.
        if (items.get(position) != null) {
            // Only the first image URL is loaded; without images Glide is not called and the image
            // view is left untouched.
            if (items.get(position).getItemImages() != null && items.get(position).getItemImages().size() > 0) {
                Glide.with(mContext)
                        .load(items.get(position).getItemImages().get(0).getUrl())
                        .into(holder.ivRestaurant);
            }
            // Name and details both come from the first sub entry; with none, both text views are
            // left untouched.
            if (items.get(position).getItemSub() != null && items.get(position).getItemSub().size() > 0) {
                holder.tvName.setText(items.get(position).getItemSub().get(0).getName());
                holder.tvDetails.setText(items.get(position).getItemSub().get(0).getDetails());
            }
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivRestaurant;
        private TextView tvDetails, tvName;

        /**
         * The view ids are looked up once per inflated row and reused on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            ivRestaurant = view.findViewById(R.id.iv_restaurant);
            tvDetails = view.findViewById(R.id.tv_details);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
