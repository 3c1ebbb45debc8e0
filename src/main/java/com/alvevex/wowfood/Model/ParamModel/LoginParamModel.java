/*
 * Bundles the login form values mEmail, mPassword and fcmToken as plain strings; the accessors
 * keep the field names as they stand, so they are getmEmail, setmEmail and so on.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class LoginParamModel extends PostParamModel {

    private String mEmail;
    private String mPassword;
    /**
     * fcmToken is independent of the two credentials and may be set later or left null; nothing
     * here requires it.
     */
    private String fcmToken;

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
