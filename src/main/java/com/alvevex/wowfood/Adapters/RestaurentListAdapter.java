/*
 * Shows a list of restaurants in a RecyclerView, one inflated row per entry, filling in the icon,
 * closing time, name and address from the model. Tapping a row packs the restaurant's id, icon,
 * the name and story of its first sub-entry, and its image list into a Bundle. That Bundle goes to
 * the FragmentInerfaces callback under the restaurant detail action, so what happens next is
 * decided by whoever supplied the callback. The adapter keeps the caller's list and reads it by
 * position on every bind, click and count.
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
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.io.Serializable;
import java.util.List;

public class RestaurentListAdapter extends RecyclerView.Adapter<RestaurentListAdapter.MyViewHolder> {


    /**
     * The caller's list, assigned directly in the constructor. Rows read it when they are bound,
     * when they are tapped and when the count is asked for.
     */
    List<Restaurant> data;
    private Context mContext;
    /**
     * Gets the detail action from row taps. It is called without a null check, so it must be
     * non-null whenever a row can be tapped.
     */
    private FragmentInerfaces fragmentInerfaces;
    private HorizontalScrollView hsvNew;
    private LinearLayout llHsvView;
    LinearLayout llMain;

    public RestaurentListAdapter(Context mContext, List<Restaurant> data, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.fragmentInerfaces = fragmentInerfaces;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivrestaurant;
        private TextView tvRestaurantName, tvRestaurantEndTime, tvRestaurantAddress;


        /**
         * Finds each view of the row once per holder, so binding only sets values. The address
         * text goes into the view with id tv_spec.
         */
        public MyViewHolder(View view) {
            super(view);
            ivrestaurant = view.findViewById(R.id.iv_restaurant);
            tvRestaurantName = view.findViewById(R.id.tv_restaurant_name);
            tvRestaurantAddress = view.findViewById(R.id.tv_spec);
            tvRestaurantEndTime = view.findViewById(R.id.tv_end_time);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets layout params, but with attachToRoot
        // false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.restaurent_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The click listener is set before the null checks below, so every row is tappable. The
        // name and story in the Bundle come only from the first RestaurantSub entry, when there is
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The listener uses the position captured when the row was bound, so the Bundle
                // describes the list entry at that index at the time of the tap.
                bundle.putString("restaurant_id", String.valueOf(data.get(position).getId()));
                bundle.putString("restaurant_image", String.valueOf(data.get(position).getIcon()));
                if (data.get(position).getRestaurantSub() != null && data.get(position).getRestaurantSub().size() > 0) {
                    bundle.putString("restaurant_name", String.valueOf(data.get(position).getRestaurantSub().get(0).getName()));
                    bundle.putString("our_story", data.get(position).getRestaurantSub().get(0).getOurStory());
                }
                // The cast only succeeds when the list object the model returns implements
                // Serializable, which Bundle needs in order to store it.
                bundle.putSerializable("restaurant_images", (Serializable) data.get(position).getRestaurantImages());
                fragmentInerfaces.actions(Constants.ACTION_RESTAURENT_DETAIL, bundle);
            }
        });

        if (data!=null && data.size()>0 && data.get(position)!=null) {
            Glide.with(mContext).load(data.get(position).getIcon()).into(holder.ivrestaurant);
            // A null or empty closing time shows "Open : N/A". A time such as 22:00 shows "Open :
            // Till 22:00".
            if (data.get(position).getClosingTime()!=null && !data.get(position).getClosingTime().equalsIgnoreCase(""))  {
                holder.tvRestaurantEndTime.setText("Open : Till " + data.get(position).getClosingTime());
            }
            else {
                holder.tvRestaurantEndTime.setText("Open : N/A");
            }
            // Only the first sub-entry supplies the name and address. Without any sub-entry,
            // neither view is set during this bind.
            if (data.get(position).getRestaurantSub()!=null && data.get(position).getRestaurantSub().size()>0) {
                holder.tvRestaurantName.setText(data.get(position).getRestaurantSub().get(0).getName());
                holder.tvRestaurantAddress.setText((data.get(position).getRestaurantSub().get(0).getAddress()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the current size of the held list, so changes to the list show up once the
        // RecyclerView is notified of them.
        return data.size();
    }
}
