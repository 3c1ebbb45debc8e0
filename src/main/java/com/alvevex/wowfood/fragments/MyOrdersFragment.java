/*
 * Shows the user's past orders in a vertical list and lets each entry be reordered or deleted
 * through the server. fetchMyOrders, reOrder and deleteOrder each check connectivity, show the
 * shared blocking progress dialog and hand a request tag to CustomLoader with the one shared
 * loadListener. The listener switches on that tag, so the tag strings in the senders and in
 * onSuccess must match. Adapter clicks store the tapped order's item total and list position in
 * fields, and the listener reads them when the reorder or delete reply comes back.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.MyOrdersAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Interfaces.MyOrderClick;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ResponseModel.MyOrdersResult;
import com.alvevex.wowfood.Model.ResponseModel.Orders;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;
import com.alvevex.wowfood.Utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used as fragment to display the Order history of the user
 */

public class MyOrdersFragment extends Fragment {
    public static final String TAG = MyOrdersFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MyOrdersAdapter myOrdersAdapter;
    /**
     * Backing list shared with the adapter; deletes remove from it by position, so it must hold
     * rows in the same order the adapter displays them, which is newest first after reversal.
     */
    private List<Orders> alOrders = new ArrayList<>();
    /**
     * Set in onAttach only when the host activity implements FragmentInerfaces; the reorder
     * success dialog calls it.
     */
    private FragmentInerfaces fragmentInerfaces;
    /**
     * One dialog reused by every request; it is created in onCreateView, so no request may start
     * before that.
     */
    private ProgressDialog mProgressDialog;
    private TextView tvEmpty;
    private RecyclerView rvItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Values from the last adapter click: quantity is the order's item total, written as the cart
     * count on reorder success, and position is the index removed on delete success; each click
     * overwrites both.
     */
    private int quantity, position;
    private String mParam1, mParam2;

    public MyOrdersFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle, so they survive the framework recreating the
     * fragment through the empty constructor; onCreate reads them back.
     */
    public static MyOrdersFragment newInstance(String param1, String param2) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        rvItems = view.findViewById(R.id.rv_items);
        tvEmpty = view.findViewById(R.id.tv_empty);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // resizing itself on updates.
        rvItems.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItems.setLayoutManager(mLinearLayoutManager);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvItems.setNestedScrollingEnabled(false);
        }
        // Created before the first fetch because fetchMyOrders shows it straight away.
        mProgressDialog = new ProgressDialog(getContext());
        // The list loads as soon as the view exists, using a freshly built PostParamModel.
        fetchMyOrders(new PostParamModel());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same fetch; fetchMyOrders stops the swipe spinner
                // itself and shows the dialog instead.
                fetchMyOrders(new PostParamModel());
            }
        });
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh only while the first item is fully visible
                swipeRefreshLayout.setEnabled(((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {

            fragmentInerfaces = (FragmentInerfaces) context;

        }
    }

    //Code to fetch user order history
    private void fetchMyOrders(PostParamModel postParamModel) {
        // When offline, nothing is sent and the dialog never opens, so no listener call is needed
        // to dismiss it.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            // Clears the swipe spinner at once; the modal dialog becomes the busy indicator until
            // a listener callback dismisses it.
            swipeRefreshLayout.setRefreshing(false);
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Not cancelable, so the user cannot back out while the request runs; only the
            // listener closes it.
            mProgressDialog.setCancelable(false);
            // The tag 'my_orders' is what the listener switches on, so changing it here needs the
            // same change in onSuccess and onError.
            new CustomLoader().loadTask(getActivity(), loadListener, "my_orders", postParamModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }

    }

    //Code to reorder on clicking the reorder button
    private void reOrder(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            swipeRefreshLayout.setRefreshing(false);
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // The tag 're_order' routes the reply to the branch that updates the stored cart
            // count.
            new CustomLoader().loadTask(getActivity(), loadListener, "re_order", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }

    }

    //Call to delete order from order history
    private void deleteOrder(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            swipeRefreshLayout.setRefreshing(false);
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // The tag 'dele_order' must match the listener case that removes the order at the
            // stored position.
            new CustomLoader().loadTask(getActivity(), loadListener, "dele_order", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by all three requests; the requestId tag tells which call a reply belongs to.
     * responseModel and result persist between replies but are reassigned before each use.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        MyOrdersResult responseModel;
        Result result;

        @Override
        public void onSuccess(Object response, String requestId) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            switch (requestId) {
                //on success of response from order history API. data is saved and passed to the model
                case "my_orders":
                    // The cast expects CustomLoader to build a MyOrdersResult for this tag; any
                    // other type throws ClassCastException.
                    responseModel = (MyOrdersResult) response;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel.getOrders() != null && responseModel.getOrders().size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                            rvItems.setVisibility(View.VISIBLE);
                            // Cleared before filling, so a refresh replaces the rows instead of
                            // appending to them.
                            alOrders.clear();
                            alOrders.addAll(responseModel.getOrders());
                            // Reverses the server order; for example a reply of orders A, B, C
                            // shows as C, B, A.
                            Collections.reverse(alOrders);
                            // A new adapter is built on each successful load rather than notifying
                            // the old one.
                            setAdapterForMyOrders(alOrders);
                        } else {
                            // Zero or missing orders show the empty-state text in place of the
                            // list.
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvItems.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-ok status keeps the list visible with whatever it held before.
                        tvEmpty.setVisibility(View.GONE);
                        rvItems.setVisibility(View.VISIBLE);
                    }
                    break;
                //on success of re order request
                case "re_order":
                    mProgressDialog.dismiss();
                    result = (Result) response;
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        // The reordered order's item total replaces the stored cart count rather
                        // than adding to it; an order with item total 3 sets the count to 3.
                        SharedPreferenceUtils.setInt(getContext(), "cart_count", quantity);
                        // Makes the activity rebuild its options menu so the menu can read the new
                        // count.
                        getActivity().invalidateOptionsMenu();
                        new AlertDialog.Builder(getContext())
                                .setTitle("Success")
                                .setMessage("Order reordered successfully")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Ok sends the host to the cart screen through the
                                        // activity callback.
                                        fragmentInerfaces.actions(Constants.ACTION_MY_CART, null);
                                    }
                                })
                                .show();
                    }

                    break;
                //on success of delete response. the object will be removed from the arraylist on success
                case "dele_order":
                    mProgressDialog.dismiss();
                    result = (Result) response;
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        // Removes the row at the position saved at click time;
                        // notifyItemRangeChanged then rebinds the rows after it so their positions
                        // shift. Deleting index 2 of 5 leaves 4 rows and rebinds from index 2.
                        alOrders.remove(position);
                        myOrdersAdapter.notifyItemRemoved(position);
                        myOrdersAdapter.notifyItemRangeChanged(position, alOrders.size());
                        // Deleting the last order switches the screen to the empty-state text.
                        if (alOrders.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvItems.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

        }

        @Override
        public void onError(VolleyError error, String requestId) {
            // Same detached check as onSuccess, so no toast appears after the fragment leaves its
            // activity.
            if (getContext() == null) return;
            // Stays empty unless the error body parses into a non-empty message list, in which
            // case the server's text is shown instead of the generic one.
            String errorMessage = "";
            if (error != null && error.getMessage() != null) {
                try {
                    String errMessage = new String(error.getMessage());
                    // The Volley error message is parsed as JSON first; non-JSON text throws
                    // JSONException and leads to the generic toast.
                    JSONObject jsonObject = new JSONObject(errMessage);
                    Gson gson = new Gson();
                    // Gson maps the JSON into the Error model, and the null checks below guard
                    // each level before the list is read.
                    com.alvevex.wowfood.Model.ResponseModel.Error errorDetails = gson.fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (errorDetails != null && errorDetails.getMsg() != null && errorDetails.getMsg().getErrors() != null && errorDetails.getMsg().getErrors().size() > 0) {
                        // Only a failed list load leaves no orders to show.
                        if (requestId.equalsIgnoreCase("my_orders")) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvItems.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < errorDetails.getMsg().getErrors().size(); i++) {
                            // Messages are joined with no separator; errors 'a' and 'b' show as
                            // 'ab'.
                            errorMessage = errorMessage + errorDetails.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty message means nothing usable came back, so the string resource is shown.
            if (errorMessage.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
            // Dismissed last, after the toast, on every path past the detached check.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            // Any exception reported here gets a fixed message, and the exception itself is not
            // read.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    //Adapter is set to pass the data to the list user have ordered already
    private void setAdapterForMyOrders(List<Orders> alOrders) {
        // The adapter receives the same list object as alOrders, so removals in the delete branch
        // change what it displays.
        myOrdersAdapter = new MyOrdersAdapter(getContext(), alOrders, new MyOrderClick() {
            @Override
            public void onReorderItemClick(final Orders orderItem, int actionType, int pos) {
                // Saved before any request is sent, so the listener can use them when the reply
                // arrives.
                quantity = orderItem.getItemTotal();
                position = pos;
                // actionType 1 means reorder; any other value is treated as delete.
                if (actionType == 1) {
                    // A nonzero stored cart count means the cart already holds items, so the user
                    // must confirm before the reorder is sent; choosing No sends nothing.
                    if (SharedPreferenceUtils.getInt(getContext(), "cart_count") != 0) {
                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Items already in cart")
                                .setMessage("Your cart contains items from a different restaurant. Would you like to reset your cart before browsing this restaurant?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CartModel model = new CartModel();
                                        // The order id travels in CartModel's item_id field.
                                        model.setItem_id(String.valueOf(orderItem.getOrderId()));
                                        reOrder(model);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } else {
                        CartModel model = new CartModel();
                        model.setItem_id(String.valueOf(orderItem.getOrderId()));
                        reOrder(model);
                    }
                } else {
                    CartModel model = new CartModel();
                    model.setItem_id(String.valueOf(orderItem.getOrderId()));
                    // Delete is sent at once, with no confirmation dialog.
                    deleteOrder(model);
                }

            }
        });
        rvItems.setAdapter(myOrdersAdapter);
    }
}
