/*
 * Shows the user's saved addresses in a RecyclerView and lets them add, edit or delete entries;
 * when opened with an order id it also lets them pick one address and open a checkout dialog for
 * that order. Every server request goes through CustomLoader with the same loadListener, which
 * picks its branch by the request name, and all requests share one ProgressDialog that is shown
 * before the request and dismissed in the callback. Row events from the adapter come back through
 * an anonymous FragmentInerfaces, while the add and checkout dialogs call this fragment's own
 * actions method. onCreate must run before onViewCreated, because the first fetch uses the dialog
 * and list created there.
 */
package com.alvevex.wowfood.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.MyAddressAdapter;
import com.alvevex.wowfood.DialogFragments.AddressFragment;
import com.alvevex.wowfood.DialogFragments.CheckOutFragment;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CheckoutOrderModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Address;
import com.alvevex.wowfood.Model.ResponseModel.AddressResult;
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

public class MyAddressFragment extends Fragment implements FragmentInerfaces {

    public static final String TAG = "MyAddressFragment";

    /**
     * Argument keys; the first is read into orderId and the second into mParam2.
     */
    private static final String ARG_PARAM1 = "order_id";
    private static final String ARG_PARAM2 = "address";

    private String mParam1;
    private String mParam2;

    /**
     * Becomes false only when an order id is present at view creation, and is handed to every
     * adapter built afterwards.
     */
    private boolean isFromDrawer = true;
    private MyAddressAdapter myAddressAdapter;

    private LinearLayout llAdd, llMakePayment;
    private TextView tvLabel, tvEmpty;
    FragmentInerfaces fragmentInerfaces;

    /**
     * Non-null means the screen is choosing a delivery address for this order; it is set to null
     * after a checkout reply or when a dialog reports any code other than 154.
     */
    private String orderId;
    /**
     * Row index taken from the latest delete request and used when the delete reply succeeds; a
     * second request before the reply overwrites it.
     */
    private int position;
    private RecyclerView rvAddress;
    /**
     * Address chosen for checkout, set only through adapter code 72 while orderId is non-null; the
     * payment button does nothing while it is null.
     */
    private Address address;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressDialog mProgressDialog;
    /**
     * Created once in onCreate and refilled in place; the adapter is given this same list, so a
     * removal here is what notifyItemRemoved reports.
     */
    private List<Address> alAddress;

    /**
     * Serves all three requests; apiName picks the branch, and the result object is cast to the
     * response type that request returns.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        AddressResult addressResult;
        Result result;

        @Override
        public void onSuccess(Object object, String apiName) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            switch (apiName) {
                case "get_address_list":
                    addressResult = (AddressResult) object;
                    mProgressDialog.dismiss();
                    // The status must equal "ok", ignoring case; any other status only dismisses
                    // the dialog and leaves the list as it was.
                    if (addressResult.getStatus().equalsIgnoreCase("ok")) {
                        alAddress.clear();
                        alAddress.addAll(addressResult.getData());
                        // A new adapter is built on every successful fetch, including the refetch
                        // triggered by code 154.
                        setAdapterForAddress(alAddress);
                        if (alAddress.size() == 0) {
                            rvAddress.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            rvAddress.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                    break;

                case "checkout_order":
                    result = (Result) object;
                    mProgressDialog.dismiss();
                    // Cleared whatever the status, so later taps no longer carry this order id.
                    orderId = null;
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        fragmentInerfaces.actions(Constants.ACTION_MY_ORDERS, null);
                        // Payment Success

                        SharedPreferenceUtils.setInt(getContext(), "cart_count", 0);
                        // Makes the activity rebuild its options menu after cart_count is reset to
                        // 0.
                        getActivity().invalidateOptionsMenu();

                    }
                    break;

                case "delete_address":
                    mProgressDialog.dismiss();
                    result = (Result) object;
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        // Removing the row and then notifying from its position onward makes the
                        // rows after it rebind, so the positions they report in later delete
                        // requests match the shortened list.
                        alAddress.remove(position);
                        myAddressAdapter.notifyItemRemoved(position);
                        myAddressAdapter.notifyItemRangeChanged(position, alAddress.size());
                        Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                        if (alAddress.size() == 0) {
                            rvAddress.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError volleyError, String apiName) {
            if (getContext() == null) return;
            // Volley's message is parsed as a JSON error body, and the entries of its errors list
            // are joined with no separator; for example, errors "a" and "b" give "ab".
            String msg = "";
            if (volleyError != null && volleyError.getMessage() != null) {
                try {
                    String body = new String(volleyError.getMessage());
                    JSONObject errorObject = new JSONObject(body);
                    com.alvevex.wowfood.Model.ResponseModel.Error error = new Gson().fromJson(errorObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (error != null && error.getMsg() != null && error.getMsg().getErrors() != null &&
                            error.getMsg().getErrors().size() > 0) {
                        for (int i = 0; i < error.getMsg().getErrors().size(); i++) {
                            msg += error.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
            // Dismissed after the toast for every request name, since all three requests share
            // this dialog.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    public MyAddressFragment() {
        // Required empty public constructor
    }

    /**
     * param1 becomes the order id and param2 is stored as the address argument.
     */
    public static MyAddressFragment newInstance(String param1, String param2) {
        MyAddressFragment fragment = new MyAddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate because the fragment is attached by then, so getContext() has a value.
        mProgressDialog = new ProgressDialog(getContext());
        alAddress = new ArrayList<>();

        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_address, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement FragmentInerfaces the field stays null, and the calls
        // that forward ACTION_MY_ORDERS need it to be set.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llAdd = view.findViewById(R.id.ll_add);
        llMakePayment = view.findViewById(R.id.ll_make_payment);
        rvAddress = view.findViewById(R.id.rv_address);
        tvLabel = view.findViewById(R.id.tv_label);
        tvEmpty = view.findViewById(R.id.tv_empty);

        rvAddress.setHasFixedSize(true); // list size does not depend on the adapter content
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvAddress.setNestedScrollingEnabled(false); //to scroll the view perfectly
        }

        // A non-null order id switches the screen into selection mode: new label, visible payment
        // button, and isFromDrawer false for the adapter.
        if (orderId != null) {
            isFromDrawer = false;
            tvLabel.setText("Select your Delivery Address");
            llMakePayment.setVisibility(View.VISIBLE);
        } else {
            llMakePayment.setVisibility(View.GONE);
        }

        // Runs on each view creation, so returning to this screen reloads the list from the
        // server.
        fetchMyAddressListApiCall(new PostParamModel());

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAddress(null);
            }
        });

        llMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bundle passes the order id and the chosen address to the checkout dialog
                // under the keys checkOut reads.
                if (address != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", orderId);
                    bundle.putSerializable("address", address);
                    checkOut(bundle);
                }
            }
        });
    }

    /**
     * A null bundle opens the dialog to add a new address; a bundle holding "address" opens it on
     * that entry. Passing this makes the dialog report back through actions. setArguments runs
     * after newInstance, so the dialog's arguments end up as the bundle given here, or null.
     */
    private void addAddress(Bundle data) {
        FragmentManager fm = getFragmentManager();
        Address address = null;
        if (data != null) {
            address = (Address) data.getSerializable("address");
        }
        AddressFragment addressFragment = AddressFragment.newInstance(orderId, address, this);
        addressFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
        addressFragment.setCancelable(true);
        addressFragment.setArguments(data);
        addressFragment.show(fm, AddressFragment.TAG);
    }

    /**
     * Same pattern as addAddress, using the checkout dialog; its result comes back through
     * actions.
     */
    private void checkOut(Bundle data) {
        FragmentManager fm = getFragmentManager();
        Address address = null;
        if (data != null) {
            address = (Address) data.getSerializable("address");
        }
        CheckOutFragment checkOutFragment = CheckOutFragment.newInstance(orderId, address, this);
        checkOutFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
        checkOutFragment.setCancelable(true);
        checkOutFragment.setArguments(data);
        checkOutFragment.show(fm, CheckOutFragment.TAG);
    }

    /**
     * When offline no dialog is shown and no request is made; only a toast appears.
     */
    private void fetchMyAddressListApiCall(PostParamModel paramModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Made non-cancelable so the user cannot dismiss it while the request runs; the
            // listener callbacks dismiss it.
            mProgressDialog.setCancelable(false);
            CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "get_address_list", paramModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new layout manager and adapter are built on each call over the shared list.
     */
    private void setAdapterForAddress(List<Address> list) {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddress.setLayoutManager(mLinearLayoutManager);
        myAddressAdapter = new MyAddressAdapter(getContext(), list, isFromDrawer, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle data) {
                // Code 70 opens the address dialog on the tapped row's bundle.
                if (action == 70) {
                    addAddress(data);
                } else if (action == 71) {
                    // Code 71 reads address_id and position at once, but the delete request is
                    // sent only after the user confirms with Ok.
                    final CheckoutOrderModel orderModel = new CheckoutOrderModel();
                    if (data != null) {
                        orderModel.setItem_id(data.getString("address_id"));
                        position = data.getInt("position");
                    }
                    new AlertDialog.Builder(getContext())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Delete")
                            .setMessage("Do you want to remove the Address?")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAddressApiCall(orderModel);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .show();

                } else if (action == 72) {
                    // Code 72 keeps a selection only in order mode, so with no order id a tap
                    // leaves address unchanged.
                    if (orderId != null && data != null) {
                        address = (Address) data.getSerializable("address");
                    }
                }
            }
        });
        rvAddress.setAdapter(myAddressAdapter);
    }

    @Override
    public void actions(int action, Bundle data) {
        // Code 154 reloads the list; any other code ends order mode by hiding the payment button,
        // clearing orderId and forwarding ACTION_MY_ORDERS to the host.
        if (action == 154) {
            fetchMyAddressListApiCall(new PostParamModel());
        } else {
            llMakePayment.setVisibility(View.GONE);
            orderId = null;
            fragmentInerfaces.actions(Constants.ACTION_MY_ORDERS, null);
        }
    }

    private void deleteAddressApiCall(CheckoutOrderModel orderModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "delete_address", orderModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes nothing to outState and does not call super, so no state is saved from this fragment.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Sends "checkout_order", whose reply is handled in the listener's checkout_order branch.
     */
    private void checkoutAPICall(CheckoutOrderModel orderModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "checkout_order", orderModel);
        } else {
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the address fields into a checkout model under the current orderId and the userId
     * from preferences, turned from int to string; a null address gives null.
     */
    private CheckoutOrderModel getData(Address data) {
        CheckoutOrderModel orderModel = null;
        if (data != null) {
            orderModel = new CheckoutOrderModel();
            orderModel.setItem_id(orderId);
            orderModel.setBuildNo(data.getAddressLine1());
            orderModel.setWayNo(data.getAddressLine2());
            orderModel.setPoBox(data.getPoBox());
            orderModel.setPostalCode(data.getPostCode());
            orderModel.setCity(data.getCity());
            orderModel.setUserId(String.valueOf(SharedPreferenceUtils.getInt(getContext(), "userId")));

            return orderModel;
        } else {
            return orderModel;
        }
    }

    /**
     * Inflates the payment-type layout into a focusable popup that closes on outside touch,
     * resizes it to full width and wrap-content height, and shows it centered; any exception is
     * printed and null is returned.
     */
    private PopupWindow showOptions(Context context) {

        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_payment_type,
                    null);
            PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pw.setAnimationStyle(R.style.popup_window_animation);
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.update(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);

            return pw;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result does nothing; RESULT_OK resets the cart count, rebuilds the menu and
        // forwards ACTION_MY_ORDERS; any other code shows "Payment Cancelled".
        if (resultCode != Activity.RESULT_CANCELED) {
            // RESULT_OK is a static constant of Activity, reached here through the instance.
            if (resultCode == getActivity().RESULT_OK) {
                // Payment Success

                SharedPreferenceUtils.setInt(getContext(), "cart_count", 0);
                getActivity().invalidateOptionsMenu();

                fragmentInerfaces.actions(Constants.ACTION_MY_ORDERS, null);
            } else {
                Toast.makeText(getContext(), "Payment Cancelled", Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
