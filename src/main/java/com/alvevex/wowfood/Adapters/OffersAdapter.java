/*
 * Binds offer banners into RecyclerView rows, sizing each row from the screen width and loading
 * the offer's banner image with Glide. A tapped row puts that offer's item under the key
 * "item_object" in a Bundle and passes it with the food-detail action to the FragmentInerfaces
 * callback. When the list is null the adapter still reports five rows, which bind with no image
 * and ignore taps.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Offer;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {

    private Context mContext;
    private List<Offer> offers;
    FragmentInerfaces fragmentInerfaces;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivOffers;
        private LinearLayout llMain;

        public MyViewHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.ll_main);
            ivOffers = view.findViewById(R.id.iv_offers);

            // The position is read when the tap happens, not when the row was bound, so it matches
            // the row's current place in the adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder rows of a null list open nothing.
                    if (offers == null) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("item_object", offers.get(getAdapterPosition()).getItem());
                    fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL_NEW, mBundle);
                }
            });
        }
    }

    public OffersAdapter(Context mContext, List<Offer> offers, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.offers = offers;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Screen metrics are read again on every bind, so each row picks up the display width at
        // that moment.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int hight = metrics.heightPixels;
        // Each row is half the screen width plus 100 pixels; on a 1080-pixel-wide screen that is
        // 540 + 100 = 640 pixels.
        int _width = (width / 2) + 100;
        ViewGroup.LayoutParams params = holder.llMain.getLayoutParams();
        params.width = _width;
        holder.llMain.setLayoutParams(params);

        // The null, size and entry checks keep the five placeholder rows from indexing into a
        // missing list.
        if (offers != null && offers.size() > 0 && offers.get(position) != null) {
            Glide.with(mContext)
                    .load(offers.get(position).getBannerImg())
                    .into(holder.ivOffers);
        }
    }

    @Override
    public int getItemCount() {
        if (offers != null) {
            return offers.size();
        }
        // Five empty rows stand in for a null list, and both the bind and the tap code check for
        // null before touching it.
        return 5;
    }
}
