package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for Firebase instance id, which no registry here serves: the token is made once and
 * kept in the app's own preferences for as long as the app stays installed.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private static Context context;

    /** The stand-in services hand over the context the token is kept in. */
    static void attach(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** Null until a stand-in service has started, as the real one gives null before a token exists. */
    public String getToken() {
        if (context == null) return null;
        SharedPreferences store = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        if (!store.contains("token")) store.edit().putString("token", UUID.randomUUID().toString()).commit();
        return store.getString("token", null);
    }
}
