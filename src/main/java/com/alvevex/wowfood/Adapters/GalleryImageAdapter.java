/*
 * Shows a list of item images in a RecyclerView, loading each ItemImage's URL with Glide into the
 * single image view of a gallery_image_item row. The row count is the list size, and rows for null
 * entries are not loaded.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Model.ResponseModel.ItemImage;
import com.alvevex.wowfood.R;

import java.util.List;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.MyViewHolder> {

    private Context mContext;
    List<ItemImage> images;


    public GalleryImageAdapter(Context mContext, List<ItemImage> images) {
        this.mContext = mContext;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_image_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null entry leaves the image view untouched, so Glide is asked to load only non-null
        // entries.
        if (images.get(position) != null) {
            Glide.with(mContext).load(images.get(position).getUrl()).into(holder.ivItem);
        }
    }

    @Override
    public int getItemCount() {

        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;

        public MyViewHolder(View view) {
            super(view);
            // The image view is found under the iv_restaurant id inside gallery_image_item.
            ivItem = view.findViewById(R.id.iv_restaurant);

        }
    }
}
