/*
 * Drives TrackingService.start under Robolectric with a callback that records its result. It first
 * checks the two refusal codes: no location permission, then permission with both the GPS and
 * network providers disabled. Next it checks a start with a simulated GPS fix, whose coordinates
 * must reach the callback and which must leave TSConfig enabled. A later changeTrackingMode call
 * must store the new mode in TSConfig.
 */
package com.dorbefen.locationmanager.service;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.adapter.callback.TSLocationCallback;
import com.dorbefen.locationmanager.location.TSLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Application.LOCATION_SERVICE);

    /** Records the fix or the error code a start gave. */
    static class Result implements TSLocationCallback {
        TSLocation location;
        /**
         * Boxed so that null means no error was reported; the tests unbox it with (int), which
         * throws NullPointerException if start gave none.
         */
        Integer errorCode;
        public void onLocation(TSLocation location) {
            this.location = location;
        }
        public void onError(Integer errorCode) {
            this.errorCode = errorCode;
        }
    }

    private Result start() {
        Result result = new Result();
        TrackingService.start(context, result);
        // Runs the main looper's pending tasks so that any callback start posted there fires
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void startNeedsPermissionAndAnEnabledProvider() {
        // No permission has been granted yet, so the first start must report
        // ERROR_PERMISSION_DENIED.
        assertEquals(TrackingService.ERROR_PERMISSION_DENIED, (int) start().errorCode);

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Permission is now granted and both providers are off, which isolates the
        // disabled-location case.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(TrackingService.ERROR_LOCATION_DISABLED, (int) start().errorCode);
    }

    @Test
    public void startDeliversAFixAndEnablesTracking() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5);
        fix.setLongitude(-73.6);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated before start, so the shadow already holds it as the GPS provider's
        // latest location.
        shadowOf(locationManager).simulateLocation(fix);

        Result result = start();
        // A 1e-9 tolerance means the coordinates must come through unchanged.
        assertEquals(45.5, result.location.getLocation().getLatitude(), 1e-9);
        assertEquals(-73.6, result.location.getLocation().getLongitude(), 1e-9);
        assertTrue(TSConfig.getInstance(context).getEnabled());

        // The fresh Result is discarded; only the stored mode, 0, is checked.
        TrackingService.changeTrackingMode(context, 0, new Result());
        assertEquals(0, TSConfig.getInstance(context).getTrackingMode());
    }
}
