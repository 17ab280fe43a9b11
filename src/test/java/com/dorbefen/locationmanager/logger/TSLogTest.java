/*
 * Robolectric tests of TSLog's level filter, history pruning, deletion and upload, run against a
 * local HttpServer that records each request body and answers with a chosen status. Each test
 * starts from an empty log and restores the default level afterwards, since both live in static
 * state.
 */
package com.dorbefen.locationmanager.logger;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.d.SettingsManager;
import com.dorbefen.locationmanager.data.SQLQuery;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TSLogTest {
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads status and writes body while the test
     * thread does the opposite.
     */
    private volatile int status = 200;
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // -1 sends the response with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        TSLog.destroyLog();
    }

    @After
    public void tearDown() {
        server.stop(0);
        TSLog.setLogLevel(SettingsManager.DEFAULT_LOG_LEVEL);
    }

    /** Uploads the whole log; "ok" or the failure's message. */
    private String upload() throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
        TSLog.uploadLog(RuntimeEnvironment.getApplication(), url, SQLQuery.create(), new TSCallback() {
            public void onSuccess() {
                result.complete("ok");
            }
            public void onFailure(String error) {
                result.complete(error);
            }
        });
        // uploadLog calls back on its own thread, so the future waits up to 10 s for the result.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void uploadSendsTheRecordsOldestFirst() throws Exception {
        // Assumes the default level keeps both info and error records.
        TSLog.logger.info("first");
        TSLog.logger.error("second");
        assertEquals("ok", upload());
        String[] lines = body.split("\n");
        assertEquals(2, lines.length);
        // Each line starts with a timestamp, so only the line endings are compared.
        assertTrue(lines[0].endsWith(" INFO first"));
        assertTrue(lines[1].endsWith(" ERROR second"));

        status = 500;
        // A non-2xx status is reported as its number in text.
        assertEquals("500", upload());
    }

    @Test
    public void levelHistoryAndDestroyLimitTheRecords() throws Exception {
        // Level 1 stores errors only, so the warning goes to Android's log but isn't kept.
        TSLog.setLogLevel(1);
        TSLog.logger.warn("warning");
        TSLog.logger.error("failure");
        upload();
        assertTrue(body.endsWith(" ERROR failure\n") && !body.contains("warning"));

        // With 0 days the cutoff is now, which deletes every record so far; the record written
        // next remains.
        TSLog.setMaxHistory(0);
        TSLog.logger.error("after");
        upload();
        assertTrue(body.endsWith(" ERROR after\n") && !body.contains("failure"));

        // Deleting through the adapter empties the table, so the next upload sends an empty body.
        BackgroundGeolocation.getInstance(RuntimeEnvironment.getApplication()).destroyLog(new TSCallback() {
            public void onSuccess() { }
            public void onFailure(String error) { }
        });
        upload();
        assertEquals("", body);
    }
}
