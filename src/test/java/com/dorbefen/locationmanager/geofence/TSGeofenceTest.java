/*
 * Unit tests of the required fields of TSGeofence.Builder; they run on the plain JVM with no
 * Android runtime.
 */
package com.dorbefen.locationmanager.geofence;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class TSGeofenceTest {

    private static TSGeofence.Builder full() {
        return new TSGeofence.Builder().setIdentifier("home").setLatitude(45.5).setLongitude(-73.6).setRadius(200f);
    }

    @Test
    public void buildNeedsIdentifierPositionAndRadius() throws Exception {
        // Optional settings don't affect build, which keeps the identifier as given.
        assertEquals("home", full().setNotifyOnEntry(true).setLoiteringDelay(1000).build().getIdentifier());

        assertThrows(TSGeofence.Exception.class, () -> full().setIdentifier(null).build());
        assertThrows(TSGeofence.Exception.class, () -> full().setIdentifier("").build());
        // Zero fails the radius > 0 check.
        assertThrows(TSGeofence.Exception.class, () -> full().setRadius(0f).build());
        // Each of these leaves one coordinate unset, so its boxed field stays null.
        assertThrows(TSGeofence.Exception.class,
                () -> new TSGeofence.Builder().setIdentifier("a").setLongitude(1).setRadius(1f).build());
        assertThrows(TSGeofence.Exception.class,
                () -> new TSGeofence.Builder().setIdentifier("a").setLatitude(1).setRadius(1f).build());
    }
}
