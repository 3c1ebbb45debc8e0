/*
 * Creates one shared Volley RequestQueue on first use and hands requests to it; getInstance is the
 * only way to reach it.
 */
package com.alvevex.wowfood.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app, made from the application context.
 */
public class VolleyRequestBuilder {

    private static VolleyRequestBuilder instance;
    private final RequestQueue requestQueue;

    private VolleyRequestBuilder(Context context) {
        // Using the application context keeps the queue from holding on to an activity that is
        // later destroyed.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls at once still make a single instance. After the first
     * call, the context argument is ignored.
     */
    public static synchronized VolleyRequestBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestBuilder(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
