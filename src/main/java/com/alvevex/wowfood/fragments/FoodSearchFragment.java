/*
 * Shows a horizontal row of offers and a two-column grid of food categories. When the view is
 * created, it sends the stored latitude and longitude with a fixed radius through CustomLoader
 * under the tag "foodSearch", and fills the grid from the categories in the reply. onAttach takes
 * the host context as FragmentInerfaces; offer clicks are forwarded to it unchanged, while
 * category clicks are forwarded as the food detail action. A ProgressDialog is shown before the
 * request and dismissed by the callbacks, each of which returns early once the fragment has lost
 * its context. A status other than "ok", null data or an empty category list shows the empty view.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.FoodSearchAdapter;
import com.alvevex.wowfood.Adapters.OffersAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Category;
import com.alvevex.wowfood.Model.ResponseModel.Offer;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;
import com.alvevex.wowfood.Utils.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodSearchFragment extends Fragment {
    /**
     * These argument keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private FragmentInerfaces fragmentInerfaces;
    private RecyclerView rvRestaurant, rvOffer;
    private FoodSearchAdapter foodSearchAdapter;
    private OffersAdapter offersAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Package-private; handed to OffersAdapter in onCreateView.
     */
    List<Offer> offers;
    private LinearLayoutManager mLinearLayoutManager2;
    private ProgressDialog mProgressDialog;
    private TextView tvEmpty;

    public FoodSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with its values in the arguments Bundle, which the framework restores
     * when it recreates the fragment through the empty constructor.
     */
    public static FoodSearchFragment newInstance(String param1, String param2) {
        FoodSearchFragment fragment = new FoodSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_search, container, false);
        rvRestaurant = view.findViewById(R.id.rv_restaurant);
        tvEmpty = view.findViewById(R.id.tv_empty);
        rvOffer = view.findViewById(R.id.rv_offers);
        // The offers row is set up before the request, so it exists even when the category request
        // fails.
        rvOffer.setHasFixedSize(true);
        mLinearLayoutManager2 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffer.setLayoutManager(mLinearLayoutManager2);
        // Offer clicks reach the host with their action and bundle unchanged.
        offersAdapter = new OffersAdapter(getContext(), offers, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                fragmentInerfaces.actions(action, bundle);
            }
        });
        rvOffer.setAdapter(offersAdapter);

        // Must exist before getValuesForFoodSearch runs, because that call shows it.
        mProgressDialog = new ProgressDialog(getContext());

        // Runs on each view creation, so the grid reloads whenever the view is rebuilt.
        getValuesForFoodSearch();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field null instead of failing
        // the cast.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    /**
     * getUserData always returns a fresh model, so the request is always attempted here.
     */
    private void getValuesForFoodSearch() {
        HomeParamModel userData = getUserData();
        if (userData != null) {
            fetchFoodSearchApiCall(userData);
        }
    }

    private HomeParamModel getUserData() {
        HomeParamModel model = null;
        model = getPostParameters();
        return model;
    }

    /**
     * Uses the same location fields and radius as the detail screen, but without a category name.
     */
    private HomeParamModel getPostParameters() {
        HomeParamModel postParameterModel = new HomeParamModel();
        postParameterModel.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        postParameterModel.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        postParameterModel.setRadius("3000");
        return postParameterModel;
    }

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Overwritten by each successful reply.
        Result responseModel;

        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The cast assumes the loader parses the "foodSearch" reply into Result.
            responseModel = (Result) response;

            // Only "foodSearch" is handled; any other tag leaves the dialog showing.
            switch (tag) {
                case "foodSearch":
                    mProgressDialog.dismiss();
                    // The status check ignores case; unlike the detail screen, a failed status
                    // also hides the grid and shows the empty view before the server message is
                    // shown as a toast.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Null data ends the same way as an empty category list, with the empty
                        // view shown and the grid hidden.
                        if(responseModel.getData() != null){
                            if(responseModel.getData().getCategories() != null
                                    && responseModel.getData().getCategories().size() > 0){
                                rvRestaurant.setVisibility(View.VISIBLE);
                                tvEmpty.setVisibility(View.GONE);
                                setAdapterForFoodSearch(responseModel.getData().getCategories());
                            }else{
                                rvRestaurant.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        }else {
                            rvRestaurant.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvRestaurant.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }

        @Override
        public void onError(VolleyError obj, String tag) {
            if (getContext() == null) return;
            // Filled only when the error message is JSON that parses into an Error with entries;
            // the entries are concatenated with no separator, so ["x", "y"] becomes "xy".
            String error = "";
            if (obj != null) {
                if (obj.getMessage() != null) {
                    try {
                        String responseString = new String(obj.getMessage());
                        JSONObject jsonObject = new JSONObject(responseString);
                        com.alvevex.wowfood.Model.ResponseModel.Error errorResponse = new Gson().fromJson(jsonObject.toString(),
                                com.alvevex.wowfood.Model.ResponseModel.Error.class);
                        if (errorResponse != null && errorResponse.getMsg() != null &&
                                errorResponse.getMsg().getErrors() != null &&
                                errorResponse.getMsg().getErrors().size() > 0) {
                            for (int i = 0; i < errorResponse.getMsg().getErrors().size(); i++) {
                                error = error + errorResponse.getMsg().getErrors().get(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty string means nothing usable was parsed, so the generic error string
            // resource is shown.
            if (error.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            }
            // Dismissed after the toast on every path past the context check.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    private void fetchFoodSearchApiCall(HomeParamModel model) {
        // With no network there is only a toast: no dialog and no request.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Set after show, so the back key cannot close the dialog while the request runs.
            mProgressDialog.setCancelable(false);
            // Each call uses a new loader; replies arrive in loadListener tagged "foodSearch".
            new CustomLoader().loadTask(getActivity(), loadListener, "foodSearch", model);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapterForFoodSearch(List<Category> responseModel){
        foodSearchAdapter = new FoodSearchAdapter(getContext(), responseModel, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                // Every category click opens the food detail screen (action 7)
                fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL, bundle);
            }
        });
        // Two columns; each successful reply replaces the adapter and layout manager with new
        // ones.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvRestaurant.setLayoutManager(gridLayoutManager);
        rvRestaurant.setHasFixedSize(true);
        // Nested scrolling is turned off only on API 22 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvRestaurant.setNestedScrollingEnabled(false);
        }
        rvRestaurant.setAdapter(foodSearchAdapter);
    }
}
