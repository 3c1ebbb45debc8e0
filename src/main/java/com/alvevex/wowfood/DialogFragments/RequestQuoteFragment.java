/*
 * Shows a dialog where the user enters a name, contact number and request text for one restaurant,
 * and sends them as a quote request. The restaurant's id, name and optional image come from the
 * fragment arguments read in onCreate, and onCreateView binds the views and fills the header from
 * them. Tapping submit runs inputValidation, builds a RequestQuoteParamModel and hands it to
 * CustomLoader under the tag request_quote, with a non-cancelable progress dialog shown meanwhile.
 * The anonymous loadListener gets the reply and closes the progress dialog; it dismisses this
 * dialog when the status is ok, or shows error text when the call fails.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alvevex.wowfood.Model.ParamModel.RequestQuoteParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.webService.CustomLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that lets the user send a quote request to a restaurant.
 * Use the {@link RequestQuoteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RequestQuoteFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "RequestQuoteFragment";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "restaurant_id";
    /**
     * Argument keys written by newInstance. onCreate reads the same two strings as literals.
     */
    private static final String ARG_PARAM2 = "restaurant_name";

    private ImageView ivBack;

    private TextView tvRestaurantName;
    private ImageView ivRestaurant;
    private EditText etName;
    private EditText etContactNo;
    private EditText etRequest;
    private Button btnSubmit;
    private ProgressDialog mProgressDialog;

    private String mParam1;
    private String mParam2;

    /**
     * Filled from the arguments in onCreate and null when absent. onCreateView checks the image
     * and name for null, but the id goes into the request as it is.
     */
    private String restaurantId;
    private String restaurantIMage;
    private String restaurantName;

    /**
     * Last values read from the inputs, overwritten on every submit tap.
     */
    private String name,contactNo,request;

    /**
     * The framework recreates fragments through this no-argument constructor, so all data travels
     * in the arguments Bundle set by newInstance.
     */
    public RequestQuoteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 the restaurant's id, which the request is sent for.
     * @param param2 the restaurant's name, shown at the top.
     * @return A new instance of fragment RequestQuoteFragment.
     */
    public static RequestQuoteFragment newInstance(String param1, String param2) {
        RequestQuoteFragment fragment = new RequestQuoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments are restored when the fragment is recreated, which is why onCreate reads the
        // values back from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance stores only the id and name, so an image is loaded only when a caller
            // builds its own arguments that include a restaurant_image string.
            restaurantIMage = getArguments().getString("restaurant_image");
            restaurantName = getArguments().getString("restaurant_name");
            restaurantId = getArguments().getString("restaurant_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_request_quote, container, false);
        // Created once per view. requestQuoteAPICall shows it, and each loadListener callback
        // dismisses it.
        mProgressDialog = new ProgressDialog(getContext());
        ivBack = view.findViewById(R.id.iv_back);
        ivRestaurant = view.findViewById(R.id.iv_restaurant);
        tvRestaurantName = view.findViewById(R.id.tv_name);
        etName = view.findViewById(R.id.et_name);
        etContactNo = view.findViewById(R.id.et_contact_no);
        etRequest = view.findViewById(R.id.et_request);
        btnSubmit = view.findViewById(R.id.btn_submit);

        // Glide loads the image asynchronously. Without an image string, the ImageView keeps
        // whatever the layout gives it.
        if (restaurantIMage != null){
            Glide.with(getContext()).load(restaurantIMage).into(ivRestaurant);
        }

        if (restaurantName != null){
            tvRestaurantName.setText(restaurantName);
        }

        // Both clicks go to this class's onClick, which tells them apart by comparing view
        // identity.
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack){
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss();
        }
        else if (view == btnSubmit){
            name = etName.getText().toString();
            contactNo = etContactNo.getText().toString();
            request = etRequest.getText().toString();
            // The model is built only when every field passes; otherwise inputValidation has
            // already shown a toast saying why.
            if (inputValidation(name,contactNo,request)){
                RequestQuoteParamModel paramModel = new RequestQuoteParamModel();
                // The restaurant id travels in the item_id field, and PostParams.getMap sends it
                // under the restaurant_id key for request_quote.
                paramModel.setItem_id(restaurantId);
                paramModel.setContactNo(contactNo);
                paramModel.setName(name);
                paramModel.setRequest(request);
                requestQuoteAPICall(paramModel);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast, so an empty
     * name plus an empty request shows only the name message. The mobile format check runs only
     * once the number is non-empty.
     */
    private boolean inputValidation(String name, String contactNo, String request) {
        if (name == null || name.isEmpty()){
            Toast.makeText(getContext(), "Please enter the name",Toast.LENGTH_LONG).show();
            return false;
        }
        if (contactNo == null || contactNo.isEmpty()){
            Toast.makeText(getContext(), "Please enter the contact number",Toast.LENGTH_LONG).show();
            return false;
        }
        if (!CommonFunctions.isValidMobile(contactNo)){
            Toast.makeText(getContext(), "Invalid Mobile number",Toast.LENGTH_LONG).show();
            return false;
        }
        if (request == null || request.isEmpty()){
            Toast.makeText(getContext(), "Please enter the request",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void requestQuoteAPICall(RequestQuoteParamModel paramModel) {
        // With no network, nothing is queued and the progress dialog is never shown, so there is
        // nothing to dismiss.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Non-cancelable, so the spinner cannot be closed while the call runs; only a listener
            // callback closes it.
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // onSuccess acts only on the tag request_quote, the same string passed here.
            customLoader.loadTask(getActivity(), loadListener,"request_quote",paramModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A single listener per fragment. Because it captures the fragment, a null getContext() tells
     * it the fragment is no longer attached.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object cls, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // Assumes the loader parsed the reply into a Result.
            responseModel = (Result) cls;
            switch (tag) {
                case "request_quote":
                    mProgressDialog.dismiss();
                    // For any status other than ok, the spinner closes but the dialog stays open
                    // with no message, leaving the form as typed.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")){
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                        dismissAllowingStateLoss();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String tag) {
            if (getContext() == null) return;
            String errorMsg = "";
            // The error message is parsed as the server's JSON body. Its msg.errors entries are
            // joined with no separator, so "Name required" and "Phone invalid" show as "Name
            // requiredPhone invalid".
            if (error != null && error.getMessage() != null) {
                try {
                    String res = new String(error.getMessage());
                    JSONObject jsonObject = new JSONObject(res);
                    com.alvevex.wowfood.Model.ResponseModel.Error errResp = new Gson().fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);

                    if (errResp != null && errResp.getMsg() != null && errResp.getMsg().getErrors() != null && errResp.getMsg().getErrors().size() > 0) {
                        for (int i = 0; i < errResp.getMsg().getErrors().size(); i++) {
                            errorMsg += errResp.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    // Any parse failure leaves errorMsg empty, which falls back to the generic
                    // string below.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Empty here covers a null error, a non-JSON message and an empty or missing errors
            // list.
            if (errorMsg.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            // Handles failures outside the Volley error path by showing only a fixed message.
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press, also dismisses without the saved-state check.
        dismissAllowingStateLoss();
    }
}
