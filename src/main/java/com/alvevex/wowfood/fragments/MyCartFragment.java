/*
 * Shows the user's shopping cart. On view creation it asks the server for the cart through
 * CustomLoader with the tag "my_cart". One shared load listener routes each reply by its request
 * tag to update the item list, the empty-cart image and the summary bar. Tapping the summary bar
 * opens a bottom popup that sets isFomPopup and fetches the cart again, so that reply also fills
 * the popup's summary list, delivery charge and total. Row edits from MyCartAdapter come back as a
 * new count. Zero asks to remove the row, -3 adds the item to the wishlist, and any other count
 * posts the new quantity. The pos field carries the confirmed row index from the delete dialog to
 * the "delete_from_cart" reply.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.CartSummaryAdapter;
import com.alvevex.wowfood.Adapters.MyCartAdapter;
import com.alvevex.wowfood.Interfaces.AddToCart;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ResponseModel.OrderItem;
import com.alvevex.wowfood.Model.ResponseModel.Orders;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.Model.ResponseModel.WishListItemResult;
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
  * Acts as its own click listener, but onClick only reacts to the summary bar registered in
  * onCreateView.
  */
 public class MyCartFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "MyCartFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Backing list handed to both MyCartAdapter and CartSummaryAdapter. It is cleared and refilled
     * in place on each cart reply, so both adapters keep reading the same object.
     */
    private List<OrderItem> orderItems;
    /**
     * rvSummary stays null until showOptions inflates the popup. setCartSummaryAdapter only runs
     * once isFomPopup is set, and that happens after rvSummary is bound.
     */
    private RecyclerView rvItems,rvSummary;
    private String mParam1,mParam2;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressDialog mProgressDialog;
    private MyCartAdapter myCartAdapter;
    /**
     * Index of the row whose removal was confirmed. It is written in the Yes handler and read by
     * the "delete_from_cart" reply to drop that row.
     */
    private int pos;
    private ImageView ivCartEmpty;
    private LinearLayout llCartSummary;
    private FragmentInerfaces fragmentInerfaces;
    /**
     * Last Orders object from a successful "my_cart" reply. The popup's Proceed button needs it to
     * be non-null to send an order id, and setCartSummaryAdapter reads its delivery charge and
     * total.
     */
    private Orders orders;
    /**
     * Both text views belong to the popup layout and are bound only inside showOptions.
     */
    private TextView tvDelivaryCharges;
    TextView tvGrandTotal;
    int count;
    /**
     * Marks that cart fetches should also fill the popup summary. onCreateView resets it to false,
     * but closing the popup does not, so later "my_cart" replies in the same view keep refilling
     * rvSummary.
     */
    private boolean isFomPopup=false;


    public MyCartFragment() {

    }

    /**
     * Stores both strings in the argument bundle so they survive fragment recreation. onCreate
     * reads them back.
     */
    public static MyCartFragment newInstance(String param1, String param2) {
        MyCartFragment mFragment = new MyCartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        rvItems = view.findViewById(R.id.rv_items);
        ivCartEmpty = view.findViewById(R.id.iv_empty);
        llCartSummary = view.findViewById(R.id.ll_cart_summary);
        rvItems.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvItems.setNestedScrollingEnabled(false);
        }
        llCartSummary.setOnClickListener(this);
        // The progress dialog must exist before any request method runs, because each of them
        // calls show on it.
        mProgressDialog = new ProgressDialog(getContext());
        orderItems = new ArrayList<>();
        isFomPopup=false;
        // Initial load with an empty parameter model. The reply arrives in loadListener under
        // "my_cart", while isFomPopup is still false, so only the main list is filled.
        fetchMyCartListApiCall(new PostParamModel());

        return view;
    }


    /**
     * Opens the cart summary as a popup anchored to the bottom of the screen. It binds the popup's
     * views, then fetches the cart again so the reply can fill them. It returns the window, or
     * null if inflating or showing throws; onClick ignores the return value.
     */
    private PopupWindow showOptions(Context context){
        try{
            PopupWindow popupWindow;
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.popup_cart_summary,null);
            popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_animation);
            // A focusable popup takes key input such as Back, and with outside touch enabled,
            // touches outside it can dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);
            LinearLayout llDown = customView.findViewById(R.id.ll_down);
            rvSummary = customView.findViewById(R.id.rv_cart_summary);
            tvDelivaryCharges=customView.findViewById(R.id.tv_delivary_charges);
            tvGrandTotal=customView.findViewById(R.id.tv_total);
            LinearLayout llProceed = customView.findViewById(R.id.ll_proceed);
            rvSummary.setHasFixedSize(true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                rvSummary.setNestedScrollingEnabled(false);
            }
            // Order matters here. The summary views above must be bound and the flag set before
            // the fetch, since the reply handler writes straight into rvSummary and the two text
            // views.
            isFomPopup=true;
            fetchMyCartListApiCall(new PostParamModel());

            llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            llProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Proceed does nothing until a cart reply has set orders. Otherwise it closes
                    // the popup and asks the host to open the address screen with this order id
                    // and the type "My Address".
                    if(orders != null){
                        popupWindow.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id",String.valueOf(orders.getOrderId()));
                        bundle.putString("type","My Address");
                        fragmentInerfaces.actions(Constants.ACTION_MY_ADDRESS,bundle);
                    }
                }
            });

            return popupWindow;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }


    /**
     * A single listener serves every request this fragment sends. The request tag passed to
     * loadTask picks the branch below, and every success response is cast to Result whatever its
     * tag.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;
        WishListItemResult responseModel1;
        @Override
        public void onSuccess(Object response, String requestTag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            responseModel = (Result) response;
            switch (requestTag){
                case "my_cart":
                    mProgressDialog.dismiss();
                    // Only the status "ok" (in any letter case) counts as success. Any other
                    // status shows the server's message and leaves the views as they were.
                    if(responseModel.getStatus().equalsIgnoreCase("ok")){
                        ivCartEmpty.setVisibility(View.GONE);
                        rvItems.setVisibility(View.VISIBLE);
                        llCartSummary.setVisibility(View.VISIBLE);
                        // If the status is ok but no orders object comes back, the list and
                        // summary bar become visible without being refilled.
                        if(responseModel.getOrders() != null){
                            orders = responseModel.getOrders();
                            // A null or empty item list switches to the empty state: the image is
                            // shown and both the list and the summary bar are hidden.
                            if(responseModel.getOrders().getOrderItems()!=null && responseModel.getOrders().getOrderItems().size() > 0){
                                orderItems.clear();
                                orderItems.addAll(responseModel.getOrders().getOrderItems());
                                // A fresh adapter is built on each reply over the same orderItems
                                // list. The popup summary is rebuilt too, but only while
                                // isFomPopup is set.
                                setAdapterForMyCarts(orderItems);
                                if(isFomPopup){
                                    setCartSummaryAdapter();
                                }
                            }else{
                                ivCartEmpty.setVisibility(View.VISIBLE);
                                rvItems.setVisibility(View.GONE);
                                llCartSummary.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        Toast.makeText(getContext() , responseModel.getMsg() , Toast.LENGTH_LONG).show();

                    }
                    break;
                case "add_cart":
                        mProgressDialog.dismiss();
                        responseModel.getStatus().equalsIgnoreCase("ok");

                    break;
                case "delete_from_cart":
                    mProgressDialog.dismiss();
                    if(responseModel.getStatus().equalsIgnoreCase("ok")){
                            // The row is dropped locally only after the server confirms. For
                            // example, removing index 1 of 4 items leaves 3, and the range update
                            // rebinds rows from index 1 so the following rows take their new
                            // positions.
                            orderItems.remove(pos);
                            myCartAdapter.notifyItemRemoved(pos);

                            myCartAdapter.notifyItemRangeChanged(pos,orderItems.size());
                            // Makes the activity rebuild its options menu after the cart shrinks.
                            getActivity().invalidateOptionsMenu();
                            // Deleting the last row switches to the same empty state as an empty
                            // cart reply.
                            if(orderItems.size() == 0){
                                ivCartEmpty.setVisibility(View.VISIBLE);
                                rvItems.setVisibility(View.GONE);
                                llCartSummary.setVisibility(View.GONE);
                            }
                    }
                    break;
                case "checkout_order" :
                    mProgressDialog.dismiss();
                    if(responseModel.getStatus().equalsIgnoreCase("ok")){
                        // After a successful checkout, navigation to the orders screen is left to
                        // the host activity.
                        fragmentInerfaces.actions(Constants.ACTION_MY_ORDERS,null);
                    }
                    break;
                case "add_to_wish_list":
                    mProgressDialog.dismiss();
                    if(responseModel.getStatus().equalsIgnoreCase("ok")){
                        // Confirms the wishlist add; the Ok handler is empty, so the button just
                        // closes the dialog.
                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Add to wishlist")
                                .setMessage("Item added to wishlist")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                    }

                                })
                                .show();


                    }
                    break;

            }
        }
        @Override
        public void onError(VolleyError error, String requestTag) {
            if (getContext() == null) return;
            com.alvevex.wowfood.Model.ResponseModel.Error responseModel;
            String msg ="";
            if(error!=null && error.getMessage()!=null){
                try{
                        String str = new String(error.getMessage());
                        JSONObject object = new JSONObject(str);
                        Gson gson = new Gson();
                        responseModel = gson.fromJson(object.toString() , com.alvevex.wowfood.Model.ResponseModel.Error.class);
                        if(responseModel!=null && responseModel.getMsg() != null){
                            if(responseModel.getMsg().getErrors() != null && responseModel.getMsg().getErrors().size()>0){
                                // A failed "my_cart" request that carries listed errors also
                                // switches the screen to the empty state.
                                if(requestTag.equalsIgnoreCase("my_cart")){
                                    ivCartEmpty.setVisibility(View.VISIBLE);
                                    rvItems.setVisibility(View.GONE);
                                    llCartSummary.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < responseModel.getMsg().getErrors().size(); i++) {
                                    // Errors are joined with no separator, so ["a","b"] becomes
                                    // "ab".
                                    msg += responseModel.getMsg().getErrors().get(i) + "";
                                }
                            }
                        }

                }catch (JSONException ex){
                    ex.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (msg.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
            // The dialog is dismissed on every path past the detach check, whether the message
            // came from the server or was the generic one.
            mProgressDialog.dismiss();


        }

        @Override
        public void onResponseError(Exception exception) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(),"Something went wrong", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onClick(View view) {
        // The view is matched by reference against the summary bar field.
        if(view == llCartSummary){
            if (CommonFunctions.isNetworkAvailable(getContext())) {

                // The popup is only opened while a network is available, since opening it
                // immediately triggers a cart fetch.
                showOptions(getActivity());
            } else {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            }

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement FragmentInerfaces, the field stays null and the Proceed
        // and checkout paths have no host to call.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }


    private void fetchMyCartListApiCall(PostParamModel catModel) {
        // With no network, no request is sent and the dialog is never shown, so no reply is left
        // to dismiss it.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Not cancelable, so the user cannot dismiss the wait; only the listener's reply
            // handlers close it.
            mProgressDialog.setCancelable(false);
            CustomLoader mCustomLoader = new CustomLoader();
            mCustomLoader.loadTask(getActivity(), loadListener, "my_cart", catModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends a checkout request whose reply, under "checkout_order", passes control to the host's
     * orders screen.
     */
    private void proceedCheckoutApiCall(CartModel orderModel){
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        CustomLoader mCustomLoader = new CustomLoader();
        mCustomLoader.loadTask(getActivity(), loadListener, "checkout_order", orderModel);
    }

    /**
     * Builds a new vertical layout manager and a new MyCartAdapter on each call. The adapter
     * reports quantity changes back through AddToCart with the row's position.
     */
    private void setAdapterForMyCarts(List<OrderItem> orderItems){
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItems.setLayoutManager(mLinearLayoutManager);
        myCartAdapter = new MyCartAdapter( getContext(),orderItems, new AddToCart() {
            @Override
            public void cartUpdate(OrderItem item, int count, int position) {
                // A count of zero means the user stepped the quantity down to nothing, so removal
                // must be confirmed first.
                if(count == 0){
                    new AlertDialog.Builder(getContext())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Remove from cart")
                            .setMessage("Do you want to remove this item from cart")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1)
                                {
                                    // pos is only set once Yes is pressed, right before the
                                    // request, so the reply removes exactly this row.
                                    pos=position;
                                    CartModel model =new CartModel();
                                    // Removal sends the order-item id, while wishlist and quantity
                                    // updates send the item id.
                                    model.setItem_id(String.valueOf(item.getOrderItemsId()));
                                    deleteFromCartApiCall(model);
                                }

                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The row stays, so the count the adapter took off goes back.
                            SharedPreferenceUtils.setInt(getContext(), "cart_count",
                                    SharedPreferenceUtils.getInt(getContext(), "cart_count") + item.getItemQty());
                        }
                    })
                            .show();

                }else if(count == -3){
                    CartModel model = new CartModel();
                    model.setItem_id(String.valueOf(item.getItemId()));
                    addToWishListApiCall(model);
                } else{
                    CartModel model =new CartModel();
                    model.setItem_id(String.valueOf(item.getItemId()));
                    model.setItem_qty(String.valueOf(count));
                    addToCartApiCall(model);
                    orderItems.get(position).setItemQty(count);
                    myCartAdapter.notifyDataSetChanged();
                }

            }
        });
        rvItems.setAdapter(myCartAdapter);
    }



    /**
     * Asks the activity to rebuild its options menu before sending the quantity update, then waits
     * behind the same progress dialog.
     */
    private void addToCartApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            getActivity().invalidateOptionsMenu();
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader mCustomLoader = new CustomLoader();
            mCustomLoader.loadTask(getActivity(), loadListener, "add_cart", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reply arrives under "delete_from_cart" and relies on pos having been set first.
     */
    private void deleteFromCartApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            getActivity().invalidateOptionsMenu();
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader mCustomLoader = new CustomLoader();
            mCustomLoader.loadTask(getActivity(), loadListener, "delete_from_cart", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reply arrives under "add_to_wish_list", which only shows a dialog and leaves the cart
     * list unchanged.
     */
    private void addToWishListApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader mCustomLoader = new CustomLoader();
            mCustomLoader.loadTask(getActivity(), loadListener, "add_to_wish_list", cartModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the popup from the same orderItems list. It reads orders, which the "my_cart" handler
     * assigns before calling this method.
     */
    private void setCartSummaryAdapter(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSummary.setLayoutManager(mLinearLayoutManager);
        CartSummaryAdapter myCartAdapter = new CartSummaryAdapter( getContext(),orderItems);
        rvSummary.setAdapter(myCartAdapter);
        tvDelivaryCharges.setText(String.valueOf(orders.getDeliveryCharge()));
        tvGrandTotal.setText(String.valueOf(orders.getTotalAmount()));
    }


}
