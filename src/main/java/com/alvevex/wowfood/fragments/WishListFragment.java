/*
 * Shows the user's wish list in a vertical RecyclerView and lets each row either add its item to
 * the cart or remove it from the list. Creating the view sends a "my_wish_list" request, and the
 * reply either fills the adapter and keeps the list in wishLists or shows the empty label. Row
 * actions come through the adapter's AddToCart callback, which saves the row position in pos
 * before a removal request or the quantity in qty before an add-to-cart request. A single
 * loadListener handles all three request tags, dismissing the shared progress dialog and changing
 * the list, the cart count in shared preferences or the options menu to match.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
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
import com.alvevex.wowfood.Adapters.WishListAdapterAdapter;
import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ResponseModel.OrderItem;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.Model.ResponseModel.WishList;
import com.alvevex.wowfood.Model.ResponseModel.WishListItemResult;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WishListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WishListFragment extends Fragment {
    /**
     * Class name exposed for use as a fragment tag or log tag.
     */
    public static final String TAG = WishListFragment.class.getSimpleName();

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ProgressDialog mProgressDialog;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView rvItems;
    /**
     * Set from a successful "my_wish_list" reply; the adapter callback and the removal handler
     * index into it, so it must be filled before any row action.
     */
    private List<WishList> wishLists;
    private WishListAdapterAdapter wishListAdapterAdapter;
    private TextView tvEmpty;
    /**
     * pos is the row of the latest removal request and qty the quantity of the latest add; count
     * is the cart count read when the view is created.
     */
    private int pos, qty, count;

    public WishListFragment() {
        // Required empty public constructor
    }

    /* factory method */
    public static WishListFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle and come back out in onCreate.
        WishListFragment fragment = new WishListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wish_list, container, false);
        rvItems = view.findViewById(R.id.rv_items);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // Fixed size lets the RecyclerView skip re-measuring itself when items change.
        rvItems.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItems.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is turned off only on API 22 and below; newer versions keep the
        // default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvItems.setNestedScrollingEnabled(false);
        }
        // Made before the first request below, since fetchMyWishListApiCall shows it at once.
        mProgressDialog = new ProgressDialog(getContext());
        // Read once here; the add-to-cart handler reads and writes the preference directly instead
        // of this field.
        count = SharedPreferenceUtils.getInt(getContext(), "cart_count");
        // An empty PostParamModel is sent, so the request carries no parameters of its own.
        fetchMyWishListApiCall(new PostParamModel());

        return view;
    }

    private void fetchMyWishListApiCall(PostParamModel postParamModel) {
        // Offline shows a toast and never opens the dialog, so the list stays in its inflated
        // state.
        if (!CommonFunctions.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        // "my_wish_list" must match the case label in loadListener.onSuccess.
        new CustomLoader().loadTask(getActivity(), loadListener, "my_wish_list", postParamModel);
    }

    /**
     * Same guard-then-dialog sequence as the other requests, tagged "add_cart".
     */
    private void addToCartApiCall(CartModel postParamModel) {
        if (!CommonFunctions.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        new CustomLoader().loadTask(getActivity(), loadListener, "add_cart", postParamModel);
    }

    /**
     * The reply handler removes the row at pos, so pos must be set before this is called.
     */
    private void removeFromWishList(CartModel postParamModel) {
        if (!CommonFunctions.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        new CustomLoader().loadTask(getActivity(), loadListener, "delete_from_wish_list", postParamModel);
    }


    /* API calling listener */

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Separate fields because the list request returns a WishListItemResult while add and
        // delete return a Result.
        WishListItemResult responseModel;
        Result responseModel1;

        @Override
        public void onSuccess(Object model, String type) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            switch (type) {

                /* Response of the API call for add cart */

                case "add_cart":
                    // Cast to Result because add_cart replies use the plain status model.
                    responseModel1 = (Result) model;
                    mProgressDialog.dismiss();
                    if (responseModel1.getStatus().equalsIgnoreCase("ok")) {
                        // The stored count goes up by one per successful add, whatever quantity
                        // was sent: adding 3 of an item with a count of 2 stores 3.
                        int cartCount = SharedPreferenceUtils.getInt(getContext(), "cart_count") + 1;
                        SharedPreferenceUtils.setInt(getContext(), "cart_count", cartCount);
                        // Makes the activity rebuild its menu so it can read the new cart count.
                        getActivity().invalidateOptionsMenu();
                        // The dialog's OK handler is empty; it only closes the dialog. A non-ok
                        // status shows nothing apart from closing the progress dialog.
                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Add to cart")
                                .setMessage("Item added to cart successfully")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .show();
                    }
                    break;

                /* Response of the API will have all the items in the wish list */
                case "my_wish_list":
                    responseModel = (WishListItemResult) model;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Both a null and an empty data list take the empty-label branch.
                        if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                            rvItems.setVisibility(View.VISIBLE);
                            // The same list object is kept here and passed to the adapter, so
                            // later removals index into the list the adapter was built from.
                            wishLists = responseModel.getData();
                            setAdapterForWIshList(responseModel.getData());
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvItems.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;

                /* Response of the API will remove an item in the wish list */
                case "delete_from_wish_list":
                    mProgressDialog.dismiss();
                    responseModel1 = (Result) model;
                    if (responseModel1.getStatus().equalsIgnoreCase("ok")) {
                        // Removes the row recorded when the request was sent; if another removal
                        // started meanwhile, pos holds the newer position.
                        wishLists.remove(pos);
                        wishListAdapterAdapter.notifyItemRemoved(pos);
                        // Rebinds every row from pos onward so rows below the removed one pick up
                        // their new positions, e.g. removing row 1 of 5 rebinds from row 1 with a
                        // count of 4.
                        wishListAdapterAdapter.notifyItemRangeChanged(pos, wishLists.size());
                        // Removing the last row swaps the list for the empty label.
                        if (wishLists.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvItems.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String type) {
            if (getContext() == null) return;
            String errorResponse = "";
            if (error != null) {
                if (error.getMessage() != null) {
                    try {
                        String json = new String(error.getMessage());
                        JSONObject jsonObject = new JSONObject(json);
                        com.alvevex.wowfood.Model.ResponseModel.Error errorModel = new Gson().fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                        if (errorModel != null)
                            if (errorModel.getMsg() != null)
                                if (errorModel.getMsg().getErrors() != null)
                                    if (errorModel.getMsg().getErrors().size() > 0) {
                                        // For the list request, server-reported errors also switch
                                        // to the empty label, so a failed load does not leave an
                                        // empty list showing.
                                        if (type.equalsIgnoreCase("my_wish_list")) {
                                            tvEmpty.setVisibility(View.VISIBLE);
                                            rvItems.setVisibility(View.GONE);
                                        }
                                        // Errors are joined with no separator, e.g. ["No items",
                                        // "Try later"] becomes "No itemsTry later".
                                        for (int i = 0; i < errorModel.getMsg().getErrors().size(); i++)
                                            errorResponse += errorModel.getMsg().getErrors().get(i);
                                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // No extracted error text means the R.string.error resource is shown.
            if (errorResponse.equalsIgnoreCase(""))
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getContext(), errorResponse, Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            // Uses a literal message here, not the R.string.error resource that the other failure
            // paths use.
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    /* Adapter for wish list */
    private void setAdapterForWIshList(List<WishList> data) {
        // The callback receives the adapter's row position, which indexes into wishLists to get
        // the item id for either request.
        wishListAdapterAdapter = new WishListAdapterAdapter(getContext(), data, new AddToCart() {
            @Override
            public void cartUpdate(OrderItem mTitle, int quantity, int aPosition) {
                // a quantity of -3 marks a removal from the wish list
                if (quantity == -3) {
                    CartModel postParamModel = new CartModel();
                    // Only the item id is sent for a removal; no quantity is set.
                    postParamModel.setItem_id(String.valueOf(wishLists.get(aPosition).getItem().getId()));
                    pos = aPosition;
                    removeFromWishList(postParamModel);
                } else {
                    CartModel postParamModel = new CartModel();
                    postParamModel.setItem_id(String.valueOf(wishLists.get(aPosition).getItem().getId()));
                    // The quantity from the row is passed as a string as it is, and also saved in
                    // qty.
                    postParamModel.setItem_qty(String.valueOf(quantity));
                    qty = quantity;
                    addToCartApiCall(postParamModel);
                }
            }
        });
        // Replaces any earlier adapter, so each successful list reload rebuilds all rows.
        rvItems.setAdapter(wishListAdapterAdapter);
    }

}
