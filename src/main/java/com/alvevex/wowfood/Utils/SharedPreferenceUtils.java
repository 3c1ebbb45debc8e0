package com.alvevex.wowfood.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for using Shared Preferences
 */

public class SharedPreferenceUtils {

    /**
     * Method to get String from specified key
     *
     * @param mContext - Context
     * @param key      - Key of the string
     * @return String
     */
    static public String getString(Context mContext, String key) {
        // A null context gives null, while a missing key gives "", so callers must handle both.
        // Reading a key stored as another type throws ClassCastException.
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
            return settings.getString(key, "");
        } else {
            return null;
        }
    }

    /**
     * Method to set a String in specified key
     *
     * @param mContext - Context
     * @param key      - Key of the string
     * @param value    - Value of the string
     */
    static public void setString(Context mContext, String key, String value) {
        // A null context makes this silently do nothing.
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
            // apply() writes to disk asynchronously; the new value is visible to reads in memory
            // straight away.
            settings.edit().putString(key, value).apply();
        }
    }

    /**
     * Method to get Boolean from specified key
     *
     * @param mContext - Context
     * @param key      - Key of the boolean
     * @return Boolean
     */
    static public boolean getBoolean(Context mContext, String key) {
        // No null check here, unlike getString, so a null context throws.
        SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Method to set a Boolean in specified key
     *
     * @param mContext - Context
     * @param key      - Key of the boolean
     * @param value    - Value of the boolean
     */
    static public void setBoolean(Context mContext, String key, boolean value) {
        // Also has no null check, so a null context throws.
        SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).apply();
    }

    /**
     * Method to remove a specified shared Preference
     *
     * @param:context
     */
    public static void clearPreference(Context context, String key) {
        // No null check here either, so a null context throws.
        SharedPreferences pref = context.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // commit() writes synchronously on the calling thread, unlike apply() elsewhere; its
        // success flag is ignored.
        editor.commit();
    }

    /**
     * Method to set the value of Int
     *
     * @param:context
     * @param:value
     */
    static public void setInt(Context mContext, String key, int value) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
            settings.edit().putInt(key, value).apply();
        }
    }

    /**
     * Method to get the value of Int
     *
     * @param:context
     */
    static public int getInt(Context mContext, String key) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(Constants.SHARED_PREFERENCES_ID, Context.MODE_PRIVATE);
            // A missing key and a null context both give 0, which looks the same as a stored 0.
            return settings.getInt(key, 0);
        } else {
            return 0;
        }
    }
}
