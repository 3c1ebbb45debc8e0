/*
 * Shows one restaurant's menu as swipeable tabs. When the view is created, it asks the server
 * through CustomLoader for that restaurant's item list and shows a blocking progress dialog while
 * it waits. The success callback copies the items into one list and builds a matching title for
 * each item. setupTabs then hands both lists to a pager adapter and opens the tab given in the
 * arguments. Missing or empty data shows an empty-state text instead, and failures close the
 * dialog and show a toast.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.OnlineOrdermItemListingPageTabAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.RestaurantDetail;
import com.alvevex.wowfood.Model.ResponseModel.Error;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantItem;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantItemResult;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.webService.CustomLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the restaurant id and the starting tab index from its arguments. Without arguments, the id
 * stays null and the tab index stays 0.
 */
public class OrderOnlineFragment extends Fragment {
    private static final String ARG_PARAM1 = "restaurant_id";
    private static final String ARG_PARAM2 = "position";
    public static final String TAG = "OrderOnlineFragment";
    private TabLayout mTabLayout;
    private ViewPager mTabPager;
    private TextView tvEmpty;
    /**
     * Kept parallel with mArrayListItems: title i labels the page for item i. Both lists are
     * created in onViewCreated before the request is sent.
     */
    private ArrayList<String> mArrayListTitles;
    private ArrayList<RestaurantItem> mArrayListItems;
    /**
     * Set only when the hosting activity implements FragmentInerfaces; back taps are forwarded
     * through it.
     */
    private FragmentInerfaces fragmentInerfaces;
    private ImageView ivBack;
    private String restaurantId;
    /**
     * Tab to select once the pager is filled; ViewPager clamps it, so with 3 tabs a value of 5
     * opens the last tab.
     */
    private int position;
    private ProgressDialog mProgressDialog;

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Holds the latest reply, cast from the untyped Object the loader passes in.
        RestaurantItemResult responseModel;
        @Override
        public void onSuccess(Object response, String requestName) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;

            // The cast relies on the loader producing a RestaurantItemResult for this request.
            responseModel= (RestaurantItemResult) response;
            switch (requestName) {
                case "restaurantItemList":
                    // Dismissed before any branch, so the dialog closes whether the reply is ok,
                    // empty or a server-side failure.
                    mProgressDialog.dismiss();
                    // Status is matched to "ok" ignoring case; any other status shows the server's
                    // msg as a toast and leaves the screen unchanged.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel.getData() != null) {
                            // Refilled in place, so the list object keeps its identity when
                            // setupTabs passes it to the adapter.
                            mArrayListItems.clear();
                            mArrayListItems.addAll(responseModel.getData());
                            if (responseModel.getData().size() > 0) {
                                mArrayListTitles.clear();
                                for (int i = 0; i < responseModel.getData().size(); i++) {
                                    if (responseModel.getData().get(i).getCategorySub() != null && responseModel.getData().get(i).getCategorySub().size() > 0) {
                                        // One tab title per item, taken from the name of its first
                                        // sub-category. Items without one get an empty title, so
                                        // tab i still shows item i, the category tapped at i.
                                        mArrayListTitles.add(responseModel.getData().get(i).getCategorySub().get(0).getName());
                                    } else {
                                        mArrayListTitles.add("");
                                    }
                                }
                                setupTabs();
                            } else {
                                // An ok reply with an empty list shows the empty-state text
                                // instead of the pager.
                                mTabPager.setVisibility(View.GONE);
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {

                            mTabPager.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }else {
                        Toast.makeText(getContext(),responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String requestName) {
            if (getContext() == null) return;
            // Stays empty unless the error body parses into at least one error string, which picks
            // the generic toast below.
            String errormsg = "";
            if (error != null && error.getMessage() != null) {
                try {

                    // The Volley message is expected to be a JSON body; anything else throws
                    // JSONException, which is caught, so the generic error text is shown.
                    JSONObject obj = new JSONObject(new String(error.getMessage()));
                    Gson gson = new Gson();
                    Error err = gson.fromJson(obj.toString(), Error.class);

                    if (err != null && err.getMsg() != null && err.getMsg().getErrors() != null && err.getMsg().getErrors().size() > 0) {
                        // Error strings are joined with no separator, e.g. ["Invalid","Closed"]
                        // gives "InvalidClosed".
                        for (int i = 0; i < err.getMsg().getErrors().size(); i++)
                            errormsg = errormsg + err.getMsg().getErrors().get(i);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (errormsg.equalsIgnoreCase(""))
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getContext(), errormsg, Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            // Covers failures that are not Volley errors, such as a reply that could not be
            // handled, with a fixed message.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    public OrderOnlineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            restaurantId = getArguments().getString(ARG_PARAM1);
            // getInt returns 0 when the key is absent.
            position = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_online, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mTabPager = view.findViewById(R.id.view_pager);
        tvEmpty = view.findViewById(R.id.tv_empty);
        mArrayListTitles = new ArrayList<>();
        mArrayListItems = new ArrayList<>();

        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentInerfaces.actions(Constants.ACTION_BACK, null);
            }
        });

        // Must exist before the request starts, since the fetch shows it and every callback
        // dismisses it.
        mProgressDialog = new ProgressDialog(getContext());
        getValuesForRestaurantItemList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }


    /**
     * Builds a request body that carries only the restaurant id and sends it.
     */
    private void getValuesForRestaurantItemList() {
        RestaurantDetail user = getUserData();
        if (user != null) {
            fetchRestaurantItemListApiCall(user);
        }
    }

    private RestaurantDetail getUserData() {
        RestaurantDetail userData = getPostParameters();
        return userData;
    }

    private RestaurantDetail getPostParameters() {
        RestaurantDetail user = new RestaurantDetail();
        user.setRestaurantId(restaurantId);
        return user;
    }

    private void fetchRestaurantItemListApiCall(RestaurantDetail user) {
        // When offline, no request is sent and the dialog is not shown, so the screen keeps
        // neither tabs nor the empty-state text until it is opened again.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Not cancelable, so the user cannot close it before a callback dismisses it.
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // The name "restaurantItemList" must match the case in onSuccess; replies under any
            // other name are ignored there, and the dialog is not dismissed.
            customLoader.loadTask(getActivity(), loadListener, "restaurantItemList", user);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private void setupTabs() {
        if (mArrayListTitles != null && mArrayListTitles.size() > 0) {
            mTabPager.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Uses the child fragment manager because the pages are fragments nested inside this
            // one; a new adapter is made for every successful load.
            mTabPager.setAdapter(new OnlineOrdermItemListingPageTabAdapter(getActivity(), getChildFragmentManager(), mArrayListTitles, mArrayListItems));
            mTabLayout.setupWithViewPager(mTabPager);
            // The pager does not save or restore its own state with the view hierarchy, so after
            // recreation it opens the position from the arguments again.
            mTabPager.setSaveFromParentEnabled(false);
            mTabPager.setCurrentItem(position);
        } else {
            mTabPager.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

    }
}
