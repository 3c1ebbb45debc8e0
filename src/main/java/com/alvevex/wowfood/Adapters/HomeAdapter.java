/*
 * Fills the home screen's restaurant list with one home_item card per Restaurant, each sized from
 * the screen width and showing icon, closing time, payment types, name and address. While the list
 * is null, the adapter still reports five rows; they bind only their width, and taps on them are
 * ignored. A tap on a real card packs the restaurant's id, icon, name, story and image list into a
 * Bundle and passes it to the FragmentInerfaces callback with ACTION_RESTAURENT_DETAIL.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantSub;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

import java.io.Serializable;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private Context mContext;
    private List<Restaurant> alRestaurant;
    private FragmentInerfaces fragmentInerfaces;

    public HomeAdapter(Context mContext, List<Restaurant> alRestaurant, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.alRestaurant = alRestaurant;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Display metrics are read from the window manager on every bind, so the width follows the
        // current screen size.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Card width is the screen width in pixels minus 150 px
        ViewGroup.LayoutParams layoutParams = holder.llMain.getLayoutParams();
        layoutParams.width = outMetrics.widthPixels - 150;
        holder.llMain.setLayoutParams(layoutParams);

        // This check also covers the five placeholder rows: with a null list, nothing beyond the
        // width is set.
        if (alRestaurant != null && alRestaurant.size() > 0) {
            if (alRestaurant.get(position) != null) {
                Glide.with(mContext).load(alRestaurant.get(position).getIcon()).into(holder.ivrestaurant);

                // A missing or empty closing time shows N/A; otherwise a closing time of 22:00
                // shows "Open : Till 22:00".
                if (alRestaurant.get(position).getClosingTime() != null && !alRestaurant.get(position).getClosingTime().equalsIgnoreCase("")) {
                    holder.tvRestaurantEndTime.setText("Open : Till " + alRestaurant.get(position).getClosingTime());
                } else {
                    holder.tvRestaurantEndTime.setText("Open : N/A");

                }
                if (alRestaurant.get(position).getPaymentType() != null && alRestaurant.get(position).getPaymentType().size() > 0) {
                    // Payment types are joined with a comma and space, with none after the last,
                    // so Cash and Card give "Cash, Card".
                    String paymentType = "";
                    for (int i = 0; i < alRestaurant.get(position).getPaymentType().size(); i++) {
                        paymentType = paymentType + alRestaurant.get(position).getPaymentType().get(i);
                        if (i != alRestaurant.get(position).getPaymentType().size() - 1) {
                            paymentType = paymentType + ", ";
                        }
                    }

                    // The joined text is empty only when the list holds a single empty string, and
                    // then N/A is shown, as for a missing list.
                    if (paymentType.equalsIgnoreCase("")) {
                        paymentType = "N/A";
                    }

                    holder.tvPaymentType.setText(paymentType);
                } else {
                    holder.tvPaymentType.setText("N/A");
                }
                // Name and address come from the first sub entry. A null or empty list clears both
                // texts, so a recycled card shows nothing of the previous restaurant.
                if (alRestaurant.get(position).getRestaurantSub() != null && alRestaurant.get(position).getRestaurantSub().size() > 0) {
                    holder.tvRestaurantName.setText(alRestaurant.get(position).getRestaurantSub().get(0).getName());
                    holder.tvRestaurantAddress.setText(alRestaurant.get(position).getRestaurantSub().get(0).getAddress());
                } else {
                    holder.tvRestaurantName.setText("");
                    holder.tvRestaurantAddress.setText("");
                }
            }
        }
    }

    /**
     * A non-null empty list reports zero rows; only a null list gives the fixed count of five.
     */
    @Override
    public int getItemCount() {
        if (alRestaurant != null) {
            return alRestaurant.size();
        } else {
            return 5;
        }
    }

    /**
     * The holder keeps the card's root layout so that binding can resize it, along with the views
     * it fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivrestaurant;
        private TextView tvRestaurantName, tvRestaurantAddress, tvRestaurantEndTime, tvPaymentType;
        private LinearLayout llMain;

        public MyViewHolder(View view) {
            super(view);

            llMain=view.findViewById(R.id.ll_main);
            ivrestaurant = view.findViewById(R.id.iv_restaurant);
            tvRestaurantName = view.findViewById(R.id.tv_restaurant_name);
            tvRestaurantAddress = view.findViewById(R.id.tv_spec);
            tvRestaurantEndTime = view.findViewById(R.id.tv_end_time);
            tvPaymentType = view.findViewById(R.id.tv_payment_type);
            // The listener is set once per holder and reads the restaurant at getAdapterPosition()
            // when tapped, so it follows the row's current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder rows of a null list open nothing.
                    if (alRestaurant == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("restaurant_id", String.valueOf(alRestaurant.get(getAdapterPosition()).getId()));
                    bundle.putString("restaurant_image", String.valueOf(alRestaurant.get(getAdapterPosition()).getIcon()));
                    // The name and story come from the first sub entry, when there is one.
                    if (alRestaurant.get(getAdapterPosition()).getRestaurantSub() != null && alRestaurant.get(getAdapterPosition()).getRestaurantSub().size() > 0) {
                        bundle.putString("restaurant_name", String.valueOf(alRestaurant.get(getAdapterPosition()).getRestaurantSub().get(0).getName()));
                        bundle.putString("our_story", alRestaurant.get(getAdapterPosition()).getRestaurantSub().get(0).getOurStory());
                    }
                    // The image list is cast to Serializable, so it must be a serializable list
                    // type such as ArrayList, or the cast throws ClassCastException.
                    bundle.putSerializable("restaurant_images", (Serializable) alRestaurant.get(getAdapterPosition()).getRestaurantImages());
                    // Without a sub entry, the bundle has no name or story keys, so the receiver
                    // gets only the id, icon and image list.
                    fragmentInerfaces.actions(Constants.ACTION_RESTAURENT_DETAIL, bundle);
                }
            });
        }
    }
}
