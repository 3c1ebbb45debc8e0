/*
 * Lets the user choose cash on delivery or online payment for an order, then sends the checkout to
 * the server. The order id and delivery address come from the argument bundle. The two check boxes
 * work as one exclusive choice and set the click and isOnline flags. The pay button reads those
 * flags, builds a CheckoutOrderModel and calls either the checkout_order or the
 * checkout_order_online endpoint through CustomLoader. The shared loadListener routes each reply
 * by endpoint name: an ok cash order tells the opening screen to show its orders and clears the
 * stored cart count, while an ok online order opens PaymentActivity with the returned URL.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CheckoutOrderModel;
import com.alvevex.wowfood.Model.ResponseModel.Address;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.activities.PaymentActivity;
import com.alvevex.wowfood.webService.CustomLoader;
import com.alvevex.wowfood.Utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutFragment extends DialogFragment {

    public static final String TAG = CheckOutFragment.class.getSimpleName();
    /**
     * Bundle keys that newInstance writes and onCreate reads; the two methods must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "order_id";
    private static final String ARG_PARAM2 = "address";
    /**
     * Delivery address from the arguments; getData copies its fields into the request and returns
     * null when it is absent.
     */
    Address address;
    /**
     * True while either payment box is checked; the pay button sends a request only when this is
     * set.
     */
    private boolean click = false;
    /**
     * Chooses the endpoint: true sends checkout_order_online and false sends checkout_order.
     * Unchecking PayPal leaves it unchanged, but click is cleared at the same time, so no request
     * goes out.
     */
    private boolean isOnline = false;
    private String orderId;
    private String mParam2;
    private LinearLayout llBack;
    private Button btnPay;
    private CheckBox cbCOD;
    private CheckBox cbPayPal;
    private ProgressDialog mProgressDialog;
    /**
     * The screen that opened this dialog. newInstance makes it the target fragment, which the
     * fragment manager keeps across recreation, and onCreate reads it back from there.
     */
    private FragmentInerfaces fragmentInerfaces;
    /**
     * The listener is stored as the target fragment, so the cast requires it to be a Fragment; a
     * caller that is not one fails here with ClassCastException.
     */
    public static CheckOutFragment newInstance(String param1, Address param2,FragmentInerfaces mFragmentInerfaces) {
        CheckOutFragment fragment = new CheckOutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        fragment.setTargetFragment((Fragment) mFragmentInerfaces, 0);
        return fragment;
    }

    public CheckOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the screen that newInstance stored; the cast fails if the target does not
        // implement FragmentInerfaces, and the field is null if no target was set.
        fragmentInerfaces = (FragmentInerfaces) getTargetFragment();
        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_PARAM1);
            address = (Address) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_out, container, false);
        cbCOD = view.findViewById(R.id.cb_cod);
        cbPayPal = view.findViewById(R.id.cb_paypal);
        btnPay = view.findViewById(R.id.btn_check_out);
        llBack = view.findViewById(R.id.ll_back);
        mProgressDialog = new ProgressDialog(getContext());
        // Checking PayPal first unchecks COD. The COD listener then sees PayPal already checked
        // and does nothing, so the flags end as click true and isOnline true. Unchecking PayPal
        // while COD is also unchecked clears click.
        cbPayPal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbCOD.setChecked(false);
                    btnPay.setClickable(true);
                    isOnline = true;
                    click = true;
                } else if (!cbCOD.isChecked()) {
                    btnPay.setClickable(false);
                    click = false;

                }
            }
        });
        // Mirror of the PayPal listener: checking COD unchecks PayPal and sets click true and
        // isOnline false.
        cbCOD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPayPal.setChecked(false);
                    btnPay.setClickable(true);
                    click = true;
                    isOnline = false;
                } else if (!cbPayPal.isChecked()) {
                    btnPay.setClickable(false);
                    click = false;
                }
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any box is chosen, click is false while setOnClickListener has already
                // made the button clickable, so a first press without a choice reaches the toast
                // below.
                if (click) {
                    CheckoutOrderModel checkoutOrderModel=getData(address);
                   if(isOnline){
                       checkoutOnlineAPICall(checkoutOrderModel);
                   }else {
                       checkoutAPICall(checkoutOrderModel);
                   }
                } else {
                    Toast.makeText(getContext(), "Please select a payment type", Toast.LENGTH_LONG).show();
                }
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Adds the dialog with commitAllowingStateLoss instead of a normal commit, so showing it after
     * the host has saved its state does not throw IllegalStateException; the dialog can then be
     * lost if the host is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps the address onto the request: line one becomes the building number and line two the way
     * number. The user id is stored in shared preferences as an int and sent as its decimal
     * string, so 42 becomes "42".
     */
    private CheckoutOrderModel getData(Address address) {
        if (address!=null) {
            CheckoutOrderModel checkoutOrderModel = new CheckoutOrderModel();
            checkoutOrderModel.setItem_id(orderId);
            checkoutOrderModel.setBuildNo(address.getAddressLine1());
            checkoutOrderModel.setWayNo(address.getAddressLine2());
            checkoutOrderModel.setPoBox(address.getPoBox());
            checkoutOrderModel.setPostalCode(address.getPostCode());
            checkoutOrderModel.setCity(address.getCity());
            checkoutOrderModel.setUserId(String.valueOf(SharedPreferenceUtils.getInt(getContext(), "userId")));
            return checkoutOrderModel;
        }
        return null;
    }

    /**
     * The two checkout calls differ only in the endpoint name; that name comes back as endPoint in
     * loadListener and must match a case there.
     */
    private void checkoutAPICall(CheckoutOrderModel item) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            final CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "checkout_order", item);
        } else {
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }

    }

    private void checkoutOnlineAPICall(CheckoutOrderModel item) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            final CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "checkout_order_online", item);
        } else {
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values, so the dialog window
        // fills the screen width and fits its content height. This runs on every resume, after the
        // dialog window exists.
        getDialog().getWindow().setLayout(-1, -2);
    }

    /**
     * One listener serves both checkout calls; endPoint tells the replies apart.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object response, String endPoint) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The loader's reply is cast to Result. A status other than ok, compared ignoring
            // case, only closes the progress dialog and shows no message.
            responseModel = (Result) response;
            switch (endPoint) {
                case "checkout_order":
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        dismissAllowingStateLoss();
                        // Tells the opening screen to switch to its orders view; the Bundle is
                        // null because no data goes with it.
                        fragmentInerfaces.actions(Constants.ACTION_MY_ORDERS, null);
                        // The cart is now empty, so the stored count is reset and the activity
                        // rebuilds its options menu.
                        SharedPreferenceUtils.setInt(getContext(), "cart_count",0);
                        getActivity().invalidateOptionsMenu();
                    }
                    break;
                case "checkout_order_online":
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        dismissAllowingStateLoss();
                        Intent intent=new Intent(getContext(),PaymentActivity.class);
                        intent.putExtra("url",responseModel.getUrl());
                        // The payment screen is started from the activity rather than from this
                        // fragment, which is being dismissed, so its result, tagged with request
                        // code 121, goes to the activity's onActivityResult.
                        getActivity().startActivityForResult(intent,121);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String endPoint) {
            if (getContext() == null) return;
            // Stays empty unless the error message parses as JSON with a non-empty errors list;
            // when it is empty, the generic R.string.error text is shown instead.
            String errorMessage = "";
            if (error != null && error.getMessage() != null) {
                // Any failure while parsing or mapping is only logged and leaves errorMessage
                // empty.
                try {
                    String responseBody = new String(error.getMessage());
                    JSONObject data = new JSONObject(responseBody);
                    Gson gson = new Gson();
                    com.alvevex.wowfood.Model.ResponseModel.Error errror = gson.fromJson(data.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (errror != null && errror.getMsg() != null && errror.getMsg().getErrors() != null && errror.getMsg().getErrors().size() > 0) {
                        for (int i = 0; i < errror.getMsg().getErrors().size(); i++) {
                            // Joins the errors with no separator, so the errors ["A", "B"] give
                            // "AB".
                            errorMessage = errorMessage + errror.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (errorMessage.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };
}
