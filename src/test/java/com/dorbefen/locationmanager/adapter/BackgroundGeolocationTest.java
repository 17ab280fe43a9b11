/*
 * Robolectric tests that the adapter keeps geofences by identifier and that stop and changePace
 * write TSConfig. Results are read from a recording callback, since every adapter call reports
 * through a TSCallback.
 */
package com.dorbefen.locationmanager.adapter;

import android.content.Context;

import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.geofence.TSGeofence;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroundGeolocationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BackgroundGeolocation adapter = BackgroundGeolocation.getInstance(context);

    /** Records what a callback was given: "ok" or the failure's message. */
    static class Outcome implements TSCallback {
        /**
         * Holds only the latest result, so a reused Outcome shows the last call's result.
         */
        String result;
        public void onSuccess() {
            result = "ok";
        }
        public void onFailure(String error) {
            result = error;
        }
    }

    private static TSGeofence geofence(String identifier, double latitude) throws TSGeofence.Exception {
        return new TSGeofence.Builder().setIdentifier(identifier).setLatitude(latitude).setLongitude(0).setRadius(100f).build();
    }

    private String remove(String identifier) {
        Outcome outcome = new Outcome();
        adapter.removeGeofence(identifier, outcome);
        return outcome.result;
    }

    @Test
    public void geofencesAreKeptByIdentifier() throws Exception {
        adapter.addGeofence(geofence("a", 1));
        adapter.addGeofence(geofence("a", 2));
        // The second add replaced the first, so one removal succeeds and the next finds nothing.
        assertEquals("ok", remove("a"));
        String failure = remove("a");
        // The failure message names the identifier that was missing.
        assertTrue(failure.contains("a") && !failure.equals("ok"));

        Outcome outcome = new Outcome();
        adapter.addGeofences(Arrays.asList(geofence("b", 1), geofence("c", 1), geofence("d", 1)), outcome);
        assertEquals("ok", outcome.result);
        // Removes only b, so the later removal of b fails while c is still present.
        adapter.removeGeofences(Collections.singletonList("b"), new Outcome());
        assertFalse("ok".equals(remove("b")));
        assertEquals("ok", remove("c"));
        // An empty list clears every remaining geofence, so d is gone too.
        adapter.removeGeofences(Collections.emptyList(), outcome);
        assertFalse("ok".equals(remove("d")));
    }

    @Test
    public void stopAndChangePaceSetTheConfig() {
        TSConfig config = TSConfig.getInstance(context);
        config.setEnabled(true);
        Outcome outcome = new Outcome();
        adapter.stop(outcome);
        // stop clears the enabled flag that was set just before.
        assertFalse(config.getEnabled());
        adapter.changePace(true, outcome);
        assertTrue(config.getIsMoving());
        // outcome was reused, so this checks the result of changePace, the last call.
        assertEquals("ok", outcome.result);
    }
}
