/*
 * Wraps one SharedPreferences file as the library's persisted settings, read and written through
 * typed getters and setters and through a bulk JSON update. getInstance keeps a single instance
 * tied to the application context, so every caller edits the same file. Each write uses apply,
 * which updates the in-memory preferences at once and writes to disk in the background, so a
 * getter called right after a setter sees the new value.
 */
package com.dorbefen.locationmanager.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The library's configuration, kept in the app's SharedPreferences.
 */
public class TSConfig {
    private static final String PREFERENCES = "TSConfig";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TRACKING_MODE = "trackingMode";
    private static final String KEY_IS_MOVING = "isMoving";
    private static final String KEY_PLUGIN_PREFIX = "pluginEvent.";

    private static TSConfig instance;

    private final Context context;
    private final SharedPreferences preferences;

    private TSConfig(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The one instance for the application of the given context. */
    public static synchronized TSConfig getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Replaced only when the application context differs, which keeps one preferences handle
        // per application.
        if (instance == null || instance.context != application) {
            instance = new TSConfig(application);
        }
        return instance;
    }

    public boolean getEnabled() {
        // Defaults to false, so tracking counts as off until something enables it.
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** 1 tracks locations, 0 geofences only. */
    public int getTrackingMode() {
        // Defaults to 1 when never set; the setter stores any int as given, with no range check.
        return preferences.getInt(KEY_TRACKING_MODE, 1);
    }

    public void setTrackingMode(int trackingMode) {
        preferences.edit().putInt(KEY_TRACKING_MODE, trackingMode).apply();
    }

    public boolean getIsMoving() {
        return preferences.getBoolean(KEY_IS_MOVING, false);
    }

    public void setIsMoving(boolean isMoving) {
        preferences.edit().putBoolean(KEY_IS_MOVING, isMoving).apply();
    }

    /** Stores each key of the given object; keys it doesn't name keep their values. */
    public void updateWithJSONObject(JSONObject json) {
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the value as the JSON parser typed it. For example, the 0 in
            // {"trackingMode": 0} arrives as an Integer and is stored with putInt, so
            // getTrackingMode can read it back.
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type, such as a Double, a nested object or JSONObject.NULL, is stored
                // as its string form under the same key.
                editor.putString(key, value.toString());
            }
        }
        // All keys are applied in one edit, so readers see the update's values together.
        editor.apply();
    }

    public void setPluginForEvent(int event, String plugin) {
        // The key is the prefix plus the plugin name and the value is the event, so one event is
        // kept per plugin: plugin "x" with event 3 stores 3 under pluginEvent.x.
        preferences.edit().putInt(KEY_PLUGIN_PREFIX + plugin, event).apply();
    }

    /** The event recorded for the plugin, 0 if none. */
    public int getPluginForEvent(String plugin) {
        return preferences.getInt(KEY_PLUGIN_PREFIX + plugin, 0);
    }
}
