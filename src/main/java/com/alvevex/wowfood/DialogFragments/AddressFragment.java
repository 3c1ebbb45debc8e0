/*
 * Collects an address (building number, way number, PO box, postal code and city) in a dialog and
 * sends it to the server, either as a new address or as an edit of the Address the dialog was
 * opened with. newInstance puts the order id and the optional Address into the arguments and makes
 * the caller the target fragment, and onCreate reads all three back. The button validates the five
 * fields, getData builds a CheckoutOrderModel, and checkoutAPICall starts a CustomLoader task
 * whose tag selects add or edit. loadListener then closes the progress dialog and either reports
 * success to the caller with action 154 or shows the error text.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.alvevex.wowfood.webService.CustomLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link AddressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddressFragment extends DialogFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "order_id";
    /**
     * The Address is stored as Serializable in the arguments. Whether it is present later decides
     * between editing and adding.
     */
    private static final String ARG_PARAM2 = "address";
    public static final String TAG = "AddressFragment";

    /**
     * The order id from the arguments. getData sends it as item_id, and checkoutAPICall replaces
     * it with the address id when editing.
     */
    private String orderId;
    private EditText etBuildingNo, etWayNo, etPOBox, etPostalCode, etCity;
    /**
     * The screen that opened this dialog. newInstance makes it the target fragment, which the
     * fragment manager keeps across recreation, and onCreate reads it back from there.
     */
    private FragmentInerfaces fragmentInerfaces;
    private LinearLayout llBack;
    /**
     * A non-null value means edit mode: the form is prefilled from it and its id is sent in the
     * request.
     */
    Address address;
    private Button btnCheckOut;
    /**
     * Created in onCreateView and shown for the whole request. Each outcome of the add and edit
     * requests dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private String mParam2;

    public AddressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AddressFragment.
     */
    public static AddressFragment newInstance(String param1, Address param2, FragmentInerfaces fragmentInerfaces) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // The cast throws ClassCastException unless the listener passed in is a Fragment.
        fragment.setTargetFragment((Fragment) fragmentInerfaces, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentInerfaces = (FragmentInerfaces) getTargetFragment();
        if (getArguments() != null) {
            orderId = getArguments().getString("order_id");
            address = (Address) getArguments().getSerializable("address");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        etBuildingNo = view.findViewById(R.id.et_building_no);
        etWayNo = view.findViewById(R.id.et_way_no);
        etPOBox = view.findViewById(R.id.et_po_box);
        etPostalCode = view.findViewById(R.id.et_postal);
        etCity = view.findViewById(R.id.et_city);
        btnCheckOut = view.findViewById(R.id.btn_check_out);
        llBack = view.findViewById(R.id.ll_back);

        // The prefill runs after the fields are found, because populateDetails writes into them.
        if (address != null) {
            populateDetails(address);
        }
        mProgressDialog = new ProgressDialog(getContext());
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until every field passes validation. getData then reads the same
                // five fields again to build the request.
                if (inpitValidation(etBuildingNo.getText().toString(), etWayNo.getText().toString(),
                        etPOBox.getText().toString(), etPostalCode.getText().toString(), etCity.getText().toString())) {
                    checkoutAPICall(getData());
                }
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    private void populateDetails(Address address) {
        etCity.setText(address.getCity());
        etPostalCode.setText(address.getPostCode());
        etPOBox.setText(address.getPoBox());
        etBuildingNo.setText(address.getAddressLine1());
        etWayNo.setText(address.getAddressLine2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume because the dialog's window exists by then. The width fills the
        // screen and the height follows the content.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void checkoutAPICall(CheckoutOrderModel checkoutOrderModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Making the progress dialog not cancelable stops back presses and outside taps from
            // hiding it while the request runs.
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // When editing, the order id that getData put in item_id is replaced with the
            // address's own id, and the edit_address tag is used. Otherwise the order id stays and
            // add_address is used.
            if (address != null) {
                checkoutOrderModel.setItem_id(String.valueOf(address.getId()));
                customLoader.loadTask(getActivity(), loadListener, "edit_address", checkoutOrderModel);
            } else {
                customLoader.loadTask(getActivity(), loadListener, "add_address", checkoutOrderModel);
            }
        } else {
            // Without a network, only a toast appears: no progress dialog is shown and no request
            // is sent.
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A single listener serves both requests. Its switch on tag expects the same tag strings that
     * were given to loadTask.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            responseModel = (Result) response;
            // Both tags end the same way: close the progress dialog, tell the caller with action
            // 154 and no data, then close this dialog. Any other tag does nothing.
            switch (tag) {
                case "add_address":
                    mProgressDialog.dismiss();
                    fragmentInerfaces.actions(154, null);
                    dismissAllowingStateLoss();
                    break;

                case "edit_address":
                    mProgressDialog.dismiss();
                    fragmentInerfaces.actions(154, null);
                    dismissAllowingStateLoss();
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String tag) {
            if (getContext() == null) return;
            // This stays empty unless the error message parses as JSON into the Error model with
            // at least one entry.
            String finalErrorMessage = "";
            if (error != null && error.getMessage() != null) {
                try {
                    String responseBody = new String(error.getMessage());
                    JSONObject obj = new JSONObject(responseBody);
                    Gson gson = new Gson();
                    com.alvevex.wowfood.Model.ResponseModel.Error errorModel = gson.fromJson(obj.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (errorModel != null && errorModel.getMsg() != null && errorModel.getMsg().getErrors() != null && errorModel.getMsg().getErrors().size() > 0) {
                        // Entries are joined with no separator, so the errors "City required" and
                        // "PO Box required" show as "City requiredPO Box required".
                        for (int i = 0; i < errorModel.getMsg().getErrors().size(); i++) {
                            finalErrorMessage = finalErrorMessage + errorModel.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    // A failure to parse is only logged, and the code falls through to the generic
                    // message.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty result, whether from no message, unparseable JSON or no entries, falls back
            // to the R.string.error text.
            if (finalErrorMessage.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), finalErrorMessage, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            // When the response itself fails to be handled, the user sees only a generic message.
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    private CheckoutOrderModel getData() {
        CheckoutOrderModel checkoutOrderModel = new CheckoutOrderModel();
        checkoutOrderModel.setItem_id(orderId);
        checkoutOrderModel.setBuildNo(etBuildingNo.getText().toString());
        checkoutOrderModel.setWayNo(etWayNo.getText().toString());
        checkoutOrderModel.setPoBox(etPOBox.getText().toString());
        checkoutOrderModel.setPostalCode(etPostalCode.getText().toString());
        checkoutOrderModel.setCity(etCity.getText().toString());
        // userId is read as an int from shared preferences and sent as its decimal string.
        checkoutOrderModel.setUserId(String.valueOf(SharedPreferenceUtils.getInt(getContext(), "userId")));
        return checkoutOrderModel;
    }

    /**
     * Fields are checked in form order, and checking stops at the first empty one, so only one
     * toast shows even when several fields are blank. A value made only of spaces is not empty and
     * passes.
     */
    private boolean inpitValidation(String buildNo, String wayNo, String poBox, String postalCode, String city) {
        if (buildNo == null || buildNo.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the address", Toast.LENGTH_LONG).show();
            return false;
        } else if (wayNo == null || wayNo.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the way no", Toast.LENGTH_LONG).show();
            return false;
        } else if (poBox == null || poBox.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the PO Box", Toast.LENGTH_LONG).show();
            return false;
        } else if (postalCode == null || postalCode.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the postal code", Toast.LENGTH_LONG).show();
            return false;
        } else if (city == null || city.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the city", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }

    }

}
