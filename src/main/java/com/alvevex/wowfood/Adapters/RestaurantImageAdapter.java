/*
 * Shows restaurant images in RecyclerView rows, loaded with Glide using the no-preview drawable as
 * placeholder and error image. Tapping any image opens ImageViewActivity with the whole list
 * converted to ItemImage objects under "images" and the tapped index under "position".
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.ItemImage;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantImages;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.activities.ImageViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestaurantImageAdapter extends RecyclerView.Adapter<RestaurantImageAdapter.MyViewHolder> {

    private Context mContext;
    List<RestaurantImages> alImages;
    private FragmentInerfaces fragmentInerfaces;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivRestaurant;

        public MyViewHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full list is rebuilt on each tap, in the same order as the adapter's
                    // list, so the passed position picks the tapped image in the viewer's list.
                    Intent intent1 = new Intent(mContext, ImageViewActivity.class);
                    List<ItemImage> itemImages = new ArrayList<ItemImage>();
                    for (int i = 0; i < alImages.size(); i++) {
                        ItemImage itemImage = new ItemImage();
                        itemImage.setUrl(alImages.get(i).getRestaurantImage());
                        itemImages.add(itemImage);
                    }
                    // The List is cast because putExtra takes a Serializable here; the runtime
                    // object is an ArrayList, which is Serializable.
                    intent1.putExtra("images", (Serializable) itemImages);
                    intent1.putExtra("position", getAdapterPosition());
                    mContext.startActivity(intent1);
                }
            });
            ivRestaurant = view.findViewById(R.id.iv_restaurant);

        }
    }


    public RestaurantImageAdapter(Context mContext, List<RestaurantImages> alImages, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.fragmentInerfaces = fragmentInerfaces;
        this.alImages = alImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.restaurant_image_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A null entry skips the load; a non-null entry with a null or failing URL shows the
        // no-preview image.
        if (alImages.get(position) != null) {
            Glide.with(mContext).load(alImages.get(position).getRestaurantImage()).apply(new RequestOptions().placeholder(R.drawable.no_preview).error(R.drawable.no_preview)).into(holder.ivRestaurant);

        }
    }

    @Override
    public int getItemCount() {
        // The list has to be non-null, as its size is read directly.
        return alImages.size();
    }
}
