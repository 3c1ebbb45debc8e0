/*
 * Tests how LocationActivity gets a position: from the location manager's last known fix, from the
 * Places autocomplete screen, or not at all when permission is refused, no provider is on, or no
 * address is found. Fine location is granted and the activity is built in setUp, so each test
 * adjusts the shadow location manager or permissions before clicking. Geocoding answers come from
 * the GeocoderAnswer shadow. Success is judged by the HomeActivity intent and by the locality and
 * coordinates saved in preferences.
 */
package com.alvevex.wowfood.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.alvevex.wowfood.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationActivityTest.GeocoderAnswer.class)
public class LocationActivityTest {

    /** The geocoder's answer: one address in Muscat for a position on land, none south of the equator, at sea here. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A negative latitude gives an empty list, the no-locality case. Any latitude of zero
            // or above yields Muscat, whatever the longitude.
            if (latitude < 0) {
                return Collections.emptyList();
            }
            // Only the locality is set on the returned address.
            Address address = new Address(Locale.US);
            address.setLocality("Muscat");
            return Collections.singletonList(address);
        }
    }

    private Context context;
    private ActivityController<LocationActivity> controller;
    private LocationActivity activity;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so a click goes straight to reading the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        controller = Robolectric.buildActivity(LocationActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Takes the next started activity, which must be HomeActivity. The locality must appear both
     * as an extra and in preferences.
     */
    private void assertHomeOpensWith(String locality) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(locality, home.getStringExtra("locality"));
        assertEquals(locality, SharedPreferenceUtils.getString(context, "locality"));
    }

    @Test
    public void theCurrentPositionAndItsLocalityOpenHome() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.5885);
        here.setLongitude(58.385);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and given a last known fix at 23.5885, 58.385, which GeocoderAnswer maps
        // to Muscat.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        click(activity, R.id.tv_current_location);

        assertHomeOpensWith("Muscat");
        // The stored coordinates are the doubles' text, so 58.385 keeps no trailing zero.
        assertEquals("23.5885", SharedPreferenceUtils.getString(context, "lattitude"));
        assertEquals("58.385", SharedPreferenceUtils.getString(context, "longitude"));
    }

    @Test
    public void aPositionWithNoAddressOrNoFixEndsTheWaitOnThisScreen() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        // Latitude -20 makes GeocoderAnswer return no address.
        sea.setLatitude(-20.0);
        sea.setLongitude(60.0);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, sea);
        click(activity, R.id.tv_current_location);
        // The wait dialog must be closed when no address comes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A Location with no coordinates set sits at 0, 0, for which GeocoderAnswer would answer
        // Muscat. Even so, no home intent may be started.
        Location noFix = new Location(LocationManager.GPS_PROVIDER);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, noFix);
        click(activity, R.id.tv_current_location);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedPermissionEndsTheWait() {
        // Denied after setUp's grant, so the click must ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(activity, R.id.tv_current_location);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After pausing and resuming, as the screen does around a permission prompt, the wait
        // dialog must not be showing.
        controller.pause().resume();
        Screens.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoProviderOnItAsksForTheLocationSettings() {
        // With both providers off, the click must show the "Location is off" alert.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        click(activity, R.id.tv_current_location);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogShows(alert, "Location is off"));
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the button's click reaches the activity before the started intent is read.
        Screens.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPlaceTypedInTheAutocompleteOpensHome() {
        // The different-location row starts the autocomplete screen. Its intent is reused both to
        // build that screen and to return its result.
        click(activity, R.id.ll_different_location);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Activity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        // The test reads the autocomplete screen's first content child as a form: fields for place
        // name, latitude and longitude at indexes 0 to 2, then a submit view at index 3.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) autocomplete.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Salalah");
        ((EditText) form.getChildAt(1)).setText("17.0151");
        ((EditText) form.getChildAt(2)).setText("54.0924");
        form.getChildAt(3).performClick();

        // receiveResult hands the autocomplete's result code and intent back to LocationActivity
        // as the answer to the original request.
        shadowOf(activity).receiveResult(request, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        Screens.idle();

        assertHomeOpensWith("Salalah");
        // Of the stored coordinates, only latitude is checked here.
        assertEquals("17.0151", SharedPreferenceUtils.getString(context, "lattitude"));
    }
}
