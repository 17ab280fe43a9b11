/*
 * Exercises the PluginManager singleton under Robolectric, judging results from the log lines
 * ShadowLog captured and from TSConfig. One test gives loadPlugins a JSON object whose entries
 * cannot all be loaded and expects two error lines and one debug line. The other sends
 * EVENT_PLUGIN through handleEvent, then checks that TSConfig stores it and that isEnabled returns
 * false, both with and without a sixteen-character meta-data value on the package.
 */
package com.dorbefen.locationmanager.plugin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.tslocationmanager.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Searches every line captured so far for one at the given priority whose message contains the
     * text, so "x at c" also matches a longer message.
     */
    private static boolean logged(int type, String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.type == type && log.msg.contains(text));
    }

    @Test
    public void loadPluginsLogsWhatItCannotLoad() throws Exception {
        // Two numeric values and one string value; the test expects ClassNotFoundException and
        // NullPointerException errors and a debug line that joins the string x with its key c.
        PluginManager.getInstance().loadPlugins(context, new JSONObject("{\"a\": 1, \"b\": 2, \"c\": \"x\"}"));

        assertTrue(logged(Log.ERROR, "ClassNotFoundException"));
        assertTrue(logged(Log.ERROR, "NullPointerException"));
        assertTrue(logged(Log.DEBUG, "x at c"));
    }

    @Test
    public void pluginEventIsRecordedAndVerificationRefuses() {
        PluginManager plugins = PluginManager.getInstance();
        plugins.handleEvent(context, PluginManager.EVENT_PLUGIN);

        // The event passed to handleEvent is what TSConfig returns for the key that
        // Application.orFFs("") yields.
        assertEquals(PluginManager.EVENT_PLUGIN, TSConfig.getInstance(context).getPluginForEvent(Application.orFFs("")));
        assertFalse(plugins.isEnabled(context));

        Bundle metaData = new Bundle();
        metaData.putString(Application.orFFs(""), "0123456789abcdef");
        // Writes the meta-data into the shadow's mutable package info so the next isEnabled call
        // reads it, and the result must still be false.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(plugins.isEnabled(context));
    }
}
