/*
 * Callback that hands a location to its listener as one string.
 */
package com.calravia.mobile.interfaces;

public interface DeviceLocationListner {
    void updateLocation(String location);
}
