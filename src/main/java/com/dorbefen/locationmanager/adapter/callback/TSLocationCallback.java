/*
 * Receives a location fix, or an integer error code such as TrackingService's.
 */
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.location.TSLocation;

public interface TSLocationCallback {
    void onLocation(TSLocation location);
    void onError(Integer errorCode);
}
