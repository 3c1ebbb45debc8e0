package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * STAND-IN for the Places SDK's autocomplete: the intent opens the stand-in's
 * AutocompleteActivity, and its result carries the place the person typed.
 */
public final class Autocomplete {

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";
    static final String EXTRA_STATUS = "place_status";

    private Autocomplete() {
    }

    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }

    /** The place of an OK result, with its coordinates when both were given. */
    public static Place getPlaceFromIntent(Intent data) {
        LatLng latLng = data.hasExtra(EXTRA_LATITUDE) && data.hasExtra(EXTRA_LONGITUDE)
                ? new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0))
                : null;
        return new Place(data.getStringExtra(EXTRA_NAME), latLng);
    }

    /** The reason of an error result. */
    public static String getStatusFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_STATUS);
    }
}
