/*
 * Checks that a JSON update writes only the keys it contains.
 */
package com.dorbefen.locationmanager.adapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TSConfigTest {

    @Test
    public void updateSetsOnlyTheKeysItNames() throws Exception {
        TSConfig config = TSConfig.getInstance(RuntimeEnvironment.getApplication());
        config.setIsMoving(true);
        // The 0 arrives as an Integer and is stored with putInt, so getTrackingMode returns 0
        // rather than its default of 1.
        config.updateWithJSONObject(new JSONObject("{\"enabled\": true, \"trackingMode\": 0}"));
        assertTrue(config.getEnabled());
        assertEquals(0, config.getTrackingMode());
        // isMoving isn't in the JSON, so the earlier true survives.
        assertTrue(config.getIsMoving());
    }
}
