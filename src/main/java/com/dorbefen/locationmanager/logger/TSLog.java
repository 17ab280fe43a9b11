/*
 * Logs each message to android.util.Log and, when its level is within the current log level, also
 * stores it with a timestamp in a table of an in-memory SQLite database created on first use.
 * Records can be pruned by age, deleted, or read back in a query's order and POSTed to a URL on a
 * new thread. The static logger, log level and database are shared by every caller, so a level set
 * anywhere filters all later records. Static helpers build the prefixed and boxed strings that
 * callers pass as messages.
 */
package com.dorbefen.locationmanager.logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.d.SettingsManager;
import com.dorbefen.locationmanager.data.SQLQuery;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The library's log: writes to android.util.Log and keeps the records within the log level
 * in an SQLite table, from which they can be uploaded.
 */
public class TSLog {
    /**
     * Higher numbers are more verbose; a record is stored when its level is at most logLevel.
     */
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_DEBUG = 4;

    private static final String TAG = "TSLog";
    private static final String TABLE = "log";
    /**
     * 86,400,000 ms, declared long so that days times this can't overflow an int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String BORDER = "════════════════════════════════════════════════";

    public static final Logger logger = new Logger();

    /**
     * volatile so that a level set on one thread is seen by logging on other threads without
     * locking.
     */
    private static volatile int logLevel = SettingsManager.DEFAULT_LOG_LEVEL;
    private static SQLiteDatabase database;

    private static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            // A null path gives an in-memory database, so records last only as long as the
            // process. The table is created in the same synchronized call, so no caller gets the
            // database without it.
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, level TEXT, message TEXT)");
        }
        return database;
    }

    public static class Logger {
        public void error(String message) {
            Log.e(TAG, message);
            record(LOG_LEVEL_ERROR, "ERROR", message);
        }

        public void error(String message, Throwable error) {
            Log.e(TAG, message, error);
            record(LOG_LEVEL_ERROR, "ERROR", message);
        }

        public void warn(String message) {
            Log.w(TAG, message);
            record(LOG_LEVEL_WARN, "WARN", message);
        }

        public void info(String message) {
            Log.i(TAG, message);
            record(LOG_LEVEL_INFO, "INFO", message);
        }

        public void debug(String message, Throwable error) {
            Log.d(TAG, message, error);
            record(LOG_LEVEL_DEBUG, "DEBUG", message);
        }

        private void record(int level, String levelName, String message) {
            // Android's log has already been written, so only storage is filtered. With logLevel
            // 2, error (1) and warn (2) are stored and info (3) is skipped; with 0, nothing is
            // stored.
            if (level > logLevel) {
                return;
            }
            ContentValues values = new ContentValues();
            // Milliseconds since the epoch, which setMaxHistory compares against and the default
            // query sorts by.
            values.put("timestamp", System.currentTimeMillis());
            values.put("level", levelName);
            values.put("message", message);
            getDatabase().insert(TABLE, null, values);
        }
    }

    public static String error(String message) {
        return "[ERROR] " + message;
    }

    public static String warn(String message) {
        return "[WARN] " + message;
    }

    public static String header(String title) {
        // For title T the result is a newline, a top border, a row holding T, a divider and a
        // newline, so the title can be matched with startsWith.
        return "\n╔" + BORDER + "\n║ " + title + "\n╠" + BORDER + "\n";
    }

    public static String boxRow(String text) {
        return "║ " + text + "\n";
    }

    /** 0 off, 1 error, 2 warn, 3 info, 4 debug, 5 verbose. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Deletes the records older than the given number of days. */
    public static void setMaxHistory(int days) {
        // For days 1 the cutoff is now minus 86,400,000 ms; for 0 it is now, so every record
        // written so far is deleted.
        long cutoff = System.currentTimeMillis() - days * DAY_MS;
        getDatabase().delete(TABLE, "timestamp <= ?", new String[] {String.valueOf(cutoff)});
    }

    public static void destroyLog() {
        // Deletes rows only; the table stays, and with AUTOINCREMENT new ids keep counting up from
        // the last one used.
        getDatabase().delete(TABLE, null, null);
    }

    /** POSTs the records that the query selects to url as plain text, one a line, off the caller's thread. */
    public static void uploadLog(Context context, final String url, final SQLQuery query, final TSCallback callback) {
        // Runs on a new thread for each call, so the callback is invoked on that thread rather
        // than on the caller's.
        new Thread(new Runnable() {
            public void run() {
                StringBuilder body = new StringBuilder();
                // Reads all rows in the query's ORDER BY; closing the cursor in finally releases
                // it even if reading fails.
                Cursor cursor = getDatabase().query(TABLE, new String[] {"timestamp", "level", "message"},
                        null, null, null, null, query.getOrderBy());
                try {
                    while (cursor.moveToNext()) {
                        // Each record becomes one line: timestamp, level and message separated by
                        // spaces.
                        body.append(cursor.getLong(0)).append(' ').append(cursor.getString(1))
                                .append(' ').append(cursor.getString(2)).append('\n');
                    }
                } finally {
                    cursor.close();
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    // Any 2xx status counts as success; otherwise the status number becomes the
                    // failure message, for example "500".
                    if (status >= 200 && status < 300) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(String.valueOf(status));
                    }
                } catch (IOException e) {
                    // Connection and write failures, including a malformed URL, are reported with
                    // the exception's message.
                    callback.onFailure(e.getMessage());
                }
            }
        }).start();
    }
}
