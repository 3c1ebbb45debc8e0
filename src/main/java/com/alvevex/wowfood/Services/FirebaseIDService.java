/*
 * Receives FCM token refreshes and saves the newest token in shared preferences under
 * Constants.FCM_TOKEN, replacing any earlier value, so SharedPreferenceUtils.getString can read it
 * later.
 */
package com.alvevex.wowfood.Services;

import android.app.ProgressDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";
    private ProgressDialog mProgressDialog;
    private String mStrDeviceId;
    private String mStrRefreshedToken;

    @Override
    public void onTokenRefresh() {
        mStrRefreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The write goes through apply, so it reaches disk asynchronously after this method
        // returns.
        SharedPreferenceUtils.setString(FirebaseIDService.this, Constants.FCM_TOKEN, mStrRefreshedToken);
    }
}
