/*
 * Asks for an email address and requests a password reset for it. Pressing reset copies the field
 * into emailId and validates it. The address is then wrapped in a LoginParamModel with an empty
 * password and sent to the resetPassword endpoint through CustomLoader, with a non-cancelable
 * progress dialog shown during the request. On an ok reply the server message appears in an alert
 * whose OK button closes this dialog. Any other status shows the message as a toast, and request
 * failures report an invalid email.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alvevex.wowfood.Model.ParamModel.LoginParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.webService.CustomLoader;

public class ForgotPasswordFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set from the text field on each reset press and read by getUserData; it is not trimmed, so
     * surrounding spaces reach validation.
     */
    private String emailId;
    private String mParam1;
    private String mParam2;
    private TextView tvResetPassword;
    private EditText editTextEmailId;
    private TextView tvCancel;
    private ProgressDialog mProgressDialog;

    public static ForgotPasswordFragment newInstance(String param1, String param2) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ForgotPasswordFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        tvResetPassword = view.findViewById(R.id.tv_reset_password);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvResetPassword.setOnClickListener(this);
        editTextEmailId = view.findViewById(R.id.editTextEmailId);
        tvCancel.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == tvCancel) {
            dismissAllowingStateLoss();
        } else if (view == tvResetPassword) {
            emailId = editTextEmailId.getText().toString();
            getValuesForResetPassword();
        }
    }


    /**
     * Stops silently when validation fails, because inputValidation has already shown the reason.
     */
    private void getValuesForResetPassword() {
        LoginParamModel userData = getUserData();
        if (userData != null) {
            resetPasswordAPI(userData);
        }
    }

    private LoginParamModel getUserData() {
        if (inputValidation(emailId)) {
            // The reset request reuses the login parameters with an empty password.
            return getPostParameters(emailId, "");
        }
        return null;

    }


    private LoginParamModel getPostParameters(String emailId, String password) {
        LoginParamModel loginParams = new LoginParamModel();
        loginParams.setmEmail(emailId);
        loginParams.setmPassword(password);
        return loginParams;
    }

    private void resetPasswordAPI(LoginParamModel loginParamModel) {
        // With no network, the generic R.string.error toast is shown and nothing is sent.
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            final CustomLoader loader = new CustomLoader();
            loader.loadTask(getActivity(), loadListener, "resetPassword", loginParamModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only resetPassword is routed here; any other endpoint name falls to the default case.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        Result responseModel;

        @Override
        public void onSuccess(Object response, String endPoint) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            responseModel = (Result) response;
            switch (endPoint) {
                case "resetPassword":
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // The alert cannot be dismissed by back press or an outside tap, so the
                        // user must choose: OK also closes this dialog, while Cancel closes only
                        // the alert and leaves the form open.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Reset Password")
                                .setMessage(responseModel.getMsg())
                                .setCancelable(false)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dismissAllowingStateLoss();
                                    }
                                }).create().show();

                    } else {
                        // Any status other than ok, compared ignoring case, shows the server's
                        // message.
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String endPoint) {
            if (getContext() == null) return;
            // Every failure is reported as an invalid email, whatever its cause.
            Toast.makeText(getContext(), "Invalid email ", Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Invalid email", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Checks in order: null or empty first, then format. Each failure shows its own Snackbar and
     * moves focus to the field, so only the first problem is reported.
     */
    private boolean inputValidation(String emailId) {
        if (emailId == null || emailId.isEmpty()) {
            Snackbar.make(editTextEmailId, getString(R.string.error_empty_string), Snackbar.LENGTH_SHORT).show();
            requestFocus(editTextEmailId);
            return false;
        }

        if (!isValidEmail(emailId)) {
            Snackbar.make(editTextEmailId, getString(R.string.error_view_general_error), Snackbar.LENGTH_SHORT).show();
            requestFocus(editTextEmailId);
            return false;
        }

        return true;
    }

    private void requestFocus(EditText view) {
        view.requestFocus();
    }

    /**
     * All three conditions must hold: the text is not empty, it matches the platform EMAIL_ADDRESS
     * pattern, and CommonFunctions.containsInvalidMailAddress returns true. For example, "name@"
     * fails the pattern, so the third check never runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches() && CommonFunctions.containsInvalidMailAddress(target);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismissAllowingStateLoss();
    }
}
