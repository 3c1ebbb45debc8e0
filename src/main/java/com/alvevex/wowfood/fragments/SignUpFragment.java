/*
 * Collects a name, mobile number, email and password on a sign-up screen, checks them locally and
 * sends them as a "register" request through CustomLoader. A button click copies the four field
 * texts into member strings, then getValuesForRegister runs validation, builds a
 * RegisterParamModel and, if the network is up, shows a blocking progress dialog before starting
 * the request. The reply comes back on loadListener, which dismisses that dialog. On an "ok"
 * status a non-cancelable dialog sends the user to SplashActivity in a fresh task; on any failure
 * a toast is shown. The views and the progress dialog must be created in onCreateView before any
 * click can reach the request code.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.RegisterParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.activities.SplashActivity;
import com.alvevex.wowfood.webService.CustomLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick must tell buttons apart by comparing the view
 * against btnSignUp.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = SignUpFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach only when the host activity implements FragmentInerfaces; otherwise it stays
     * null.
     */
    FragmentInerfaces fragmentInerfaces;
    private String mParam1;
    private String mParam2;
    private Button btnSignUp;
    private EditText etUserName, etMobNo, etEmailId, etPassword;
    private ProgressDialog mProgressDialog;
    /**
     * Snapshot of the field texts taken in onClick; getUserData reads these members rather than
     * the EditTexts.
     */
    private String mobNo, emailId, password, userName;

    /* factory method */
    public static SignUpFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments Bundle, which onCreate reads back into mParam1 and
        // mParam2.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /* constructor for sign up fragment*/
    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /* Inflate the layout for this fragment*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container up to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        // init must run first because initListeners dereferences btnSignUp, which is null until
        // init looks it up.
        init(view);
        initListeners();

        // Created once per view; registerAPICall reuses it and every listener callback dismisses
        // it.
        mProgressDialog = new ProgressDialog(getActivity());

        return view;
    }

    /* listener for buttons */
    private void initListeners() {
        btnSignUp.setOnClickListener(this);
    }

    /* API calling listener */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Holds the last successful reply, cast from the generic model that CustomLoader hands
        // back.
        Result responseModel;

        @Override
        public void onSuccess(Object model, String type) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The cast assumes every success on this listener carries a Result, which holds
            // because only the "register" request is sent.
            responseModel = (Result) model;
            switch (type) {
                case "register":
                    // Dismissed before branching so the progress dialog closes on both the ok and
                    // the non-ok path.
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("Sign up")
                                .setCancelable(false)
                                .setMessage(responseModel.getMsg() + ". PLease re-login to continue")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getContext(), SplashActivity.class);
                                        // NEW_TASK together with CLEAR_TASK drops every activity
                                        // in the current task, so Back cannot return to sign-up.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }).show();
                    } else {
                        // A non-ok status still counts as a success callback; the server's message
                        // is shown as it is.
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String type) {
            if (getContext() == null) return;
            // Stays empty unless the error body parses and holds at least one error string, which
            // selects the generic message below.
            String errorResponse = "";
            if (error != null) {
                if (error.getMessage() != null) {
                    String json = new String(error.getMessage());
                    try {
                        // The error message is treated as a JSON body; text that is not JSON
                        // throws JSONException and falls through to the generic toast.
                        JSONObject jsonObject = new JSONObject(json);
                        com.alvevex.wowfood.Model.ResponseModel.Error errorModel = new Gson().fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                        if (errorModel != null)
                            if (errorModel.getMsg() != null)
                                if (errorModel.getMsg().getErrors() != null)
                                    if (errorModel.getMsg().getErrors().size() > 0)
                                        for (int i = 0; i < errorModel.getMsg().getErrors().size(); i++) {
                                            // Errors are joined with no separator, so ["Email
                                            // taken", "Bad phone"] becomes "Email takenBad phone".
                                            errorResponse += errorModel.getMsg().getErrors().get(i);
                                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty errorResponse means no usable server text, so the R.string.error resource
            // is shown instead.
            if (errorResponse.equalsIgnoreCase(""))
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getContext(), errorResponse, Toast.LENGTH_LONG).show();

            // Dismissed on every error path, including when parsing failed.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            // Failures to handle the reply close the dialog and show only the generic error.
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Non-implementing hosts are accepted silently instead of failing.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    /* Initialize all views */
    private void init(View view) {
        // The view IDs must match fragment_sign_up; a missing ID leaves the field null and the
        // first use throws.
        btnSignUp = view.findViewById(R.id.btn_signup);
        etUserName = view.findViewById(R.id.et_user_name);
        etMobNo = view.findViewById(R.id.et_contact_num);
        etEmailId = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
    }

    /* Listeners for buttons to send user data */
    @Override
    public void onClick(View v) {
        // Reads all four fields before validating, so a later edit does not change a request
        // already built.
        if (v == btnSignUp) {
            userName = etUserName.getText().toString();
            mobNo = etMobNo.getText().toString();
            emailId = etEmailId.getText().toString();
            password = etPassword.getText().toString();
            getValuesForRegister();
        }
    }

    /* function to validate user data */
    private boolean inputValidation(String emailId, String password, String mobNo, String userName) {
        // Checks run in a fixed order (name, mobile, email, password) and stop at the first
        // failure, so only one Snackbar appears at a time, anchored to the field at fault, which
        // also gets focus.
        if (userName == null || userName.isEmpty()) {
            Snackbar.make(etUserName, getString(R.string.error_empty_string), Snackbar.LENGTH_SHORT).show();
            requestFocus(etUserName);
            return false;
        }
        if (mobNo == null || mobNo.isEmpty()) {
            Snackbar.make(etMobNo, getString(R.string.error_empty_string), Snackbar.LENGTH_SHORT).show();
            requestFocus(etMobNo);
            return false;
        }
        // Format is checked only after the null or empty test, because isValidMobile calls
        // replaceAll on its argument.
        if (!isValidMobile(mobNo)) {
            Snackbar.make(etMobNo, getString(R.string.error_valid_mobile), Snackbar.LENGTH_SHORT).show();
            requestFocus(etMobNo);
            return false;
        }
        if (emailId == null || emailId.isEmpty()) {
            Snackbar.make(etEmailId, getString(R.string.error_empty_string), Snackbar.LENGTH_SHORT).show();
            requestFocus(etEmailId);
            return false;
        }
        // A non-empty but malformed email gets the general error string rather than the
        // empty-field one.
        if (!isValidEmail(emailId)) {
            Snackbar.make(etEmailId, getString(R.string.error_view_general_error), Snackbar.LENGTH_SHORT).show();
            requestFocus(etEmailId);
            return false;
        }
        // The password is only required to be non-empty; no length or content rule applies.
        if (password == null || password.isEmpty()) {
            Snackbar.make(etPassword, getString(R.string.error_empty_string), Snackbar.LENGTH_SHORT).show();
            requestFocus(etPassword);
            return false;
        }
        return true;
    }

    /* to ask focus of a view */
    private void requestFocus(EditText view) {
        view.requestFocus();
    }

    /* Validating an email */
    public static boolean isValidEmail(CharSequence target) {
        // All three tests must pass: non-empty, a match of the Android email pattern, and a true
        // result from CommonFunctions.containsInvalidMailAddress.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches() && CommonFunctions.containsInvalidMailAddress(target);
    }

    /* validating phone number */
    public static boolean isValidMobile(String phone) {
        // Strips every non-digit and accepts exactly eight digits, so "1234-5678" gives "12345678"
        // and passes, while "+1 234 5678" gives "12345678" too and also passes.
        phone = phone.replaceAll("[^\\d]", "");
        if (phone.length() == 8) {
            return true;
        }
        return false;
    }

    /* Getting user data */
    private void getValuesForRegister() {
        // A null model means validation failed and its Snackbar is already shown, so no request is
        // sent.
        RegisterParamModel registerParamModel = getUserData();
        if (registerParamModel != null)
            registerAPICall(registerParamModel);
    }

    /* Checking for validation of user data */
    private RegisterParamModel getUserData() {
        // Uses the member strings set in onClick; calling this before a click would validate
        // nulls.
        boolean validated = inputValidation(emailId, password, mobNo, userName);
        if (validated)
            return getPostParameters(emailId, password, mobNo, userName);
        else
            return null;
    }

    /* filling the user data to a object */
    private RegisterParamModel getPostParameters(String emailId, String password, String mobNo, String userName) {
        // Copies the already validated strings as they are; no trimming or reformatting happens
        // here.
        RegisterParamModel model = new RegisterParamModel();
        model.setmEmail(emailId);
        model.setmPassword(password);
        model.setMobNo(mobNo);
        model.setName(userName);
        return model;
    }

    /* Method for API call */
    private void registerAPICall(RegisterParamModel registerParamModel) {
        // With no network only a toast appears and the progress dialog is never shown, so nothing
        // is left to dismiss.
        if (!CommonFunctions.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        // Non-cancelable so the user cannot dismiss it while the request is running; only the
        // listener closes it.
        mProgressDialog.setCancelable(false);
        // The "register" tag is what the switch in loadListener.onSuccess matches, so the two
        // strings must agree.
        new CustomLoader().loadTask(getActivity(), loadListener, "register", registerParamModel);
    }
}
