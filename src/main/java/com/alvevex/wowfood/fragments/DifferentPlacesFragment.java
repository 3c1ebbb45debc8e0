package com.alvevex.wowfood.fragments;

import android.support.v4.app.Fragment;

/**
 * Screen for action 20 of LocationActivity, which nothing sends yet; it has no content.
 */
public class DifferentPlacesFragment extends Fragment {

    public static final String TAG = DifferentPlacesFragment.class.getSimpleName();
}
