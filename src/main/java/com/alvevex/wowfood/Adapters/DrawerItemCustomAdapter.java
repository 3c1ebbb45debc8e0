/*
 * Builds the navigation drawer rows, pairing the label at each position with the icon at the same
 * index, so the icon array must be at least as long as the label array. getView reuses a recycled
 * row through the ViewHolder kept in the view's tag. Only position 0 shows the header, which holds
 * the user's name, photo and saved locality, all read from shared preferences on each bind. The
 * header's change link reports action 200 to the FragmentInerfaces callback.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DrawerItemCustomAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private int listItemLayout;
    String[] itemList;
    FragmentInerfaces fragmentInerfaces;
    int[] icons;
    private String locationName;
    public DrawerItemCustomAdapter(Context context, int resource, String[] objects, int[] icons, FragmentInerfaces fragmentInerfaces) {
        super(context, resource, objects);
        mContext = context;
        listItemLayout = resource;
        itemList = objects;
        this.icons = icons;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String item = itemList[position];
        int icon = icons[position];

        ViewHolder vh;
        // A fresh row is inflated and its views are looked up once, and the holder is stored as
        // the tag so later reuse of this view skips findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(listItemLayout, parent, false);
            vh.item = convertView.findViewById(R.id.textViewName);
            vh.tvUserName = convertView.findViewById(R.id.tv_name);
            vh.tvLocation = convertView.findViewById(R.id.tv_location_name);
            vh.ivIcon = convertView.findViewById(R.id.imageViewIcon);
            vh.view = convertView.findViewById(R.id.view);
            vh.tvChange = convertView.findViewById(R.id.tv_change);
            vh.llHeader = convertView.findViewById(R.id.ll_header);
            vh.ivUser = convertView.findViewById(R.id.profile_image);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind; a tap sends action 200 with a null bundle.
        vh.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentInerfaces.actions(200, null);
            }
        });

        locationName = SharedPreferenceUtils.getString(mContext,"locality");
        vh.tvLocation.setText(locationName);

        vh.item.setText(item);
        vh.ivIcon.setImageResource(icon);
        vh.tvUserName.setText(SharedPreferenceUtils.getString(getContext(),"name"));
        // When a saved image string exists, Glide loads it and shows profile_red until it arrives;
        // otherwise the default drawable is set directly.
        if(SharedPreferenceUtils.getString(getContext(),"image")!=null){
            Glide.with(getContext()).load(SharedPreferenceUtils.getString(getContext(),"image")).apply((new RequestOptions())
                    .placeholder(R.drawable.profile_red).centerCrop()).into(vh.ivUser);
        }else {
            vh.ivUser.setImageResource(R.drawable.profile_red);
        }



        // Other positions hide the header explicitly, because a recycled first row would otherwise
        // keep it visible.
        if (position == 0) {
            vh.llHeader.setVisibility(View.VISIBLE);
        } else {
            vh.llHeader.setVisibility(View.GONE);
        }


        // The divider is shown only under these four labels, compared ignoring case; every other
        // label hides it, which also resets recycled rows.
        if (item.equalsIgnoreCase("My Order")||item.equalsIgnoreCase("search by location")||item.equalsIgnoreCase("Share App")||
                item.equalsIgnoreCase("Terms and Conditions")) {
            vh.view.setVisibility(View.VISIBLE);
        } else {
            vh.view.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView item,tvUserName,tvLocation,tvChange;
        ImageView ivIcon;
        View view;
        LinearLayout  llHeader;
        CircleImageView ivUser;
    }
}
