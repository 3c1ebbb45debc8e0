/*
 * Shows the menu items of one category, taken from a category list passed in the arguments, and
 * sends add-to-cart and add-to-wishlist requests for tapped items. onCreate reads the serialized
 * list and the index of the category to show. onViewCreated builds the adapter from that
 * category's items, or shows empty text. Adapter callbacks turn a tap into a CartModel for one of
 * two request methods, which share a progress dialog and a single listener keyed by a request tag.
 * Detail taps go to the host activity with the category's first subcategory name added.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.OrderOnlineAdapter;
import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ResponseModel.OrderItem;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantItem;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;
import com.alvevex.wowfood.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used as fragment to show the list of menu items of a category option in menu
 */

public class OrderListFragment extends Fragment {

    /**
     * Host callback, set in onAttach only when the activity implements FragmentInerfaces.
     */
    private FragmentInerfaces fragmentInerfaces;
    private TextView tvEmpty;
    private RecyclerView rvItems;
    private OrderOnlineAdapter orderOnlineAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts as an empty list and is replaced in onCreate by the list from the arguments.
     */
    List<RestaurantItem> items = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * count is read from the stored cart count when the view is built; qty holds the quantity from
     * the last add-to-cart tap.
     */
    int count, qty;
    private String mParam1, mParam2;
    /**
     * Index into items of the category this page shows; it stays 0 without arguments.
     */
    private int position;
    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items.clear();
            // Unchecked cast: the caller must put a List of RestaurantItem under 'item_list', and
            // another type throws ClassCastException.
            items = (List<RestaurantItem>) getArguments().getSerializable("item_list");
            // getInt returns 0 when 'position' is missing, so the first category is shown by
            // default.
            position = getArguments().getInt("position");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before any adapter callback can start a request that shows it.
        mProgressDialog = new ProgressDialog(getContext());
        count = SharedPreferenceUtils.getInt(getContext(), "cart_count");
        rvItems = view.findViewById(R.id.rv_items);
        tvEmpty = view.findViewById(R.id.tv_empty);
        rvItems.setHasFixedSize(true);
        // The empty text shows when the list is missing or empty, or when the chosen category has
        // no items; position must be a valid index into items.
        if (items != null && items.size() > 0) {
            if (items.get(position) != null && items.get(position).getItems() != null && items.get(position).getItems().size() > 0) {
                rvItems.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                orderOnlineAdapter = new OrderOnlineAdapter(getActivity(), 0, items.get(position).getItems(), new AddToCart() {
                    @Override
                    public void cartUpdate(OrderItem item, int actionType, int pos) {
                        // -3 marks a wishlist request, any other value is the cart quantity
                        if (actionType == -3) {
                            CartModel model = new CartModel();
                            // The item id is read from the category's item list at adapter
                            // position pos, not from the item object passed to the callback.
                            model.setItem_id(String.valueOf(items.get(position).getItems().get(pos).getId()));
                            addToWishListApiCall(model);
                        } else {
                            CartModel model = new CartModel();
                            model.setItem_id(String.valueOf(items.get(position).getItems().get(pos).getId()));
                            // The quantity chosen in the adapter arrives as actionType and is sent
                            // as item_qty; for example actionType 2 sends '2'.
                            model.setItem_qty(String.valueOf(actionType));
                            qty = actionType;
                            addToCartApiCall(model);
                        }
                    }
                }, new FragmentInerfaces() {
                    @Override
                    public void actions(int actionType, Bundle bundle) {
                        // The first subcategory's name is added only when the adapter supplied a
                        // bundle and the category has subcategories; otherwise the bundle is
                        // passed on unchanged.
                        if (bundle != null && items.get(position).getCategorySub() != null && items.get(position).getCategorySub().size() > 0) {
                            bundle.putString("category_name", items.get(position).getCategorySub().get(0).getName());
                        }
                        // Every detail request goes to the host as ACTION_FOOD_DETAIL_NEW, with or
                        // without the name.
                        fragmentInerfaces.actions(Constants.ACTION_FOOD_DETAIL_NEW, bundle);
                    }
                });
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvItems.setLayoutManager(mLinearLayoutManager);
                rvItems.setAdapter(orderOnlineAdapter);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                    rvItems.setNestedScrollingEnabled(false);
                orderOnlineAdapter.notifyDataSetChanged();

            } else {
                rvItems.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }

        } else {
            rvItems.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the outgoing state bundle after the superclass call, so any entries it held are
        // dropped.
        outState.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderOnlineAdapter != null) {
            // Rebinds every row on each resume; the range notify and the full data-set notify both
            // ask the adapter to redraw.
            orderOnlineAdapter.notifyItemRangeChanged(0, orderOnlineAdapter.getItemCount());
            orderOnlineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {

            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private void addToCartApiCall(CartModel cartModel) {
        // Without a network, the request is skipped with a toast and the dialog never opens.
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // The tag 'add_cart' routes the reply to the branch that raises the stored cart count.
            new CustomLoader().loadTask(getActivity(), loadListener, "add_cart", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }

    }

    private void addToWishListApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // The tag 'add_to_wish_list' routes the reply to the branch that shows a confirmation
            // only.
            new CustomLoader().loadTask(getActivity(), loadListener, "add_to_wish_list", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shared by both requests; every reply is cast to Result before the switch, so each tag's
     * reply must be a Result.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object response, String requestId) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            responseModel = (Result) response;
            switch (requestId) {
                case "add_cart":
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Adds one per successful add, whatever quantity was sent; a stored 2
                        // becomes 3 even when qty was 4.
                        int cartCount = SharedPreferenceUtils.getInt(getContext(), "cart_count") + 1;
                        SharedPreferenceUtils.setInt(getContext(), "cart_count", cartCount);
                        // Rebuilds the options menu so it reads the new count.
                        getActivity().invalidateOptionsMenu();
                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Add to cart")
                                .setMessage("Item added to cart successfully")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                    }
                    break;
                case "add_to_wish_list":
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Wishlist success changes no stored count and only shows a dialog.
                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Add to wishlist")
                                .setMessage("Item added to wishlist")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                    break;
            }

        }

        @Override
        public void onError(VolleyError error, String requestId) {
            if (getContext() == null) return;
            String errorMessage = "";
            if (error != null && error.getMessage() != null) {

                try {
                    String errMessage = new String(error.getMessage());
                    JSONObject jsonObject = new JSONObject(errMessage);
                    Gson gson = new Gson();
                    com.alvevex.wowfood.Model.ResponseModel.Error errorDetails = gson.fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);

                    // Server messages are collected only when the parsed error holds a non-empty
                    // list; no views change here.
                    if (errorDetails != null && errorDetails.getMsg() != null && errorDetails.getMsg().getErrors() != null && errorDetails.getMsg().getErrors().size() > 0) {

                        for (int i = 0; i < errorDetails.getMsg().getErrors().size(); i++) {
                            // Messages are joined back to back with no separator.
                            errorMessage = errorMessage + errorDetails.getMsg().getErrors().get(i);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // An empty message means nothing usable was parsed, so the string resource is shown
            // instead.
            if (errorMessage.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
            // Dismissed after the toast on every path past the detached check.
            mProgressDialog.dismiss();

        }

        @Override
        public void onResponseError(Exception error) {
            // Ignores the exception's content and shows a fixed message once the dialog is closed.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

}
