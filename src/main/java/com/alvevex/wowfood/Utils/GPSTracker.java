package com.alvevex.wowfood.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Reads the device position from the location manager: the last known location of the GPS or
 * else the network provider, or the first update of either while none is known. The caller
 * checks the location permission before creating it.
 */
public class GPSTracker implements LocationListener {

    private final Activity activity;
    private final GPSListner gpsListner;
    private final LocationManager locationManager;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Activity activity, GPSListner gpsListner) {
        this.activity = activity;
        this.gpsListner = gpsListner;
        locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        // With no position known yet, the first update from a provider that is on brings one.
        for (String provider : providers) {
            if (location == null && locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    /** True once a provider is on and a position is known. */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /** Asks the person to turn location on in the settings; "Not now" tells the listener. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("Location is off")
                .setMessage("Turn on location in the settings to find restaurants near you.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gpsListner.onNotnow(LocationManager.GPS_PROVIDER);
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
