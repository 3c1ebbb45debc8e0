/*
 * Shows the restaurants near the stored location as a vertical list, under a horizontal strip of
 * offers. Each time its view is built, it reads the saved latitude and longitude and builds a
 * request with a fixed radius. It shows a progress dialog that cannot be cancelled and hands the
 * request to CustomLoader. The loadListener callbacks then dismiss the dialog and do one of three
 * things: fill the list, show the empty text, or toast an error. Taps on offer or restaurant rows
 * are relayed to the hosting activity through the FragmentInerfaces captured in onAttach.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.OffersAdapter;
import com.alvevex.wowfood.Adapters.RestaurentListAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Offer;
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantListResult;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurentListScreen extends Fragment {
    private FragmentInerfaces fragmentInerfaces;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView rvRestaurant;
    private RecyclerView rvOffer;
    private RestaurentListAdapter restaurentListAdapter;
    private LinearLayoutManager mLinearLayoutManager1, mLinearLayoutManager2;
    private OffersAdapter offersAdapter;
    private ProgressDialog mProgressDialog;
    List<Offer> offers;
    private TextView tvEmpty, tvNoPlaces;
    private LinearLayout llLocationFilter;
    private TextView tvLocationResult;
    /**
     * Set from the "is_from_location" argument; when true, the screen shows a "Result for" banner
     * naming the stored locality.
     */
    private boolean isFromLocation = false;

    public RestaurentListScreen() {

    }

    public static RestaurentListScreen newInstance(String param1, String param2) {
        RestaurentListScreen fragment = new RestaurentListScreen();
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
            // getBoolean returns false when the key is absent, so fragments made through
            // newInstance show no location banner.
            isFromLocation = getArguments().getBoolean("is_from_location");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurent_list_screen, container, false);
        rvRestaurant = view.findViewById(R.id.rv_restaurant);
        rvOffer = view.findViewById(R.id.rv_offers);
        tvEmpty = view.findViewById(R.id.tv_empty);
        llLocationFilter = view.findViewById(R.id.ll_location_filter);
        tvLocationResult = view.findViewById(R.id.tv_search_result);
        tvNoPlaces = view.findViewById(R.id.tv_no_places);
        if(isFromLocation){
            llLocationFilter.setVisibility(View.VISIBLE);
            tvLocationResult.setText("Result for '" + SharedPreferenceUtils.getString(getActivity(), "locality") + "'");
        } else {
            llLocationFilter.setVisibility(View.GONE);
        }
        rvOffer.setHasFixedSize(true);
        mLinearLayoutManager2 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffer.setLayoutManager(mLinearLayoutManager2);
        // Offer taps are relayed to fragmentInerfaces, which is set only when the host context
        // implements FragmentInerfaces.
        offersAdapter = new OffersAdapter(getContext(), offers, new FragmentInerfaces() {
            @Override
            public void actions(int actionType, Bundle bundle) {
                fragmentInerfaces.actions(actionType, bundle);
            }
        });
        rvOffer.setAdapter(offersAdapter);
        // Created before the request starts, so fetchRestaurantApiCall and the listener callbacks
        // can show and dismiss the same dialog.
        mProgressDialog = new ProgressDialog(getContext());
        // The request starts every time the view is created, so coming back to this screen reloads
        // the list.
        getValuesForRestaurantList();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private void getValuesForRestaurantList() {
        HomeParamModel paramModel = getUserData();
        // getPostParameters always returns a new model, so this check never skips the call in the
        // code here.
        if (paramModel != null) {
            fetchRestaurantApiCall(paramModel);
        }
    }

    private HomeParamModel getUserData() {
        return getPostParameters();
    }

    private HomeParamModel getPostParameters() {
        HomeParamModel paramModel = new HomeParamModel();
        paramModel.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        paramModel.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        // The radius is sent as a string and is the same whether or not the screen came from a
        // location search.
        paramModel.setRadius("3000");
        return paramModel;
    }

    private void fetchRestaurantApiCall(HomeParamModel model) {
        // With no network, only a toast appears and the dialog is never shown, so nothing is left
        // to dismiss.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // The "restaurantList" tag comes back as methodType, which is how onSuccess picks its
            // branch.
            customLoader.loadTask(getActivity(), loadListener, "restaurantList", model);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the loader's reply; each callback first checks getContext so it does not touch the
     * views after the fragment has detached.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        RestaurantListResult responseModel;

        @Override
        public void onSuccess(Object response, String methodType) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The cast relies on this listener only being used for the restaurant list request;
            // any other methodType matches no case and leaves the dialog open.
            responseModel = (RestaurantListResult) response;
            switch (methodType) {
                case "restaurantList":
                    mProgressDialog.dismiss();
                    // The status is compared with "ok" ignoring case, so "OK" or "Ok" also count
                    // as success.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                            // The count label is built from the list size; for example, 12
                            // restaurants gives "12 Places".
                            tvNoPlaces.setText(responseModel.getData().size() + " Places");
                            setAdapterForRestaurantList(responseModel.getData());
                            rvRestaurant.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            // Both null and empty data take this branch: the count and the list
                            // are hidden and the empty text is shown.
                            tvNoPlaces.setVisibility(View.GONE);
                            rvRestaurant.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A status other than "ok" leaves the views as they were and only toasts
                        // the server's message.
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }

        @Override
        public void onError(VolleyError error, String methodType) {
            if (getContext() == null) return;
            String message = "";
            // The error message is treated as a JSON body and mapped to the Error model. Every
            // entry in its error list is joined with no separator, so ["Bad lat", "Bad lon"]
            // becomes "Bad latBad lon". A parse failure leaves the message empty.
            if (error != null && error.getMessage() != null) {
                try {
                    String json = new String(error.getMessage());
                    JSONObject response = null;
                    try {
                        response = new JSONObject(json);
                        Gson gson = new Gson();
                        com.alvevex.wowfood.Model.ResponseModel.Error responseModel = gson.fromJson(response.toString(),
                                com.alvevex.wowfood.Model.ResponseModel.Error.class);
                        if (responseModel != null) {
                            if (responseModel.getMsg() != null && responseModel.getMsg().getErrors() != null && responseModel.getMsg().getErrors().size() > 0) {
                                for (int i = 0; i < responseModel.getMsg().getErrors().size(); i++) {
                                    message = message + (responseModel.getMsg().getErrors().get(i));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // An empty message falls back to the generic R.string.error text.
                if (!message.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
                mProgressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        @Override
        public void onResponseError(Exception exception) {
            if (getContext() == null) return;
            // Raised for a reply the loader could not handle; the dialog is closed and fixed text
            // is shown instead of server detail.
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * A new adapter and layout manager are built on every successful load, replacing any earlier
     * ones on the list.
     */
    private void setAdapterForRestaurantList(List<Restaurant> data) {
        restaurentListAdapter = new RestaurentListAdapter(getContext(), data, new FragmentInerfaces() {
            @Override
            public void actions(int actionType, Bundle bundle) {
                fragmentInerfaces.actions(actionType, bundle);
            }
        });
        mLinearLayoutManager1 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurant.setLayoutManager(mLinearLayoutManager1);
        rvRestaurant.setHasFixedSize(true);
        // Nested scrolling is turned off for the list only on API 22 and below; newer versions
        // keep the RecyclerView default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvRestaurant.setNestedScrollingEnabled(false);
        }
        rvRestaurant.setAdapter(restaurentListAdapter);
    }

}
