/*
 * Checks that under Robolectric the service isn't allowed, that starting it logs an error, and
 * that the settings stay not ready.
 */
package com.dorbefen.locationmanager.d;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serviceIsRefusedByTheLicenceAndSettingsAreNotReady() {
        assertFalse(SettingsManager.isServiceAllowed(context));
        // Cleared so that only errors from startService are counted, under any tag.
        ShadowLog.clear();
        SettingsManager.startService(context);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR));
        assertFalse(SettingsManager.isSettingsReady());
    }
}
