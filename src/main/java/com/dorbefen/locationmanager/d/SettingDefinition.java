package com.dorbefen.locationmanager.d;

/**
 * One setting of SettingsManager: the static field and preference it fills, and how.
 */
public class SettingDefinition {
    public String key;
    /** 0 String, 1 Integer, 2 Float, 3 Boolean, 4 Long, 5 JSONObject, 6 JSONArray. */
    public int type;
    public Object defaultValue;
    public Object minimum;
    public String transformMethod;
    public boolean readOnly;
    public boolean persistent;
}
