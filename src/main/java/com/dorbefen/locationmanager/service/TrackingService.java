/*
 * Starts tracking by marking it enabled in TSConfig and then asking LocationManager for a single
 * current fix through the best enabled provider. The outcome reaches the TSLocationCallback either
 * as a TSLocation or as one of the three error codes declared here.
 */
package com.dorbefen.locationmanager.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.adapter.callback.TSLocationCallback;
import com.dorbefen.locationmanager.location.TSLocation;

import java.util.function.Consumer;

/**
 * Turns tracking on and asks the LocationManager for one current fix.
 */
public class TrackingService {
    public static final int ERROR_PERMISSION_DENIED = 1;
    public static final int ERROR_LOCATION_DISABLED = 2;
    public static final int ERROR_LOCATION_UNAVAILABLE = 3;

    public static void start(Context context, final TSLocationCallback callback) {
        // Set before any check, so the enabled flag stays true even when start ends with an error.
        TSConfig.getInstance(context).setEnabled(true);

        // Either fine or coarse permission is enough; start fails only when both are missing.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(ERROR_PERMISSION_DENIED);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        // GPS is preferred, with the network provider as the fallback.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            callback.onError(ERROR_LOCATION_DISABLED);
            return;
        }
        // getCurrentLocation, available from Android API level 30, delivers one fix through the
        // main executor, so the callback runs on the main thread. The null cancellation signal
        // means this request can't be cancelled here.
        locationManager.getCurrentLocation(provider, null, context.getMainExecutor(), new Consumer<Location>() {
            public void accept(Location fix) {
                // A null fix means no current location could be obtained, which is reported as
                // ERROR_LOCATION_UNAVAILABLE.
                if (fix == null) {
                    callback.onError(ERROR_LOCATION_UNAVAILABLE);
                } else {
                    callback.onLocation(new TSLocation(fix));
                }
            }
        });
    }

    public static void changeTrackingMode(Context context, int trackingMode, TSLocationCallback callback) {
        // The mode is stored before start, so it is saved even if start then reports an error.
        TSConfig.getInstance(context).setTrackingMode(trackingMode);
        start(context, callback);
    }
}
