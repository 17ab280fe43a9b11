/*
 * Calls the library's public entry points once, as a host app would, and prints what each reports
 * instead of asserting. It enables tracking, enqueues an unknown command and a stop command, then
 * polls until the enabled flag drops or five seconds pass. It then sends a plugin event, loads a
 * one-entry plugin map and prints the license and service-allowed checks.
 */
package example;

import android.content.Context;
import android.os.Looper;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.command.CommandTask;
import com.dorbefen.locationmanager.d.SettingsManager;
import com.dorbefen.locationmanager.license.LicenseValidator;
import com.dorbefen.locationmanager.plugin.PluginManager;
import com.dorbefen.tslocationmanager.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A host app's part, run by Robolectric: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Enabled is set first so the poll below has a true flag to wait on.
        TSConfig.getInstance(context).setEnabled(true);
        System.out.println("enabled before the queue: " + TSConfig.getInstance(context).getEnabled());

        // An unknown command fails and is logged; the queue goes on to the hidden-name command, stop.
        JSONArray queue = new JSONArray()
                .put(new JSONArray().put("unknown"))
                .put(new JSONArray().put(Application.orFFs("")));
        // The commands are not awaited here; the loop below waits for the stop command to clear
        // the enabled flag.
        CommandTask.enqueue(context, queue);
        // A 5000 ms limit with 10 ms sleeps gives roughly 500 checks; if the flag never clears,
        // the loop ends at the deadline and the print shows true.
        long deadline = System.currentTimeMillis() + 5000;
        while (TSConfig.getInstance(context).getEnabled() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        System.out.println("enabled after the queue: " + TSConfig.getInstance(context).getEnabled());

        PluginManager plugins = PluginManager.getInstance();
        plugins.handleEvent(context, PluginManager.EVENT_PLUGIN);
        System.out.println("plugin enabled: " + plugins.isEnabled(context));
        // Load failures are logged rather than thrown, as PluginManagerTest checks, so the next
        // print still runs.
        plugins.loadPlugins(context, new JSONObject("{\"a\": 1}"));
        System.out.println("plugins loaded from {\"a\": 1}");

        System.out.println("licensed: " + LicenseValidator.isLicensed(context));
        System.out.println("service allowed: " + SettingsManager.isServiceAllowed(context));
        // Runs any tasks that the calls above posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
