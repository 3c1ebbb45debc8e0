/*
 * Shows a login form, checks the email and password on the device, and sends them with the stored
 * FCM token through CustomLoader under the request tag "login". A click on the login button runs
 * onClick, then getValuesForEmailLogin, getUserData, inputValidation, getPostParameters and
 * finally loginApiCall. Replies come back to loadListener, which dismisses the progress dialog. On
 * status "ok" it saves the session to shared preferences, opens LocationActivity and finishes the
 * host. Sign-up is handed to the host through FragmentInerfaces, and forgot-password opens a
 * dialog. onCreateView must have run before any click, because it binds the views and creates the
 * dialog.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alvevex.wowfood.DialogFragments.ForgotPasswordFragment;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.LoginParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.activities.LocationActivity;
import com.alvevex.wowfood.webService.CustomLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. Use the {@link LoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null.
     */
    private FragmentInerfaces fragmentInerfaces;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Created in onCreateView, shown by loginApiCall and dismissed by the listener callbacks, so a
     * request needs the view to exist first.
     */
    private ProgressDialog mProgressDialog;

    private TextView tvSignUp, tvForgotPassword;
    private EditText etUserName, etPassword;
    private Button btnLogin;
    /**
     * Copied from the two fields on every login-button click and read later by getUserData; the
     * text is not trimmed.
     */
    private String emailId, password;

    /**
     * Receives CustomLoader callbacks for requests made with this listener: a parsed reply, a
     * network error, or a response-handling exception.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object response, String requestTag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // Assumes the loader hands back a Result object for this request.
            responseModel = (Result) response;

            // A tag other than "login" matches no case, so the dialog is not dismissed here.
            switch (requestTag) {
                case "login":
                    mProgressDialog.dismiss();
                    // The status comparison ignores case, so "OK" and "ok" both count as success.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // The logged-in flag is set before the data check, so it becomes true even
                        // when the reply carries no data and no token is stored.
                        SharedPreferenceUtils.setBoolean(getActivity(), "is_user_logged_in", true);
                        if (responseModel.getData() != null) {
                            SharedPreferenceUtils.setString(getActivity(), "token", responseModel.getData().getToken());
                            if (responseModel.getData().getUser() != null) {
                                SharedPreferenceUtils.setString(getActivity(), "name", responseModel.getData().getUser().getName());
                                SharedPreferenceUtils.setString(getActivity(), "email", responseModel.getData().getUser().getEmail());
                                SharedPreferenceUtils.setString(getActivity(), "number", responseModel.getData().getUser().getPhone());
                                SharedPreferenceUtils.setString(getActivity(), "image", responseModel.getData().getUser().getAvatar());
                                SharedPreferenceUtils.setInt(getActivity(), "userId", responseModel.getData().getUser().getId());
                            }
                        }

                        // Finishing the host removes the login screen from the back stack once
                        // LocationActivity starts.
                        Intent intent = new Intent(getActivity(), LocationActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // When the status is not ok, the server's own message is shown.
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String requestTag) {
            if (getContext() == null) return;
            // An empty message at the end selects the generic R.string.error toast.
            String message = "";
            if (error != null && error.getMessage() != null) {
                String responBody = null;
                try {
                    // The error's message text is parsed as JSON into the Error model, which is
                    // expected to hold a msg object with an errors list.
                    responBody = new String(error.getMessage());
                    JSONObject errorRes = new JSONObject(responBody);
                    com.alvevex.wowfood.Model.ResponseModel.Error model = new Gson().fromJson(errorRes.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (model != null && model.getMsg() != null && model.getMsg().getErrors() != null && model.getMsg().getErrors().size() > 0) {
                        // Entries are joined with no separator, so errors ["a", "b"] become "ab".
                        for (int i = 0; i < model.getMsg().getErrors().size(); i++) {
                            message = message + model.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (message.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
            // Every error path that passes the context check ends by dismissing the dialog.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception exception) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            // Any exception on this path shows the same fixed credentials text, whatever its
            // cause.
            Toast.makeText(getContext(), "Invalid email or password", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Stores the two strings as arguments so that onCreate can read them back after the fragment
     * is recreated.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        init(view);
        initListeners();
        // A new dialog is built for each view creation, tied to the current host activity.
        mProgressDialog = new ProgressDialog(getActivity());
        return view;

    }

    private void initListeners() {
        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private void init(View view) {
        tvSignUp = view.findViewById(R.id.tv_signup);
        btnLogin = view.findViewById(R.id.btn_login);
        etUserName = view.findViewById(R.id.et_user_name);
        etPassword = view.findViewById(R.id.et_password);
        tvForgotPassword = view.findViewById(R.id.tv_forgot_password);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the fields bound in init.
        if (view == btnLogin) {
            emailId = etUserName.getText().toString();
            password = etPassword.getText().toString();
            getValuesForEmailLogin();
        } else if (view == tvSignUp) {
            fragmentInerfaces.actions(Constants.ACTION_SIGN_UP, null);
        } else if (view == tvForgotPassword) {
            // The dialog is shown through this fragment's manager with the alert style, and the
            // user can cancel it.
            FragmentManager fm = getFragmentManager();
            ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
            forgotPasswordFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            forgotPasswordFragment.setCancelable(true);
            forgotPasswordFragment.show(fm, ForgotPasswordFragment.TAG);
        }
    }

    /**
     * Checks run in order: empty email, then email format, then empty password. The first failure
     * shows a Snackbar anchored on that field, focuses it and returns false. The password is only
     * checked for emptiness, so a single character passes.
     */
    private boolean inputValidation(String emailId, String password) {
        boolean isValidEmail, isValidPassword;

        if (emailId == null || emailId.isEmpty()) {
            Snackbar.make(etUserName, getString(R.string.error_empty_string),
                    Snackbar.LENGTH_SHORT).show();
            requestFocus(etUserName);
            return false;
        } else {
            isValidEmail = isValidEmail(emailId);
            if (!isValidEmail) {
                Snackbar.make(etUserName, getString(R.string.error_view_general_error),
                        Snackbar.LENGTH_SHORT).show();
                requestFocus(etUserName);
                return false;
            }
        }

        if (password == null || password.isEmpty()) {
            Snackbar.make(etPassword, getString(R.string.error_empty_string),
                    Snackbar.LENGTH_SHORT).show();
            requestFocus(etPassword);
            return false;
        }
        return true;
    }

    private void requestFocus(EditText field) {
        field.requestFocus();
    }

    /**
     * Returns true only when the text is non-empty, matches Android's EMAIL_ADDRESS pattern, and
     * CommonFunctions.containsInvalidMailAddress also returns true for it.
     */
    public static boolean isValidEmail(CharSequence target) {
        final boolean validString = !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        return (validString && CommonFunctions.containsInvalidMailAddress(target));
    }

    /**
     * A null result means validation has already shown its message, so no request is sent.
     */
    private void getValuesForEmailLogin() {
        LoginParamModel loginData = getUserData();
        if (loginData != null) {
            loginApiCall(loginData);
        }

    }

    private LoginParamModel getUserData() {
        if (inputValidation(emailId,
                password)) {
            LoginParamModel loginData = getPostParameters(emailId,
                    password);
            return loginData;
        } else {
            return null;
        }
    }

    private LoginParamModel getPostParameters(String email, String password) {
        LoginParamModel loginData = new LoginParamModel();
        loginData.setmEmail(email);
        loginData.setmPassword(password);
        // The FCM token is read from shared preferences as stored, with no check here.
        loginData.setFcmToken(SharedPreferenceUtils.getString(getContext(), "fcm_token"));
        return loginData;
    }


    private void loginApiCall(LoginParamModel loginParamModel) {
        // When offline, only the generic error toast is shown; the dialog is never opened.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Making the dialog non-cancelable keeps it on screen until a listener callback
            // dismisses it.
            mProgressDialog.setCancelable(false);
            // The tag "login" must match the case in onSuccess, or the dialog is not dismissed and
            // the session is not saved.
            new CustomLoader().loadTask(getActivity(), loadListener,"login", loginParamModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }
}
