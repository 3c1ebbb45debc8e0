package com.alvevex.wowfood.Utils;

/**
 * Interface for listening GPS On/ Off
 */

public interface GPSListner {
    void onNotnow(String providerName);
}
