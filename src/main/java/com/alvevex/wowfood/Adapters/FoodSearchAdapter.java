/*
 * Shows food categories in a RecyclerView, one food_search_item row per Category, with its icon
 * and the name of its first sub entry. A tap packs the category name, restaurant id and category
 * id into a Bundle and passes it to the FragmentInerfaces callback with ACTION_FOOD_DETAIL. The
 * click handler reads the category at getAdapterPosition() when tapped, not the position it was
 * bound at.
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
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Category;
import com.alvevex.wowfood.Model.ResponseModel.CategorySub;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

public class FoodSearchAdapter extends RecyclerView.Adapter<FoodSearchAdapter.MyViewHolder> {

    private Context mContext;
    List<Category> categories;
    private FragmentInerfaces fragmentInerfaces;
    private LinearLayout llHsvView;
    LinearLayout  llMain;
    private HorizontalScrollView hsvNew;


    public FoodSearchAdapter(Context mContext, List<Category> categories, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.fragmentInerfaces = fragmentInerfaces;
        this.categories = categories;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_search_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null categories are skipped. The icon is loaded even when the sub list is empty, so such
        // a row shows an image while its name view is left untouched.
        if (categories.get(position) != null) {
            Glide.with(mContext).load(categories.get(position).getIcon()).into(holder.ivCategory);
            if (categories.get(position).getCategorySub() != null && categories.get(position).getCategorySub().size() > 0) {
                holder.tvCategoryName.setText(categories.get(position).getCategorySub().get(0).getName());
            }
        }
    }

    @Override
    public int getItemCount() {

        return categories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCategory;
        private TextView tvCategoryName;

        public MyViewHolder(View view) {
            super(view);

            // The listener is created once per holder in the constructor rather than per bind, so
            // it must look up the current position at tap time instead of capturing one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A category without a sub entry has no name or id to search by, so its tap is
                    // ignored, as onBindViewHolder leaves its name unset.
                    if (categories.get(getAdapterPosition()).getCategorySub() == null || categories.get(getAdapterPosition()).getCategorySub().isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("category_name", categories.get(getAdapterPosition()).getCategorySub().get(0).getName());
                    // Both ids are stored as strings through String.valueOf, so every key in this
                    // bundle holds a String value.
                    bundle.putString("restaurant_id", String.valueOf(categories.get(getAdapterPosition()).getRestaurantId()));
                    bundle.putString("category_id", String.valueOf(categories.get(getAdapterPosition()).getCategorySub().get(0).getCategoryId()));
                    // The name and category id come from the same first sub entry that binding
                    // displays.
                    fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL, bundle);
                }
            });

            // Views are looked up once here; the click listener above only runs after
            // construction, so it never sees them unset.
            ivCategory = view.findViewById(R.id.iv_category);
            tvCategoryName = view.findViewById(R.id.tv_category_name);
        }
    }
}
