/*
 * Shows the home screen: a header image sized to half the display height, three horizontal lists
 * of offers, restaurants and items, and shortcut views that send navigation requests to the
 * hosting activity. onCreateView binds the views, creates the progress dialog and the restaurant
 * list, and then requests home data at once, using the latitude and longitude saved in shared
 * preferences under "lattitude" and "longitude". The reply comes back in loadListener under the
 * tag "home". That callback fills or hides each list on its own and makes the shortcuts clickable
 * again, while a failure shows a toast and makes them unclickable. Every navigation goes through
 * fragmentInerfaces, which onAttach sets when the host implements it.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.HomeAdapter;
import com.alvevex.wowfood.Adapters.OffersAdapter;
import com.alvevex.wowfood.Adapters.RestaurentAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.Model.ResponseModel.Offer;
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "HomeFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button btnBookTable, btnCaterEvent;
    private LinearLayoutManager mLinearLayoutManager, mLinearLayoutManager1, mLinearLayoutManager2;
    private RecyclerView rvRestaurent, rvItems, rvOffer;
    private String mParam1;
    private String mParam2;
    private HomeAdapter homeAdapter;
    private OffersAdapter offersAdapter;
    private FragmentInerfaces fragmentInerfaces;
    private TextView tvSeeAllRestaurant, tvEmpty, tvEmptyItems, tvEmptyOffers;
    private ProgressDialog mProgressDialog;
    private RestaurentAdapter restaurentAdapter;
    private LinearLayout llRestaurantHome, llLocation, llFood;
    /**
     * Holds a copy of the restaurants from the last "home" reply that had any. onCreateView
     * creates it empty, and the book-table and cater-event clicks pass it on as a Serializable, so
     * before the first successful reply those actions get an empty list.
     */
    private List<Restaurant> alRestaurants;
    /**
     * Callback passed to CustomLoader in homeApiCall. The tag given there ("home") picks the
     * branch in onSuccess; a reply with any other tag only makes the shortcuts clickable again.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Keeps the last parsed reply; only onSuccess reads it.
        Result responseModel;

        @Override
        public void onSuccess(Object result, String requestTag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The result is cast to Result without a check, so the loader must deliver a Result to
            // this listener.
            responseModel = (Result) result;
            // A success makes the three shortcut views clickable again, undoing onError and
            // onResponseError. This runs for every tag, before the switch.
            llRestaurantHome.setClickable(true);
            llLocation.setClickable(true);
            llFood.setClickable(true);
            switch (requestTag) {
                case "home":
                    // The dialog is dismissed before the status check, so it closes whether or not
                    // the status is ok.
                    mProgressDialog.dismiss();
                    // The status is compared ignoring case. Any status other than "ok" shows the
                    // server's msg as a toast and leaves the lists as they were. An ok reply with
                    // null data changes nothing on screen.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel.getData() != null) {
                            // Each of the three sections is decided on its own: a null or empty
                            // list hides its RecyclerView and shows its empty text. For example, a
                            // reply with 2 offers, 0 restaurants and 5 items shows the offers and
                            // items and the restaurant empty text.
                            if (responseModel.getData().getOffers() != null && responseModel.getData().getOffers().size() > 0) {
                                rvOffer.setVisibility(View.VISIBLE);
                                tvEmptyOffers.setVisibility(View.GONE);
                                setAdapterForOffers(responseModel.getData().getOffers());
                            } else {
                                rvOffer.setVisibility(View.GONE);
                                tvEmptyOffers.setVisibility(View.VISIBLE);
                            }
                            if (responseModel.getData().getRestaurants() != null && responseModel.getData().getRestaurants().size() > 0) {
                                // Clearing before addAll makes alRestaurants mirror only the
                                // latest reply instead of growing across calls. A reply with no
                                // restaurants leaves the old contents in place.
                                alRestaurants.clear();
                                alRestaurants.addAll(responseModel.getData().getRestaurants());
                                rvRestaurent.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                                setAdapterForRestaurant(responseModel.getData().getRestaurants());
                            } else {
                                rvRestaurent.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                            if (responseModel.getData().getItems() != null && responseModel.getData().getItems().size() > 0) {
                                rvItems.setVisibility(View.VISIBLE);
                                tvEmptyItems.setVisibility(View.GONE);
                                setAdapterForItems(responseModel.getData().getItems());
                            } else {
                                rvItems.setVisibility(View.GONE);
                                tvEmptyItems.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError volleyError, String requestTag) {
            if (getContext() == null) return;
            // errorMsg stays empty unless the error text parses as JSON with a non-empty errors
            // list. Empty selects the generic R.string.error toast below.
            String errorMsg = "";
            // A failed load makes the shortcuts unclickable; only a later successful reply makes
            // them clickable again.
            llRestaurantHome.setClickable(false);
            llLocation.setClickable(false);
            llFood.setClickable(false);
            if (volleyError != null && volleyError.getMessage() != null) {
                try {
                    // The error's message text is what gets parsed as JSON and mapped by Gson onto
                    // the Error model.
                    String responseBody = new String(volleyError.getMessage());
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Gson gson = new Gson();
                    com.alvevex.wowfood.Model.ResponseModel.Error response = gson.fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (response != null) {
                        if (response.getMsg() != null && response.getMsg().getErrors() != null && response.getMsg().getErrors().size() > 0) {
                            // The messages are joined with no separator, so errors ["a", "b"]
                            // become "ab".
                            for (int i = 0; i < response.getMsg().getErrors().size(); i++) {
                                errorMsg = errorMsg + response.getMsg().getErrors().get(i);
                            }
                        }
                    }
                } catch (JSONException e1) {
                    // A parse failure is caught so that the generic toast below still shows.
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (errorMsg.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
            // Every path past the context check reaches this dismiss, after the toast.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            // Covers exceptions reported by the loader itself, with fixed toast text instead of a
            // server message.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            llRestaurantHome.setClickable(false);
            llLocation.setClickable(false);
            llFood.setClickable(false);
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored in the arguments, and onCreate reads them back into mParam1 and
     * mParam2; nothing else in this class reads those fields.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Only the display height is used: for example, a display 1920 px tall gives a header
        // image 960 px tall.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        final int displayWidth = displaymetrics.widthPixels;
        final int displayHeight = displaymetrics.heightPixels;
        ImageView ivAndroid = view.findViewById(R.id.iv_android);
        ViewGroup.LayoutParams params = ivAndroid.getLayoutParams();
        params.height = displayHeight / 2;
        ivAndroid.setLayoutParams(params);
        tvSeeAllRestaurant = view.findViewById(R.id.tv_see_all_restaurant);
        llRestaurantHome = view.findViewById(R.id.ll_restaurant);
        llFood = view.findViewById(R.id.ll_food);
        llLocation = view.findViewById(R.id.ll_location);
        llRestaurantHome.setOnClickListener(this);
        llFood.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        rvRestaurent = view.findViewById(R.id.rv_restaurant);
        rvItems = view.findViewById(R.id.rv_items);
        rvOffer = view.findViewById(R.id.rv_offers);
        tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmptyItems = view.findViewById(R.id.tv_empty_items);
        tvEmptyOffers = view.findViewById(R.id.tv_empty_offers);
        btnBookTable = view.findViewById(R.id.btn_book_table);
        btnCaterEvent = view.findViewById(R.id.btn_cater);
        btnBookTable.setOnClickListener(this);
        btnCaterEvent.setOnClickListener(this);
        tvSeeAllRestaurant.setOnClickListener(this);
        // The dialog and the list must exist before getValuesForHomeData, because homeApiCall
        // shows the dialog and onSuccess fills the list. onCreateView runs again each time the
        // view is recreated, so each recreation sends a new request.
        mProgressDialog = new ProgressDialog(getContext());
        alRestaurants = new ArrayList<>();
        getValuesForHomeData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, fragmentInerfaces stays null, and the
        // null-checked shortcut clicks do nothing.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    @Override
    public void onClick(View view) {
        // The three shortcuts and "see all" all send ACTION_RESTAURANT_HOME and differ only in the
        // "searchItem" value. "See all" sends the same value as the restaurant shortcut.
        if (view == llRestaurantHome) {
            if (fragmentInerfaces != null) {
                Bundle bundle = new Bundle();
                bundle.putString("searchItem", "restaurant");
                fragmentInerfaces.actions(Constants.ACTION_RESTAURANT_HOME, bundle);
            }
        } else if (view == llFood) {
            if (fragmentInerfaces != null) {
                Bundle bundle = new Bundle();
                bundle.putString("searchItem", "food");
                fragmentInerfaces.actions(Constants.ACTION_RESTAURANT_HOME, bundle);
            }
        } else if (view == llLocation) {
            if (fragmentInerfaces != null) {
                Bundle bundle = new Bundle();
                bundle.putString("searchItem", "location");
                fragmentInerfaces.actions(Constants.ACTION_RESTAURANT_HOME, bundle);
            }
        } else if (view == btnCaterEvent) {
            // Book-table and cater-event pass the whole restaurant list under "restaurants". The
            // cast works because alRestaurants is an ArrayList, which is Serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("restaurants", (Serializable) alRestaurants);
            fragmentInerfaces.actions(Constants.ACTION_CATER_EVENT, bundle);
        } else if (view == btnBookTable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("restaurants", (Serializable) alRestaurants);
            fragmentInerfaces.actions(Constants.ACTION_BOOK_TABLE, bundle);
        } else if (view == tvSeeAllRestaurant) {
            if (fragmentInerfaces != null) {
                Bundle bundle = new Bundle();
                bundle.putString("searchItem", "restaurant");
                fragmentInerfaces.actions(Constants.ACTION_RESTAURANT_HOME, bundle);
            }
        }
    }

    private void getValuesForHomeData() {
        // getPostParameters always returns a new model, so this null check never skips the call.
        HomeParamModel userData = getUserData();
        if (userData != null) {
            homeApiCall(userData);
        }
    }

    private HomeParamModel getUserData() {
        HomeParamModel data = getPostParameters();
        return data;
    }

    private HomeParamModel getPostParameters() {
        HomeParamModel data = new HomeParamModel();
        // The coordinates are strings that LocationFinderFragment writes under these same keys,
        // including the spelling "lattitude"; reader and writer must use the same key.
        data.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        data.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        data.setRadius("3000");
        return data;
    }

    private void homeApiCall(HomeParamModel homeParamModel) {
        // Without a network only the toast shows: no dialog and no request, so the lists keep
        // their layout defaults.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Not cancelable, so the back key cannot dismiss it; only the listener callbacks close
            // it.
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "home", homeParamModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapterForOffers(List<Offer> offers) {
        // Each setAdapter method builds a new horizontal LinearLayoutManager and a new adapter on
        // every successful reply, instead of updating the current adapter.
        rvOffer.setHasFixedSize(true);
        mLinearLayoutManager2 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffer.setLayoutManager(mLinearLayoutManager2);
        // The offer adapter's callback passes the type and bundle unchanged to the host.
        offersAdapter = new OffersAdapter(getContext(), offers, new FragmentInerfaces() {
            @Override
            public void actions(int type, Bundle bundle) {
                fragmentInerfaces.actions(type, bundle);
            }
        });
        rvOffer.setAdapter(offersAdapter);
    }

    private void setAdapterForRestaurant(List<Restaurant> restaurant) {
        rvRestaurent.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRestaurent.setLayoutManager(mLinearLayoutManager);
        // The restaurant callback ignores the type the adapter reports and always sends
        // ACTION_RESTAURENT_DETAIL with the adapter's bundle.
        homeAdapter = new HomeAdapter(getContext(), restaurant, new FragmentInerfaces() {
            @Override
            public void actions(int type, Bundle bundle) {
                fragmentInerfaces.actions(Constants.ACTION_RESTAURENT_DETAIL, bundle);
            }
        });
        rvRestaurent.setAdapter(homeAdapter);
    }

    private void setAdapterForItems(List<Item> items) {
        rvItems.setHasFixedSize(true);
        mLinearLayoutManager1 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvItems.setLayoutManager(mLinearLayoutManager1);
        // Items are shown through RestaurentAdapter, whose callback passes the type and bundle
        // unchanged to the host.
        restaurentAdapter = new RestaurentAdapter(getContext(), items, new FragmentInerfaces() {
            @Override
            public void actions(int type, Bundle bundle) {
                fragmentInerfaces.actions(type, bundle);
            }
        });
        rvItems.setAdapter(restaurentAdapter);
    }

}
