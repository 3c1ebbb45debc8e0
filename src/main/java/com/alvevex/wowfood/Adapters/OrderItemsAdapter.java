/*
 * Fills one row layout from either a category list or a branch list: categories are used whenever
 * that list is non-null, branches otherwise, and five blank rows when both are null. Category rows
 * show the icon and the first sub-entry's name; branch rows show a map image centred on the branch
 * coordinates and the first sub-entry's name and details. A tap passes the row position, with no
 * bundle, to the FragmentInerfaces callback.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Branch;
import com.alvevex.wowfood.Model.ResponseModel.Category;
import com.alvevex.wowfood.R;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.MyViewHolder> {

    private Context mContext;
    List<Category> categories;
    List<Branch> branches;
    private FragmentInerfaces fragmentInerfaces;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMain;
        ImageView ivOrderItem;
        TextView tvTitle, tvDescription;

        public MyViewHolder(View view) {
            super(view);
            llMain = view.findViewById(R.id.ll_main);
            ivOrderItem = view.findViewById(R.id.iv_category);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDescription = view.findViewById(R.id.tv_description);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position goes in as the first argument of actions, the slot the
                    // other adapters here fill with an action constant, so the receiver has to
                    // read it as an index.
                    fragmentInerfaces.actions(getAdapterPosition(), null);
                }
            });
        }
    }

    public OrderItemsAdapter(Context mContext, List<Category> categories, List<Branch> branches, FragmentInerfaces fragmentInerfaces) {
        this.mContext = mContext;
        this.branches = branches;
        this.categories = categories;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both lists may be given, but a non-empty category list wins; branches bind only when
        // categories are null or empty.
        if (categories != null && categories.size() > 0) {
            Glide.with(mContext).load(categories.get(position).getIcon()).into(holder.ivOrderItem);
            // The title comes from the first sub-entry only. Without one, the title is cleared, so
            // a recycled row shows nothing of the previous category.
            if(categories.get(position).getCategorySub() != null && categories.get(position).getCategorySub().size() > 0) {
                holder.tvTitle.setText(categories.get(position).getCategorySub().get(0).getName());
            } else {
                holder.tvTitle.setText("");
            }
        } else if (branches != null && branches.size() > 0) {
            // With either coordinate missing the URL stays null, and Glide then shows the
            // no-preview drawable set below.
            String direction = null;
            if (branches.get(position).getLatitude() != null && branches.get(position).getLongitude() != null) {
                // The map request centres on latitude,longitude at zoom 15 and asks for a 200x200
                // image.
                direction = "http://maps.google.com/maps/api/staticmap?center=" + branches.get(position).getLatitude() + "," + branches.get(position).getLongitude() + "&zoom=15&size=200x200&sensor=false" + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            }
            Glide.with(mContext).load(direction).apply(new RequestOptions().placeholder(R.drawable.no_preview).error(R.drawable.no_preview)).into(holder.ivOrderItem);
            if (branches.get(position).getBranchSub() != null && branches.get(position).getBranchSub().size() > 0) {
                holder.tvTitle.setText(branches.get(position).getBranchSub().get(0).getName());
                holder.tvDescription.setText(branches.get(position).getBranchSub().get(0).getBranchDetails());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A non-null but empty category list gives zero rows even when branches are present, since
        // the branch list is only counted when categories are null.
        if (categories != null) {
            return categories.size();
        } else if (branches != null) {
            return branches.size();
        }
        return 5;
    }
}
