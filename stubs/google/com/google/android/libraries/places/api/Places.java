package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * STAND-IN for the Places SDK, which no registry here serves: nothing to set up, as the
 * stand-in's autocomplete asks the person for the place itself.
 */
public final class Places {

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
    }

    public static void createClient(Context context) {
    }
}
