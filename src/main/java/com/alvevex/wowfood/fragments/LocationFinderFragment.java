/*
 * Lets the user choose the location the rest of the app works with, either from the device's
 * position or from a Places autocomplete search. Both paths save the coordinates in shared
 * preferences as "lattitude" and "longitude" and the place name as "locality", then send the host
 * ACTION_HOME with the locality in a bundle. The current-location path runs a permission check,
 * then GPSTracker, then reverse geocoding through Geocoder. isFromClick records that the user
 * started this path, so onResume can carry it on after the permission or settings screens. Once a
 * locality is known, another tap skips the lookup and navigates at once.
 */
package com.alvevex.wowfood.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.GPSListner;
import com.alvevex.wowfood.Utils.GPSTracker;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocationFinderFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Identifies the autocomplete screen's result in onActivityResult.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Only these fields are requested, so onActivityResult can read the place's name and
     * coordinates.
     */
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    private String mParam1;
    private String mParam2;
    private TextView tvCurrentLocation;
    private boolean isFromClick = false;
    private ProgressDialog mProgressDialog;
    private FragmentInerfaces fragmentInerfaces;
    /**
     * Set by a successful reverse geocode or an autocomplete pick. When it is non-null, a tap on
     * current location navigates without a new lookup; the geocoder may still leave it null.
     */
    private String locality;
    private LinearLayout llDifferentLocation;

    public LocationFinderFragment() {
        // Required empty public constructor
    }

    public static LocationFinderFragment newInstance(String param1, String param2) {
        LocationFinderFragment fragment = new LocationFinderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Places must be initialized before the autocomplete intent is built in onClick.
        Places.initialize(getContext(), "YOUR_PLACES_API_KEY");
        Places.createClient(getContext());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_finder, container, false);
        init(view);
        iniListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFromClick is only set by tapping current location. So the permission and location
        // check repeats on resume only after that tap, e.g. on return from the permission dialog
        // or location settings. Back from the permission dialog without the permission, the
        // lookup stops, and the next tap starts it over.
        if (isFromClick) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                isFromClick = false;
                mProgressDialog.dismiss();
            } else if (CommonFunctions.isNetworkAvailable(getContext())) {
                // With the permission granted, checkLocationPermission goes straight to
                // getLocation.
                checkLocationPermission();
            } else {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private void init(View view) {
        tvCurrentLocation = view.findViewById(R.id.tv_current_location);
        llDifferentLocation = view.findViewById(R.id.ll_different_location);
    }

    private void iniListeners() {
        tvCurrentLocation.setOnClickListener(this);
        llDifferentLocation.setOnClickListener(this);
        // The dialog is created here, from onCreateView, so onResume and getLocation depend on the
        // view having been created first.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view == tvCurrentLocation) {
            // A cached locality is saved and sent to the host with no dialog and no location
            // lookup.
            if (locality != null) {
                if (fragmentInerfaces != null) {
                    SharedPreferenceUtils.setString(getContext(), "locality", locality);
                    Bundle bundle = new Bundle();
                    bundle.putString("locality", locality);
                    fragmentInerfaces.actions(Constants.ACTION_HOME, bundle);
                }
            } else {
                // This flag is set before the network check, so even when offline, the next
                // onResume runs the check again.
                isFromClick = true;
                if (CommonFunctions.isNetworkAvailable(getContext())) {
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.show();
                    checkLocationPermission();
                } else {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
            }
        } else if (view == llDifferentLocation) {
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(getContext());
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
        }
    }

    /**
     * Returns true only when the permission was already granted and getLocation has run. False
     * means a request was made, directly or after the explanation dialog, and its outcome comes
     * later through onRequestPermissionsResult or onResume.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(getContext())
                        .setTitle("Location Access")
                        .setMessage("Allow WowFood to access the device's location")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            getLocation();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is read, since a single permission was requested. A
            // cancelled request gives an empty array and does nothing.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    }

                }
                return;
            }
        }
    }

    private void getLocation() {
        // The listener's onNotnow does nothing, so declining in the tracker has no effect here.
        GPSTracker gps = new GPSTracker(getActivity(), new GPSListner() {
            @Override
            public void onNotnow(String def) {

            }
        });
        // If the tracker cannot get a location, isFromClick is cleared before the settings alert.
        // onResume then does nothing after a return from settings, and the user must tap again.
        if (gps.canGetLocation()) {
            String stringLatitude = String.valueOf(gps.getLatitude());
            String stringLongitude = String.valueOf(gps.getLongitude());

            // A latitude of exactly 0 counts as no fix yet. The wait ends, and the lookup starts
            // over on the next resume or tap.
            if (gps.getLatitude() == 0) {
                mProgressDialog.dismiss();
            } else {
                // The coordinates are saved before geocoding, so even if the geocoder fails,
                // HomeFragment has a position to query.
                SharedPreferenceUtils.setString(getContext(), "lattitude", stringLatitude);
                SharedPreferenceUtils.setString(getContext(), "longitude", stringLongitude);

                Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
                try {
                    // At most one address is requested, and only the first is read.
                    List<Address> addresses = gcd.getFromLocation(gps.getLatitude(),
                            gps.getLongitude(), 1);
                    if (addresses.size() > 0) {
                        String fullAddress = addresses.get(0).getAddressLine(0);
                        locality = addresses.get(0).getLocality();
                        String sublocality = addresses.get(0).getSubLocality();
                        String admin_area = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String zipcode = addresses.get(0).getPostalCode();
                        String premises = addresses.get(0).getFeatureName();
                        // Only a lookup started by the tap navigates. The locality is cached
                        // either way, so a later tap uses it directly.
                        if (isFromClick) {
                            mProgressDialog.dismiss();
                            if (fragmentInerfaces != null) {
                                SharedPreferenceUtils.setString(getContext(), "locality", locality);
                                Bundle bundle = new Bundle();
                                bundle.putString("locality", locality);
                                fragmentInerfaces.actions(Constants.ACTION_HOME, bundle);
                            }
                        }
                    } else {
                        // No address for this position: the wait ends and the screen stays.
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // On any exception from the geocoder the screen still navigates home. The
                    // locality becomes "" if none is known, so the host always gets a non-null
                    // string on this path.
                    mProgressDialog.dismiss();
                    if (fragmentInerfaces != null) {
                        if (locality == null) {
                            locality = "";
                        }
                        SharedPreferenceUtils.setString(getContext(), "locality", locality);
                        Bundle bundle = new Bundle();
                        bundle.putString("locality", locality);
                        fragmentInerfaces.actions(Constants.ACTION_HOME, bundle);
                    }
                    e.printStackTrace();
                }
            }
            // Logged on every path where the tracker had a location, including the zero-latitude
            // case.
            Log.d("Latitude :", stringLatitude);
            Log.d("Longitude :", stringLongitude);
        } else {
            isFromClick = false;
            mProgressDialog.dismiss();
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception here, including one from reading the result intent, is caught and dropped,
        // so a failure leaves the screen as it was.
        try {
            if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                // On a successful pick, the place name becomes the locality. Coordinates are saved
                // only when the place has them; otherwise the saved ones stay.
                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    if (place != null) {
                        locality = place.getName();
                        if (place.getLatLng() != null) {
                            String stringLatitude = String.valueOf(place.getLatLng().latitude);
                            String stringLongitude = String.valueOf(place.getLatLng().longitude);
                            SharedPreferenceUtils.setString(getContext(), "lattitude", stringLatitude);
                            SharedPreferenceUtils.setString(getContext(), "longitude", stringLongitude);
                        }
                        SharedPreferenceUtils.setString(getContext(), "locality", locality);
                        Bundle bundle = new Bundle();
                        bundle.putString("locality", locality);
                        fragmentInerfaces.actions(Constants.ACTION_HOME, bundle);
                    }
                } else if (resultCode == 2) {
                    // Autocomplete error result; the status is read but not used.
                    Autocomplete.getStatusFromIntent(data);
                }
            } else {
                // Other request codes are passed to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }
    }
}
