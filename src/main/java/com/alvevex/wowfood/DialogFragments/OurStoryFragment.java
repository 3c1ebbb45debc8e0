/*
 * Shows a restaurant's picture, name and story text plus a three-column gallery of its images, all
 * read from the argument bundle. onCreate reads them under the keys restaurant_image,
 * restaurant_name, our_story and restaurant_images. onCreateView fills only the views whose value
 * is present and hides the gallery section when the image list is null or empty. Tapping the back
 * image closes the dialog.
 */
package com.alvevex.wowfood.DialogFragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.wowfood.Adapters.RestaurantImageAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantImages;
import com.alvevex.wowfood.R;

import java.util.List;

public class OurStoryFragment extends DialogFragment {

    public static final String TAG = OurStoryFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Gallery entries, stored in the bundle as a Serializable list; null when absent.
     */
    List<RestaurantImages> alImages;
    private String restaurantIMage;
    private String restaurantName;
    private String ourStory;
    private String mParam1;
    private String mParam2;
    private ImageView ivBack;
    private ImageView ivRestaurant;
    private TextView tvRestaurantName;
    private TextView tvOurStory;
    private RecyclerView rvGallery;
    RestaurantImageAdapter restaurantImageAdapter;
    GridLayoutManager gridLayoutManager;
    private LinearLayout llGallery;
    public static OurStoryFragment newInstance(String param1, String param2) {
        OurStoryFragment fragment = new OurStoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OurStoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           // These keys differ from the ones newInstance writes, so the caller must put them into
           // the bundle itself.
           restaurantIMage=getArguments().getString("restaurant_image");
            restaurantName=getArguments().getString("restaurant_name");
            ourStory=getArguments().getString("our_story");
            alImages= (List<RestaurantImages>) getArguments().getSerializable("restaurant_images");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_our_story, container, false);
        ivBack=view.findViewById(R.id.iv_back);
        ivRestaurant=view.findViewById(R.id.iv_restaurant);
        tvRestaurantName=view.findViewById(R.id.tv_name);
        tvOurStory=view.findViewById(R.id.tv_our_Story);
        rvGallery=view.findViewById(R.id.rv_gallery);
        llGallery=view.findViewById(R.id.ll_gallery);
        // Each value is applied only when present, so a missing one leaves the layout's default in
        // place.
        if (restaurantIMage!=null){
            Glide.with(getContext())
                    .load(restaurantIMage)
                    .into(ivRestaurant);
        }
        if (restaurantName!=null){
            tvRestaurantName.setText(restaurantName);
        }
        if (ourStory!=null){
            tvOurStory.setText(ourStory);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        if (alImages!=null&&alImages.size()>0){
            llGallery.setVisibility(View.VISIBLE);
            // Gallery taps go to a listener that does nothing.
            restaurantImageAdapter = new RestaurantImageAdapter(getContext(), alImages, new FragmentInerfaces() {
                @Override
                public void actions(int actionCodeId, Bundle data) {
                }
            });
            // Three images per row.
            gridLayoutManager=new GridLayoutManager(getActivity(),3);
            rvGallery.setLayoutManager(gridLayoutManager);
            // Tells the list that its own size does not change with its contents, so item changes
            // do not re-measure it.
            rvGallery.setHasFixedSize(true);
            // On API 22 (Android 5.1) and lower, nested scrolling is turned off for the grid;
            // newer versions keep the default.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                rvGallery.setNestedScrollingEnabled(false);
            }
            rvGallery.setAdapter(restaurantImageAdapter);
        }else {
            // With no images, the whole gallery section is removed from the layout, not just the
            // list.
            llGallery.setVisibility(View.GONE);
        }

        return view;
    }
}
