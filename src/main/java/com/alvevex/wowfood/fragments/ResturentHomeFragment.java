/*
 * Hosts a three-tab search screen (restaurant, food, location), with a header image above a child
 * container. A tab click records fragmentType, replaces the child in R.id.home_container through
 * the child FragmentManager, and recolours the tab icons and labels. The restaurant and location
 * tabs both use RestaurentListScreen with opposite "is_from_location" flags, while the food tab
 * uses FoodSearchFragment. On each resume, the "searchItem" argument fills fragmentType once, and
 * the matching tab is applied again. The back icon asks the host activity, captured in onAttach,
 * to perform ACTION_BACK.
 */
package com.alvevex.wowfood.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;

public class ResturentHomeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private LinearLayout llRestaurant, llFood, llLocation;
    private ImageView ivRestaurant, ivFood, ivLocation;
    private TextView tvRestaurant, tvFood, tvLocation;
    private Spinner spnrLocation;
    private FragmentInerfaces fragmentInerfaces;
    public static final String TAG = "ResturentHomeFragment";
    private ImageView ivRestaurantNav, ivFoodNav, ivLocationNav;
    private ImageView ivNavigationBack;
    private TextView tvNavigationLabel;
    /**
     * Holds "restaurant", "food", "location" or null. While it is null, populateDetails does
     * nothing and the default list added in onCreateView stays.
     */
    private String fragmentType;
    private ImageView ivHeader;


    public ResturentHomeFragment() {
    }

    public static ResturentHomeFragment newInstance(String param1, String param2) {
        ResturentHomeFragment fragment = new ResturentHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_resturent_home, container, false);
        initView(view);
        initListners();
        // A non-location restaurant list is shown right away, before onResume gets a chance to
        // pick a tab.
        RestaurentListScreen restaurentListScreen = new RestaurentListScreen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_location", false);
        restaurentListScreen.setArguments(bundle);
        addFragment(restaurentListScreen);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkBundle must run before populateDetails so the first resume applies the tab passed
        // in the arguments.
        checkBundle();
        // Runs on every resume, so a non-null fragmentType rebuilds the child. With searchItem
        // "restaurant", the first resume replaces the list from onCreateView with a fresh one,
        // which sends its request again.
        populateDetails();

    }

    private void populateDetails() {
        if (fragmentType != null) {
            // A string that matches no case leaves the tabs and child unchanged.
            switch (fragmentType) {
                case "restaurant":
                    restaurantListScreen();
                    break;
                case "food":
                    foodSearchScreen();
                    break;
                case "location":
                    locationSearchScreen();
                    break;
            }
        }
    }

    private void checkBundle() {
        Bundle bundle = getArguments();
        // Read once: after that, fragmentType follows the tab the person picks.
        if (bundle != null && fragmentType == null) {
            fragmentType = bundle.getString("searchItem");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private void initView(View view) {
        llRestaurant = view.findViewById(R.id.ll_restaurant);
        llFood = view.findViewById(R.id.ll_food);
        llLocation = view.findViewById(R.id.ll_location);
        ivRestaurant = view.findViewById(R.id.iv_restaurant);
        ivFood = view.findViewById(R.id.iv_food);
        ivLocation = view.findViewById(R.id.iv_location);
        tvRestaurant = view.findViewById(R.id.tv_restaurant);
        tvFood = view.findViewById(R.id.tv_food);
        tvLocation = view.findViewById(R.id.tv_location);
        ivRestaurantNav = view.findViewById(R.id.iv_restaurant_nav);
        ivFoodNav = view.findViewById(R.id.iv_food_nav);
        ivLocationNav = view.findViewById(R.id.iv_location_nav);
        tvNavigationLabel = view.findViewById(R.id.tv_navigation);
        ivNavigationBack = view.findViewById(R.id.iv_back);
        ivHeader = view.findViewById(R.id.iv_android);
        // The header height is set to one third of the display height in pixels; a 1920-pixel-tall
        // display gives 640.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = ivHeader.getLayoutParams();
        layoutParams.height = height / 3;
        ivHeader.setLayoutParams(layoutParams);
    }

    private void initListners() {
        llRestaurant.setOnClickListener(this);
        llFood.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        ivNavigationBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_restaurant:
                fragmentType = "restaurant";
                restaurantListScreen();
                break;
            case R.id.ll_food:
                fragmentType = "food";
                foodSearchScreen();
                break;
            case R.id.ll_location:
                fragmentType = "location";
                locationSearchScreen();
                break;
            case R.id.iv_back:
                // fragmentInerfaces is set only if the host context implements FragmentInerfaces.
                fragmentInerfaces.actions(Constants.ACTION_BACK, null);
                break;
        }
    }

    /**
     * Passing "is_from_location" true makes the list show the locality banner; it still sends the
     * same stored coordinates and radius.
     */
    private void locationSearchScreen() {
        RestaurentListScreen restaurentListScreen = new RestaurentListScreen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_location", true);
        restaurentListScreen.setArguments(bundle);
        addFragment(restaurentListScreen);
        ivRestaurantNav.setVisibility(View.GONE);
        ivFoodNav.setVisibility(View.GONE);
        ivLocationNav.setVisibility(View.VISIBLE);
        tvNavigationLabel.setText("Search by Location");
        // The selected tab gets its white icon and white text, while the other two get their plain
        // icons and the disable colour.
        setSelectedImage(ivRestaurant, R.drawable.srestaurentround, tvRestaurant, getResources().getColor(R.color.disable_color));
        setSelectedImage(ivFood, R.drawable.foodround, tvFood, getResources().getColor(R.color.disable_color));
        setSelectedImage(ivLocation, R.drawable.slocationround_white, tvLocation, getResources().getColor(R.color.white));
    }

    private void foodSearchScreen() {
        // FoodSearchFragment is created with no arguments.
        addFragment(new FoodSearchFragment());
        ivRestaurantNav.setVisibility(View.GONE);
        ivFoodNav.setVisibility(View.VISIBLE);
        ivLocationNav.setVisibility(View.GONE);
        tvNavigationLabel.setText("Search by Food");
        setSelectedImage(ivRestaurant, R.drawable.srestaurentround, tvRestaurant, getResources().getColor(R.color.disable_color));
        setSelectedImage(ivFood, R.drawable.sfoodround_white, tvFood, getResources().getColor(R.color.white));
        setSelectedImage(ivLocation, R.drawable.round_location, tvLocation, getResources().getColor(R.color.disable_color));

    }

    /**
     * This tab recolours first and swaps the child last, the reverse of the location tab; both end
     * in the same container replacement.
     */
    private void restaurantListScreen() {
        ivRestaurantNav.setVisibility(View.VISIBLE);
        ivFoodNav.setVisibility(View.GONE);
        ivLocationNav.setVisibility(View.GONE);
        tvNavigationLabel.setText("Search by Restaurant");
        setSelectedImage(ivRestaurant, R.drawable.srestaurentround_white, tvRestaurant, getResources().getColor(R.color.white));
        setSelectedImage(ivFood, R.drawable.foodround, tvFood, getResources().getColor(R.color.disable_color));
        setSelectedImage(ivLocation, R.drawable.round_location, tvLocation, getResources().getColor(R.color.disable_color));
        RestaurentListScreen restaurentListScreen = new RestaurentListScreen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_location", false);
        restaurentListScreen.setArguments(bundle);
        addFragment(restaurentListScreen);
    }

    private void setSelectedImage(ImageView imageView, int imgId, TextView textView, int color) {
        imageView.setImageResource(imgId);
        textView.setTextColor(color);
    }

    /**
     * replace removes whatever child is in the container, so only one child screen exists at a
     * time. No back stack entry is added, so system back does not return to an earlier tab.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.home_container, fragment);
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // though such a change can be lost if that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
