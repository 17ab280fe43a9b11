/*
 * Robolectric tests of how CommandTask.enqueue handles command queues. The TSConfig enabled flag
 * going off signals that the command named by Application.orFFs has run, and TSLog error entries
 * signal a failure.
 */
package com.dorbefen.locationmanager.command;

import android.content.Context;
import android.util.Log;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommandTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TSConfig config = TSConfig.getInstance(context);

    private static JSONArray command(String name) {
        return new JSONArray().put(name);
    }

    /**
     * Polls every 10 ms for up to 5 s, so a command run off the test thread has time to turn
     * tracking off before the assertion.
     */
    private void awaitTrackingOff() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (config.getEnabled() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(config.getEnabled());
    }

    private static long errorCount() {
        // Counts error-level entries under the tag TSLog, as captured by Robolectric's ShadowLog.
        return ShadowLog.getLogsForTag("TSLog").stream().filter(log -> log.type == Log.ERROR).count();
    }

    @Test
    public void queueRunsTheNextCommandAfterAFailure() throws Exception {
        config.setEnabled(true);
        // A queue of two commands: the unknown one fails first, and tracking going off shows that
        // the second still ran after it.
        CommandTask.enqueue(context, new JSONArray().put(command("unknown")).put(command(Application.orFFs(""))));
        awaitTrackingOff();
        // TSLog.error builds the same prefixed text that the failure is expected to log.
        assertTrue(ShadowLog.getLogsForTag("TSLog").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.equals(TSLog.error("unknown"))));
    }

    @Test
    public void flatCommandRunsAndMalformedQueuesAreLogged() throws Exception {
        config.setEnabled(true);
        // A single command given directly rather than inside a queue.
        CommandTask.enqueue(context, command(Application.orFFs("")));
        awaitTrackingOff();

        long errors = errorCount();
        CommandTask.enqueue(context, new JSONArray());
        CommandTask.enqueue(context, new JSONArray().put(new JSONArray()));
        // Counted straight after enqueue, so each of the two malformed queues, one empty and one
        // holding an empty command, must log its one error before enqueue returns.
        assertEquals(errors + 2, errorCount());

        config.setEnabled(true);
        // Tracking is turned on again and the same command still turns it off, so enqueue stays
        // usable after the malformed queues.
        CommandTask.enqueue(context, command(Application.orFFs("")));
        awaitTrackingOff();
    }
}
