package com.alvevex.wowfood.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

/**
 * Class to hold methods that is common for all activities
 */

public class CommonFunctions {
    /* Method for mail address validation */
    public static boolean containsInvalidMailAddress(CharSequence email) {
        // A null address gives false.
        if (email == null) {
            return false;
        } else {
            // The argument must be a String; any other CharSequence fails this cast, which sits
            // outside the try.
            String validString = (String) email;
            try {
                // Takes the text between the first and second '@'. With no '@' the index throws,
                // is caught below, and the method returns false.
                String preDomain = validString.split("@")[1];

                if (!preDomain.contains(".")) {
                    return false;
                }
                if (TextUtils.isDigitsOnly(preDomain.split("\\.")[0])) {
                    return false;
                }
                if (TextUtils.isDigitsOnly(preDomain.split("\\.")[1])) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return (true);
        }
    }

    /**
     * Method to validate mobile number
     *
     * @param mobNo - entered mobile number
     * @return - status of validity
     */
    public static boolean isValidMobile(String mobNo) {
        /* Replace all non - numeric values by blank */
        String mobNum = mobNo.replaceAll("[^\\d]", "");
        /* Check if the length if matching or not */
        return mobNum.length() == 8;
    }

    /* Method to check if network is available or not.*/
    public static boolean isNetworkAvailable(Context context) {
        // Needs a non-null context; reading network state needs the ACCESS_NETWORK_STATE
        // permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or the active one is not connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
