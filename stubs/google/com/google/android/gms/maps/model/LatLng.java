package com.google.android.gms.maps.model;

/**
 * STAND-IN for the maps library's coordinates, which no registry here serves.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
