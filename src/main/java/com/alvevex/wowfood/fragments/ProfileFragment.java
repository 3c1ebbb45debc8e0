/*
 * Edits the signed-in user's profile, using values kept in SharedPreferences. onCreateView fills
 * the fields from the stored "name", "number", "email" and "image" keys. A tap on update runs
 * inputValidation, checks the network, then builds and sends sentModel. loadListener then writes
 * the sent values back to storage and asks the host to refresh its drawer. serverErrors turns a
 * Volley error body into text, and BranchDetailsFragment calls it too.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.RegisterParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * My profile: shows the stored name, phone, email and image, and saves changes to them (and,
 * when one is typed, a new password) through "update_profile". On success the stored values
 * change and the drawer is rebuilt (action 14).
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ProfileFragment.class.getSimpleName();
    private FragmentInerfaces fragmentInerfaces;
    private EditText etUserName, etMobNo, etEmailId, etPassword;
    private Button btnUpdate;
    private ProgressDialog mProgressDialog;
    /**
     * The request last sent. onSuccess stores these values rather than the fields' current texts,
     * which could be edited while the request is running.
     */
    private RegisterParamModel sentModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        etUserName = view.findViewById(R.id.et_user_name);
        etMobNo = view.findViewById(R.id.et_contact_num);
        etEmailId = view.findViewById(R.id.et_email);
        etPassword = view.findViewById(R.id.et_password);
        btnUpdate = view.findViewById(R.id.btn_update);
        CircleImageView ivUser = view.findViewById(R.id.profile_image);
        etUserName.setText(SharedPreferenceUtils.getString(getContext(), "name"));
        etMobNo.setText(SharedPreferenceUtils.getString(getContext(), "number"));
        etEmailId.setText(SharedPreferenceUtils.getString(getContext(), "email"));
        // Glide shows the placeholder while the stored image loads; this screen sends no image
        // with the update.
        Glide.with(this).load(SharedPreferenceUtils.getString(getContext(), "image"))
                .apply(new RequestOptions().placeholder(R.drawable.profile_red)).into(ivUser);
        btnUpdate.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    @Override
    public void onClick(View v) {
        String userName = etUserName.getText().toString();
        String mobNo = etMobNo.getText().toString();
        String emailId = etEmailId.getText().toString();
        String password = etPassword.getText().toString();
        // Validation runs before the network check, so a bad field shows its snackbar even when
        // offline.
        if (!inputValidation(userName, mobNo, emailId)) {
            return;
        }
        if (!CommonFunctions.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        sentModel = new RegisterParamModel();
        sentModel.setName(userName);
        sentModel.setMobNo(mobNo);
        sentModel.setmEmail(emailId);
        // An empty password keeps the current one: PostParams leaves a null password out.
        sentModel.setmPassword(password.isEmpty() ? null : password);
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        // Not cancelable, so the dialog stays up until one of the listener callbacks dismisses it.
        mProgressDialog.setCancelable(false);
        new CustomLoader().loadTask(getActivity(), loadListener, Constants.UrlType.UPDATE_PROFILE, sentModel);
    }

    /** The checks of the sign-up screen, in its order; the password may stay empty. */
    private boolean inputValidation(String userName, String mobNo, String emailId) {
        // The first failing check wins. field marks where the snackbar appears and which view gets
        // focus. message starts as the empty-field text and changes only for the two format
        // checks. For example, a filled name with a mobile number that isValidMobile rejects stops
        // at the mobile field with error_valid_mobile.
        EditText field = null;
        int message = R.string.error_empty_string;
        if (userName.isEmpty()) {
            field = etUserName;
        } else if (mobNo.isEmpty()) {
            field = etMobNo;
        } else if (!SignUpFragment.isValidMobile(mobNo)) {
            field = etMobNo;
            message = R.string.error_valid_mobile;
        } else if (emailId.isEmpty()) {
            field = etEmailId;
        } else if (!SignUpFragment.isValidEmail(emailId)) {
            field = etEmailId;
            message = R.string.error_view_general_error;
        }
        if (field != null) {
            Snackbar.make(field, getString(message), Snackbar.LENGTH_SHORT).show();
            field.requestFocus();
        }
        // True only when every check passed.
        return field == null;
    }

    /** The server's error texts joined as the other screens join them, or "" when there are none. */
    static String serverErrors(VolleyError error) {
        // Texts are joined with no separator: errors "Email taken" and "Name empty" give "Email
        // takenName empty".
        String message = "";
        // Any failure while parsing, such as a message that is not JSON or has no msg, is caught,
        // and the text built so far is returned, usually empty.
        try {
            com.alvevex.wowfood.Model.ResponseModel.Error errorModel = new Gson().fromJson(error.getMessage(),
                    com.alvevex.wowfood.Model.ResponseModel.Error.class);
            for (String each : errorModel.getMsg().getErrors()) {
                message += each;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        @Override
        public void onSuccess(Object model, String type) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Result responseModel = (Result) model;
            Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
            // The toast shows for success and failure alike. Only an "ok" status, in any case,
            // updates storage.
            if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                SharedPreferenceUtils.setString(getContext(), "name", sentModel.getName());
                SharedPreferenceUtils.setString(getContext(), "number", sentModel.getMobNo());
                SharedPreferenceUtils.setString(getContext(), "email", sentModel.getmEmail());
                // Clears the password field so the same new password is not sent again with the
                // next update.
                etPassword.setText("");
                if (fragmentInerfaces != null) {
                    // ACTION_UPDATE_DRAWER lets the host refresh its drawer. This is skipped when
                    // the host does not implement FragmentInerfaces.
                    fragmentInerfaces.actions(Constants.ACTION_UPDATE_DRAWER, null);
                }
            }
        }

        @Override
        public void onError(VolleyError error, String type) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            String message = serverErrors(error);
            Toast.makeText(getContext(), message.isEmpty() ? getString(R.string.error) : message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    };
}
