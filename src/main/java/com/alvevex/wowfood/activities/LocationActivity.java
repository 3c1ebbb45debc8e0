/*
 * Runs the location-picking flow. It opens with LocationFinderFragment in main_frame, and its
 * fragments report back through actions. ACTION_HOME restarts HomeActivity as a fresh task, and
 * action number 20 pushes DifferentPlacesFragment. Back always closes the whole activity.
 */
package com.alvevex.wowfood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.fragments.DifferentPlacesFragment;
import com.alvevex.wowfood.fragments.LocationFinderFragment;

public class LocationActivity extends AppCompatActivity implements FragmentInerfaces {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        addFragment(new LocationFinderFragment(), "location");
    }

    /**
     * Every fragment is pushed onto the back stack under its tag, including the first one.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_frame, fragment);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void actions(int nextAction, Bundle data) {
        if (nextAction == Constants.ACTION_HOME) {
            Intent intent = new Intent(this, HomeActivity.class);
            // data must not be null for this action. HomeActivity's onCreate reads the locality
            // from shared preferences rather than from this extra.
            intent.putExtra("locality", data.getString("locality"));
            // Clearing the task makes HomeActivity the only activity, so back from it cannot
            // return to this flow.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (nextAction == 20) {
            addFragment(new DifferentPlacesFragment(), DifferentPlacesFragment.TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The super call pops the back stack, but finish runs regardless, so a single back press
        // leaves the activity even from DifferentPlacesFragment.
        super.onBackPressed();
        finish();
    }
}
