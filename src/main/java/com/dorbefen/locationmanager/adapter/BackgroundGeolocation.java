/*
 * Keeps one adapter per application context, which holds geofences in memory by identifier and
 * passes stop, pace and log requests on to TSConfig and TSLog. Each public operation reports its
 * outcome through the TSCallback it is given, on the caller's thread, before it returns. Geofence
 * changes lock on the instance, so adds and removals from several threads don't interleave inside
 * the map.
 */
package com.dorbefen.locationmanager.adapter;

import android.content.Context;
import android.database.SQLException;

import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.logger.TSLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's entry for tracking, geofences and the log.
 */
public class BackgroundGeolocation {
    /**
     * Shared through getThreadPool; a cached pool creates threads as tasks need them and reuses
     * idle ones.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static BackgroundGeolocation instance;

    private final Context context;
    /**
     * Keyed by identifier, so a second geofence with the same identifier replaces the first, and
     * insertion order is kept.
     */
    private final Map<String, TSGeofence> geofences = new LinkedHashMap<>();

    private BackgroundGeolocation(Context context) {
        this.context = context;
    }

    /** The one instance for the application of the given context. */
    public static synchronized BackgroundGeolocation getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Comparing against the application context, not the caller's context, lets every context
        // of one app share the instance. A different application context replaces the instance,
        // and the new one starts with an empty geofence map.
        if (instance == null || instance.context != application) {
            instance = new BackgroundGeolocation(application);
        }
        return instance;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /** Keeps the geofence under its identifier, replacing one of the same identifier. */
    public synchronized void addGeofence(TSGeofence geofence) {
        geofences.put(geofence.getIdentifier(), geofence);
    }

    public void addGeofences(List<TSGeofence> list, TSCallback callback) {
        for (TSGeofence geofence : list) {
            addGeofence(geofence);
        }
        // Succeeds without checking for duplicates: a later entry in the list replaces an earlier
        // one with the same identifier.
        callback.onSuccess();
    }

    public void removeGeofence(String identifier, TSCallback callback) {
        boolean removed;
        // Only the map access is locked; the callback runs after the lock is released.
        synchronized (this) {
            removed = geofences.remove(identifier) != null;
        }
        if (removed) {
            callback.onSuccess();
        } else {
            callback.onFailure("No geofence with identifier " + identifier);
        }
    }

    /** Removes the geofences named, or all of them when the list is empty. */
    public void removeGeofences(List<String> identifiers, TSCallback callback) {
        synchronized (this) {
            if (identifiers.isEmpty()) {
                geofences.clear();
            } else {
                // Removing through the key view removes the entries from the map. Identifiers that
                // aren't present are ignored, so this still reports success.
                geofences.keySet().removeAll(identifiers);
            }
        }
        callback.onSuccess();
    }

    public void stop(TSCallback callback) {
        // Only clears the enabled flag in TSConfig; the geofence map is left as it is.
        TSConfig.getInstance(context).setEnabled(false);
        callback.onSuccess();
    }

    public void changePace(boolean isMoving, TSCallback callback) {
        TSConfig.getInstance(context).setIsMoving(isMoving);
        callback.onSuccess();
    }

    public void destroyLog(TSCallback callback) {
        try {
            TSLog.destroyLog();
        } catch (SQLException e) {
            callback.onFailure(e.getMessage());
            // Returning here keeps onSuccess from also being called after a failure.
            return;
        }
        callback.onSuccess();
    }
}
