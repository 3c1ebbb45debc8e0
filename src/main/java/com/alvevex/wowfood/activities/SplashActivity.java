package com.alvevex.wowfood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.fragments.LoginFragment;
import com.alvevex.wowfood.fragments.SignUpFragment;

/**
 * Start of the app: a logged-in user goes on to the location screen, or home when a locality is
 * stored; anyone else gets the login screen, and from there sign up.
 */
public class SplashActivity extends AppCompatActivity implements FragmentInerfaces {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferenceUtils.getBoolean(this, "is_user_logged_in")) {
            boolean noLocality = SharedPreferenceUtils.getString(this, Constants.LOCALITY).isEmpty();
            startActivity(new Intent(this, noLocality ? LocationActivity.class : HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        if (savedInstanceState == null) {
            showFragment(new LoginFragment(), LoginFragment.TAG);
        }
    }

    /** Sign up goes on the back stack, so back returns to the login screen. */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_container, fragment, tag);
        if (fragment instanceof SignUpFragment) ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void actions(int index, Bundle data) {
        if (index == Constants.ACTION_SIGN_UP) {
            showFragment(new SignUpFragment(), SignUpFragment.TAG);
        } else if (index == Constants.ACTION_LOG_IN) {
            showFragment(new LoginFragment(), LoginFragment.TAG);
        }
    }
}
