package com.alvevex.wowfood.Utils;

import android.os.Build;

/**
 * Class for specifying the Android Version
 */

public class VersionUtils {
    /**
     *
     * @return - Return a boolean value if device version is Marshmallow or above
     */
    public static boolean checkMashMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     *
     * @return - Return a boolean value if device version is Lollipop or above
     */
    public static boolean checkLollipop() {
        // Every check uses >=, so any newer release also passes.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     *
     * @return - Return a boolean value if device version is KitKat or above
     */
    public static boolean checkKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     *
     * @return - Return a boolean value if device version is Jelly Bean or above
     */
    public static boolean checkJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     *
     * @return - Return a boolean value if device version is ICS or above
     */

    public static boolean checkICS() {
        // Returns true on every device at or above API 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     *
     * @return - Return a boolean value if device version is Honey Comb or above
     */
    public static boolean checkHoneyComb() {
        // Returns true on every device at or above API 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
