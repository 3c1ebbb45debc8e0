/*
 * Holds the sign-up values mEmail, mPassword, name and mobNo as unchecked strings. It uses the
 * same mEmail and mPassword accessor names as LoginParamModel, but the two classes share nothing
 * except the PostParamModel base, so one cannot be passed where the other is expected.
 */
package com.alvevex.wowfood.Model.ParamModel;

public class RegisterParamModel extends PostParamModel {

    private String mEmail;
    private String mPassword;
    private String name;
    private String mobNo;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }
}
