/*
 * Binds a list of user reviews into RecyclerView rows, each showing the review text, a star
 * rating, and the reviewer's name and avatar. The adapter keeps the caller's list and reads each
 * entry by position on every bind. Rows have no click handling.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Reviews;
import com.alvevex.wowfood.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {


    /**
     * The caller's review list, held by reference. An entry may be null, and then that row's views
     * are not set during the bind.
     */
    List<Reviews> reviews;
    private Context mContext;
    private FragmentInerfaces fragmentInerfaces;
    private HorizontalScrollView hsvNew;
    private LinearLayout llHsvView;
    LinearLayout llMain;

    public ReviewAdapter(Context mContext, List<Reviews> reviews) {
        this.mContext = mContext;
        this.reviews = reviews;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivUser;
        private TextView tvUserName, tvRating, tvReviews;
        private RatingBar ratingBar;


        /**
         * Finds each view of review_item once per holder, so binding only writes values into them.
         */
        public MyViewHolder(View view) {
            super(view);
            ivUser = view.findViewById(R.id.iv_user);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvRating = view.findViewById(R.id.tv_rating);
            tvReviews = view.findViewById(R.id.tv_review);
            ratingBar = view.findViewById(R.id.ratingBar);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        if (reviews.get(position) != null) {
            holder.tvReviews.setText(reviews.get(position).getReview());
            // intValue truncates the rating before it reaches the bar. A rating of 3.7 shows as 3
            // stars, and 4.0 shows as 4.
            holder.ratingBar.setRating(reviews.get(position).getRating().intValue());
            if (reviews.get(position).getUser() != null) {
                holder.tvUserName.setText(reviews.get(position).getUser().getName());
                // An avatar URL is loaded center-cropped, with profile_red shown while it is
                // fetched. A null avatar sets profile_red directly, so a recycled row does not
                // keep an earlier reviewer's picture.
                if (reviews.get(position).getUser().getAvatar() != null) {
                    Glide.with(mContext).load(reviews.get(position).getUser().getAvatar())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.profile_red)
                                    .centerCrop()).into(holder.ivUser);
                } else {
                    holder.ivUser.setImageResource(R.drawable.profile_red);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // The row count is the size of the held list, read on each call.
        return reviews.size();
    }
}
