/*
 * Shows the restaurants for one food category. When the view is created, it reads the stored
 * latitude and longitude and sends them, with a fixed radius and the category name, through
 * CustomLoader under the tag "foodDetail"; the reply fills a vertical list. onAttach takes the
 * host context as FragmentInerfaces, and the back button and list clicks are forwarded to it. A
 * ProgressDialog is shown before the request and dismissed by the listener's callbacks, each of
 * which returns early once the fragment has no context. A reply with status "ok" but no
 * restaurants shows the empty view instead of the list.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.RestaurentListAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantListResult;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetailFragment extends Fragment {
    public static final String TAG = FoodDetailFragment.class.getSimpleName();
    /**
     * These are the argument keys read in onCreate; a caller must put the category name under
     * "category_name" for the header text and the request to carry it.
     */
    private static final String ARG_PARAM1 = "restaurant_id";
    private static final String ARG_PARAM2 = "category_id";
    private static final String ARG_PARAM3 = "category_name";
    /**
     * Set in onAttach only when the host context implements FragmentInerfaces; the back button and
     * adapter clicks call through it, so the host needs to implement the interface.
     */
    private FragmentInerfaces fragmentInerfaces;
    private String restaurantId;
    private String categoryId;
    private String categoryName;
    /**
     * Created in onCreateView before the request starts, because fetchFoodDetailApiCall and the
     * callbacks all use it.
     */
    private ProgressDialog mProgressDialog;
    private RecyclerView rvRestaurant;
    private RestaurentListAdapter restaurentListAdapter;
    private LinearLayoutManager mLinearLayoutManager1;
    private TextView tvEmpty, tvCategoryName;
    private ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three values stay null, so the header is blank and the request
        // carries a null category name.
        if (getArguments() != null) {
            restaurantId = getArguments().getString(ARG_PARAM1);
            categoryId = getArguments().getString(ARG_PARAM2);
            categoryName  = getArguments().getString(ARG_PARAM3);
        }
    }

    public FoodDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_food_detail, container, false);

        rvRestaurant = view.findViewById(R.id.rv_food);
        tvEmpty = view.findViewById(R.id.tv_empty);
        tvCategoryName = view.findViewById(R.id.tv_navigation);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No bundle is passed; the host decides what going back means.
                fragmentInerfaces.actions(Constants.ACTION_BACK, null);
            }
        });
        // Must exist before getValuesForFoodDetail runs, because that call shows it.
        mProgressDialog = new ProgressDialog(getContext());
        tvCategoryName.setText(categoryName);

        // Runs on each view creation, so the list reloads whenever the view is rebuilt, for
        // example when the fragment returns from the back stack.
        getValuesForFoodDetail();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check means a host that does not implement the interface leaves the field
        // null rather than throwing ClassCastException.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    /**
     * getUserData always returns a fresh model, so on this path the request is always attempted.
     */
    private void getValuesForFoodDetail() {
        HomeParamModel userData = getUserData();
        if (userData != null) {
            fetchFoodDetailApiCall(userData);
        }
    }

    private HomeParamModel getUserData() {
        HomeParamModel model = null;
        model = getPostParameters();
        return model;
    }

    private HomeParamModel getPostParameters() {
        HomeParamModel postParameterModel = new HomeParamModel();
        postParameterModel.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        postParameterModel.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        postParameterModel.setRadius("3000");
        // Adds the category name to the same location and radius fields that the search screen
        // sends.
        postParameterModel.setCategoryName(categoryName);
        return postParameterModel;
    }

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Kept on the listener and overwritten by each successful reply.
        RestaurantListResult responseModel;

        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The cast assumes the loader parses the "foodDetail" reply into RestaurantListResult.
            responseModel = (RestaurantListResult) response;

            // Only the "foodDetail" tag is handled; a reply with any other tag leaves the dialog
            // showing.
            switch (tag) {
                case "foodDetail":
                    mProgressDialog.dismiss();
                    // The status compare ignores case, so "OK" and "ok" both pass; any other
                    // status shows the server message as a toast and leaves the list and empty
                    // view as they were.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // A null list and a zero-length list both show the empty view.
                        if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                            rvRestaurant.setVisibility(View.VISIBLE);
                            setAdapterForCategoryItems(responseModel.getData());
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvRestaurant.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError obj, String tag) {
            if (getContext() == null) return;
            // Stays empty unless the error message parses into an Error with at least one entry;
            // the entries are then joined with no separator, so ["a", "b"] gives "ab".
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
            // An empty result, whether from no message, a parse failure or no entries, shows the
            // generic error string resource.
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

    private void fetchFoodDetailApiCall(HomeParamModel model) {
        // Without a network, no dialog is shown and no request is made; only a toast appears.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Set after show, so the user cannot dismiss the dialog with back while the request
            // runs.
            mProgressDialog.setCancelable(false);
            // Each call uses a new loader; the result comes back through loadListener with the
            // same tag.
            new CustomLoader().loadTask(getActivity(), loadListener, "foodDetail", model);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapterForCategoryItems(List<Restaurant> responseModel){
        // Clicks inside the list are passed to the host unchanged.
        restaurentListAdapter = new RestaurentListAdapter(getContext(), responseModel, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                fragmentInerfaces.actions(action, bundle);
            }
        });
        // Every successful reply builds a new adapter and layout manager, replacing the previous
        // ones.
        mLinearLayoutManager1 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurant.setLayoutManager(mLinearLayoutManager1);
        rvRestaurant.setHasFixedSize(true);
        // Nested scrolling is turned off only on API 22 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvRestaurant.setNestedScrollingEnabled(false);
        }
        rvRestaurant.setAdapter(restaurentListAdapter);
    }
}
