/*
 * Keeps the SDK's configuration in public static fields. Each setting is described by a
 * SettingDefinition in settingsList, and values move between those fields, SharedPreferences and
 * JSON. applyConfig sends each writable key of an incoming JSON object through readFromJson (type
 * coercion and minimum clamp), then transform (a reflectively invoked static method), then
 * assignField (a reflective write into the static field of the same name), and stores the raw
 * value with writeValue. applyDefaults fills unstored or non-persistent settings the same way, and
 * toJson reads stored values back. Every such path uses the shared preferences field, so it must
 * be set first. verifySignature checks the package against manifest meta-data and reports failures
 * through EventBus.
 */
package com.dorbefen.locationmanager.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dorbefen.locationmanager.event.SettingsFailureEvent;
import com.dorbefen.locationmanager.license.LicenseValidator;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data store of pre-set variables used for configuring the SDK.
 */
public class SettingsManager {
    public static Long longOptionOne;
    public static final long DEFAULT_LONG_FIVE = 5L;
    public static Integer integerOptionOne;
    public static final float DEFAULT_FLOAT_HUNDRED = 100.0F;
    public static ArrayList<Integer> activityTypes;
    public static Boolean booleanOptionOne;
    public static final long DEFAULT_LONG_TEN_THOUSAND = 10000L;
    public static Integer assignedInteger;
    public static final int DEFAULT_INT_SEVENTY_FIVE = 75;
    public static Long longOptionTwo;
    public static Boolean booleanOptionTwo;
    public static final boolean DEFAULT_FALSE_FIRST = false;
    /**
     * Works together with threshold: isThresholdActive needs this flag true and threshold
     * non-zero.
     */
    public static Boolean thresholdEnabled;
    public static final int DEFAULT_INT_ZERO = 0;
    public static Integer integerOptionTwo;
    public static final boolean DEFAULT_FALSE_SECOND = false;
    public static Integer threshold;
    public static final int DEFAULT_INT_ONE = 1;
    public static String assignedString;
    public static final int DEFAULT_INT_MINUS_ONE = -1;
    public static String nameValue;
    public static Boolean requested;
    public static Integer integerOptionThree;
    public static final boolean DEFAULT_TRUE_FIRST = true;
    public static Boolean booleanOptionThree;
    public static Integer integerOptionFour;
    public static final boolean DEFAULT_FALSE_THIRD = false;
    public static JSONObject jsonOptionOne;
    public static final int DEFAULT_INT_MINUS_ONE_SECOND = -1;
    public static JSONObject jsonOptionTwo;
    public static JSONObject jsonOptionThree;
    public static String stringOptionOne;
    public static String primaryText;
    public static String secondaryText;
    public static String modeName;
    public static final boolean DEFAULT_FALSE_FOURTH = false;
    public static Integer integerOptionFive;
    public static final boolean DEFAULT_TRUE_SECOND = true;
    public static Long storedLong;
    public static final boolean DEFAULT_FALSE_FIFTH = false;
    public static Boolean booleanOptionFour;
    public static final boolean DEFAULT_FALSE_SIXTH = false;
    public static Boolean booleanOptionFive;
    public static final int DEFAULT_INT_MINUS_ONE_THIRD = -1;
    public static Boolean booleanOptionSix;
    public static final boolean DEFAULT_FALSE_SEVENTH = false;
    public static Integer integerOptionSix;
    public static Boolean booleanOptionSeven;
    public static Boolean booleanOptionEight;
    public static Boolean booleanOptionNine;
    /**
     * Every read, write and contains check in this class goes through this store. Each method that
     * touches it needs it set to a non-null instance first.
     */
    private static SharedPreferences preferences;
    public static Boolean booleanOptionTen;
    public static Boolean booleanOptionEleven;
    public static Boolean booleanOptionTwelve;
    public static final int DEFAULT_LOG_LEVEL = 5;
    public static Integer integerOptionSeven;
    public static final int DEFAULT_LOG_MAX_HISTORY = 3;
    /**
     * isForcedOnApi26 overwrites this with TRUE on API 26 or newer. Below that, its own value is
     * returned and must be non-null to unbox.
     */
    public static Boolean forcedOnApi26;
    public static Boolean persistedFlagOne;
    public static Integer integerOptionEight;
    public static Boolean persistedFlagTwo;
    public static String stringOptionTwo;
    public static String persistedText;
    public static String stringOptionThree;
    public static Boolean persistedFlagThree;
    public static String stringOptionFour;
    public static Float persistedFloat;
    public static String defaultText;
    public static final int DEFAULT_INT_ZERO_SECOND = 0;
    public static Float baseAmount;
    public static String overrideText;
    public static final long DEFAULT_LONG_ONE_THOUSAND = 1000L;
    public static Integer integerOptionNine;
    public static String stringOptionFive;
    public static final long DEFAULT_LONG_TEN_THOUSAND_SECOND = 10000L;
    public static Float floatOptionOne;
    public static JSONArray jsonArrayOption;
    public static final long DEFAULT_LONG_ONE_THOUSAND_SECOND = 1000L;
    public static Long longOptionThree;
    public static String stringOptionSix;
    public static final boolean DEFAULT_TRUE_THIRD = true;
    public static Long longOptionFour;
    public static Boolean booleanOptionThirteen;
    public static Integer integerOptionTen;
    public static String stringOptionSeven;
    public static final boolean DEFAULT_FALSE_EIGHTH = false;
    public static Long longOptionFive;
    public static Integer integerOptionEleven;
    public static Boolean scalingDisabled;
    public static final long DEFAULT_LONG_ZERO = 0L;
    public static Float scaleMultiplier;
    public static final int DEFAULT_INT_TWENTY_FIVE = 25;
    public static Boolean booleanOptionFourteen;
    public static final String TEXT_FIRST = Application.orFFs("");
    public static final String TEXT_SECOND = Application.orFFs("");
    public static final String TEXT_THIRD = Application.orFFs("");
    public static final String TEXT_FOURTH = Application.orFFs("");
    /**
     * These finals are declared without initializers and are assigned in the static block below.
     * Java requires each one to be assigned exactly once there.
     */
    public static final String EMPTY_TEXT_FIRST;
    public static final String EMPTY_TEXT_SECOND;
    public static final String TEXT_FIFTH;
    public static final String EMPTY_TEXT_THIRD;
    public static final String EMPTY_TEXT_FOURTH;
    public static final String TEXT_SIXTH;
    private static final String PRIVATE_TEXT;
    public static final String TEXT_SEVENTH;
    public static final String EMPTY_TEXT_FIFTH;
    public static final String EMPTY_TEXT_SIXTH;
    public static final String TEXT_EIGHTH;
    public static final Float DEFAULT_FLOAT_HUNDRED_BOXED;
    /**
     * applyConfig, applyDefaults and toJson each walk these definitions in list order. Each key
     * must match the name of a static field here, or assignField logs an error and leaves the
     * setting unassigned.
     */
    public static ArrayList<SettingDefinition> settingsList;
    /**
     * Holds the keys present in the most recent applyConfig input. The list is cleared at the
     * start of each call, so it never mixes keys from two configs.
     */
    public static ArrayList<String> changedKeys;
    /**
     * When true, isRequested returns false whatever requested holds.
     */
    private static boolean overridden;
    /**
     * Set by markInitialized as soon as verifySignature obtains a digest instance, whether or not
     * the digest later matches.
     */
    private static boolean initialized;
    private static boolean failed;
    private static boolean forceReload;
    /**
     * Set by getMetaDataValue when the manifest meta-data string is found. Nothing here resets it
     * to false.
     */
    private static boolean hasMetaData;
    /**
     * Refreshed by verifySignature. While true, reportFailure replaces the caller's title and
     * message with fixed texts.
     */
    private static boolean debuggable;
    /**
     * Becomes true at the end of applyConfig, even if some entries failed to parse.
     */
    private static boolean settingsReady;
    public static final Float DEFAULT_FLOAT_TEN;
    public static final Integer DEFAULT_INTEGER_SIXTY;
    public static final Float DEFAULT_FLOAT_ONE;
    public static final Integer DEFAULT_INTEGER_TWENTY_FIVE;
    public static final Boolean DEFAULT_BOOLEAN_FALSE;
    public static final Integer DEFAULT_INTEGER_ZERO;
    public static final Integer DEFAULT_INTEGER_SIXTY_THOUSAND;
    public static final Integer DEFAULT_INTEGER_ZERO_SECOND;
    public static final String NULL_TEXT;
    public static Boolean booleanOptionFifteen;
    public static Integer logLevel;
    public static Integer logMaxHistory;

    static {
        // The static block assigns the blank finals and gives starting values to state read before
        // any config is applied.
        EMPTY_TEXT_FIRST = "";
        EMPTY_TEXT_SECOND = "";
        TEXT_FIFTH = Application.orFFs("");
        EMPTY_TEXT_THIRD = "";
        EMPTY_TEXT_FOURTH = "";
        TEXT_SIXTH = Application.orFFs("");
        PRIVATE_TEXT = Application.orFFs("");
        TEXT_SEVENTH = Application.orFFs("");
        EMPTY_TEXT_FIFTH = "";
        EMPTY_TEXT_SIXTH = "";
        TEXT_EIGHTH = Application.orFFs("");
        DEFAULT_FLOAT_HUNDRED_BOXED = 100.0F;
        settingsList = new ArrayList<>();
        changedKeys = new ArrayList<>();
        overridden = false;
        initialized = false;
        failed = false;
        forceReload = false;
        hasMetaData = false;
        debuggable = false;
        settingsReady = false;
        DEFAULT_FLOAT_TEN = 10.0F;
        DEFAULT_INTEGER_SIXTY = 60;
        DEFAULT_FLOAT_ONE = 1.0F;
        DEFAULT_INTEGER_TWENTY_FIVE = 25;
        DEFAULT_BOOLEAN_FALSE = Boolean.FALSE;
        DEFAULT_INTEGER_ZERO = 0;
        DEFAULT_INTEGER_SIXTY_THOUSAND = 60000;
        // This must come after DEFAULT_INTEGER_ZERO is assigned above. Reading a blank final
        // before its assignment would not compile.
        DEFAULT_INTEGER_ZERO_SECOND = DEFAULT_INTEGER_ZERO;
        NULL_TEXT = null;
        // These three get starting values so that getBooleanOptionFifteen, getLogLevel and
        // getLogMaxHistory can unbox them before applyConfig runs. applyConfig reads the last two
        // to configure TSLog.
        booleanOptionFifteen = DEFAULT_BOOLEAN_FALSE;
        logLevel = DEFAULT_LOG_LEVEL;
        logMaxHistory = DEFAULT_LOG_MAX_HISTORY;
    }

    // Always enabled from API level 26 on.
    private static boolean isForcedOnApi26() {
        // On Build.VERSION_CODES.O (26) or newer the field is forced to TRUE, so the result is
        // true regardless of any earlier value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            forcedOnApi26 = Boolean.TRUE;
        }
        return forcedOnApi26;
    }

    private static boolean getBooleanOptionFour() {
        // Getters with a primitive return type, like this one, unbox their field, so the field
        // must already hold a value.
        return booleanOptionFour;
    }

    private static long getStoredLong() {
        return storedLong;
    }

    private static String getSecondaryText() {
        // An empty string becomes null, and any other string is returned as is: "" gives null,
        // "abc" gives "abc". The field itself must be non-null for isEmpty.
        return !secondaryText.isEmpty() ? secondaryText : null;
    }

    private static JSONObject getJsonOptionTwo() {
        return jsonOptionTwo;
    }

    private static String getStringOptionSix() {
        return stringOptionSix;
    }

    private static Integer getIntegerOptionSeven() {
        return integerOptionSeven;
    }

    private static String getNameValue() {
        // A null field is replaced with a fixed text. The field is left unchanged.
        return nameValue == null ? Application.orFFs("") : nameValue;
    }

    private static String getStringOptionOne() {
        return stringOptionOne;
    }

    private static Integer getIntegerOptionFive() {
        return integerOptionFive;
    }

    private static boolean getPersistedFlagTwo() {
        return persistedFlagTwo;
    }

    private static String getPrimaryText() {
        return !primaryText.isEmpty() ? primaryText : null;
    }

    private static Integer getIntegerOptionTen() {
        return integerOptionTen;
    }

    private static long getLongOptionThree() {
        return longOptionThree;
    }

    // Falls back to the default mode when the stored one is not one of the two accepted values.
    private static String getModeName() {
        // The stored name is compared case-insensitively against two accepted texts. Any other
        // value is logged and overwritten in the field, so later calls return the fallback without
        // warning again.
        if (!modeName.equalsIgnoreCase(Application.orFFs(""))
                && !modeName.equalsIgnoreCase(Application.orFFs(""))) {
            TSLog.logger.warn(TSLog.warn(Application.orFFs("")
                    + modeName));
            modeName = Application.orFFs("");
        }
        return modeName;
    }

    private static int getLogLevel() {
        return logLevel;
    }

    private static int getLogMaxHistory() {
        return logMaxHistory;
    }

    private static int getIntegerOptionFour() {
        return integerOptionFour;
    }

    private static int getIntegerOptionTwo() {
        return integerOptionTwo;
    }

    private static Integer getThreshold() {
        return threshold;
    }

    private static Integer getIntegerOptionOne() {
        return integerOptionOne;
    }

    private static String getStringOptionFour() {
        return stringOptionFour;
    }

    private static String getDefaultText() {
        return defaultText;
    }

    private static String getStringOptionFive() {
        return stringOptionFive;
    }

    private static Integer getIntegerOptionEight() {
        return integerOptionEight;
    }

    private static String getEffectiveText() {
        // An empty override falls back to defaultText. The override must be non-null for isEmpty.
        return !overrideText.isEmpty() ? overrideText : defaultText;
    }

    // Grows the base amount with the input rounded to steps of five, unless scaling is disabled.
    private static float scaledAmount(float input) {
        if (!(input <= 0.0F) && !isScalingDisabled()) {
            // floor(x / 5 + 0.5) * 5 / 5 reduces to x / 5 rounded half up. For example, input 12
            // gives 2.4 + 0.5 = 2.9, which floors to 2 steps. With baseAmount 10 and
            // scaleMultiplier 1, the result is 10 + 10 * 1 * 2 = 30.
            float rounded = (float) (Math.floor(input / 5.0 + 0.5) * 5.0 / 5.0);
            // Keeps the step count at zero or above before it scales the base.
            float steps = !(rounded < 0.0F) ? rounded : 0.0F;
            return baseAmount + baseAmount * scaleMultiplier * steps;
        }
        return baseAmount;
    }

    private static long getLongOptionOne() {
        return longOptionOne;
    }

    private static Boolean isChanged(String key) {
        // The result reflects only the keys seen by the last applyConfig call.
        return changedKeys.contains(key);
    }

    private static Object readStored(SettingDefinition definition) {
        Object result = null;
        try {
            // Type codes are 0 string, 1 int, 2 float, 3 boolean, 4 long, 5 JSON object and 6 JSON
            // array. The JSON types are kept as strings, matching writeValue. For types 1 to 4,
            // defaultValue is cast to the matching wrapper.
            switch (definition.type) {
                case 0:
                    // A non-null default is passed as its toString text, and a null default stays
                    // null.
                    return preferences.getString(definition.key,
                            definition.defaultValue != null ? definition.defaultValue.toString() : null);
                case 1:
                    return preferences.getInt(definition.key, (Integer) definition.defaultValue);
                case 2:
                    return preferences.getFloat(definition.key, (Float) definition.defaultValue);
                case 3:
                    return preferences.getBoolean(definition.key, (Boolean) definition.defaultValue);
                case 4:
                    return preferences.getLong(definition.key, (Long) definition.defaultValue);
                case 5:
                    try {
                        // The default must be non-null here because its toString supplies the
                        // fallback text for a missing key.
                        return new JSONObject(preferences.getString(definition.key, definition.defaultValue.toString()));
                    } catch (JSONException e) {
                        TSLog.logger.error(TSLog.error(Application.orFFs("")
                                + definition.key));
                        e.printStackTrace();
                        result = new JSONObject();
                        // Unparseable stored JSON is logged. break leaves the switch so the method
                        // returns this empty object instead of failing.
                        break;
                    }
                case 6:
                    try {
                        return new JSONArray(preferences.getString(definition.key, definition.defaultValue.toString()));
                    } catch (JSONException e) {
                        TSLog.logger.error(TSLog.error(Application.orFFs("")
                                + definition.key));
                        e.printStackTrace();
                        result = new JSONArray();
                        break;
                    }
                // An unknown type code returns null.
                default:
                    return result;
            }
        } catch (ClassCastException e) {
            TSLog.logger.warn(TSLog.warn(Application.orFFs("")
                    + definition.key
                    + Application.orFFs("")));
            result = definition.defaultValue;
        }
        return result;
    }

    // Passes the value through the static method named by the definition, if it has one.
    private static Object transform(Object value, SettingDefinition definition) {
        // A missing value is replaced by the default before any transform, so transform methods
        // never receive null from here unless the default is null.
        if (value == null) {
            value = definition.defaultValue;
        }
        String methodName = definition.transformMethod;
        if (methodName == null) {
            return value;
        }
        try {
            int type = definition.type;
            Method method;
            // The lookup uses the boxed parameter type matching the code: 0 String, 1 Integer, 2
            // Float, 4 Long. For other codes (boolean and JSON) no method is looked up, and a
            // named transform yields the default instead of the value.
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 4) {
                            method = null;
                        } else {
                            // getDeclaredMethod finds private methods of this class too.
                            // invoke(null, ...) then needs the method to be static.
                            method = SettingsManager.class.getDeclaredMethod(methodName, Long.class);
                        }
                    } else {
                        method = SettingsManager.class.getDeclaredMethod(methodName, Float.class);
                    }
                } else {
                    method = SettingsManager.class.getDeclaredMethod(methodName, Integer.class);
                }
            } else {
                method = SettingsManager.class.getDeclaredMethod(methodName, String.class);
            }
            // The transform's return value, not the input, is what assignField later stores in the
            // field.
            return method != null ? method.invoke(null, value) : definition.defaultValue;
        } catch (NoSuchMethodException e) {
            TSLog.logger.error(TSLog.error(e.getMessage()));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            TSLog.logger.error(TSLog.error(e.getMessage()));
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            TSLog.logger.error(TSLog.error(e.getMessage()));
            e.printStackTrace();
        }
        // Reached only after a lookup or invocation failure has been logged, so the field falls
        // back to the default.
        return definition.defaultValue;
    }

    // Reads the value for the definition's key and raises it to the definition's minimum if needed.
    private static Object readFromJson(JSONObject json, SettingDefinition definition) throws JSONException {
        // json.get throws JSONException for an absent key. applyConfig calls this only after has()
        // confirms the key.
        Object value = json.get(definition.key);
        Object minimum = null;
        // org.json's JSONObject.NULL equals null, so an explicit JSON null in the config resolves
        // to the default.
        if (value.equals(null)) {
            return definition.defaultValue;
        }
        try {
            int type = definition.type;
            // For types 1, 2, 3 and 4 the value is re-read with the typed getter, which also
            // coerces numeric strings: "5" becomes 5 for type 1. Other types keep the raw object
            // from get.
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 4) {
                            value = json.getLong(definition.key);
                        }
                    } else {
                        value = json.getBoolean(definition.key);
                    }
                } else {
                    // The double from JSON is narrowed to a float to match the Float casts used in
                    // the clamp and in writeValue.
                    value = (float) json.getDouble(definition.key);
                }
            } else {
                value = json.getInt(definition.key);
            }
        } catch (NumberFormatException | JSONException e) {
            TSLog.logger.warn(TSLog.warn(Application.orFFs("")
                    + definition.key + Application.orFFs("") + value
                    + Application.orFFs("")
                    + definition.defaultValue + Application.orFFs("")));
            return definition.defaultValue;
        }
        if (definition.minimum == null) {
            return value;
        }
        int type = definition.type;
        // The nested conditional compares against the minimum for int (1), float (2) and long (4)
        // only. Any other type never clamps. For example, with minimum 1000 and value 500 for type
        // 1, the minimum 1000 is used and a warning is logged.
        if (type != 1
                ? type != 2 ? type == 4 && ((Long) value).longValue() < ((Long) definition.minimum).longValue()
                : ((Float) value).floatValue() < ((Float) definition.minimum).floatValue()
                : ((Integer) value).intValue() < ((Integer) definition.minimum).intValue()) {
            minimum = definition.minimum;
        }
        if (minimum != null) {
            TSLog.logger.warn(TSLog.warn(Application.orFFs("")
                    + definition.key + Application.orFFs("") + value + Application.orFFs("") + minimum));
            value = minimum;
        }
        return value;
    }

    private static void setStoredLong(long value) {
        // The field is updated first, so reads see the new value immediately. apply() writes to
        // disk asynchronously.
        storedLong = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Application.orFFs(""), value);
        editor.apply();
    }

    /**
     * The persisted setters below follow the same pattern: update the field, then write it under
     * its own fixed key and apply the editor.
     */
    private static void setPersistedFlagTwo(Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        persistedFlagTwo = value;
        editor.putBoolean(Application.orFFs(""), value);
        editor.apply();
    }

    private static void setPersistedFloat(Float value) {
        persistedFloat = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(Application.orFFs(""), value);
        editor.apply();
    }

    private static void setAssignedInteger(Integer value) {
        assignedInteger = value;
    }

    /**
     * Uses the same type codes as readStored. Values must already be of the matching wrapper type,
     * since each branch casts.
     */
    private static void writeValue(Object value, SettingDefinition definition, SharedPreferences.Editor editor) {
        switch (definition.type) {
            case 0:
                editor.putString(definition.key, value != null ? value.toString() : null);
                return;
            case 1:
                editor.putInt(definition.key, (Integer) value);
                return;
            case 2:
                editor.putFloat(definition.key, (Float) value);
                return;
            case 3:
                editor.putBoolean(definition.key, (Boolean) value);
                return;
            case 4:
                editor.putLong(definition.key, (Long) value);
                return;
            case 5:
            case 6:
                // JSON objects and arrays are stored through toString, which readStored parses
                // back with new JSONObject or new JSONArray.
                editor.putString(definition.key, value.toString());
                return;
            default:
                return;
        }
    }

    private static void reportFailure(String title, String message) {
        // In debuggable builds, the texts passed in are replaced before logging and posting.
        if (debuggable) {
            title = Application.orFFs("");
            message = Application.orFFs("");
        }
        String output = new StringBuffer().append(TSLog.header(title)).append(TSLog.boxRow(message)).toString();
        Log.i(Application.orFFs(""),
                output);
        // Subscribers receive the same title and message that were logged, after any replacement
        // above.
        EventBus.getDefault().post(new SettingsFailureEvent(title, message));
    }

    private static void applyConfig(JSONObject json) {
        // Clearing first keeps changedKeys limited to this call's input.
        changedKeys.clear();
        SharedPreferences.Editor editor = preferences.edit();
        for (int index = 0; index < settingsList.size(); index++) {
            SettingDefinition definition = settingsList.get(index);
            // Read-only definitions and keys absent from the input keep their current field and
            // stored values.
            if (!definition.readOnly && json.has(definition.key)) {
                try {
                    // The key is recorded before reading, so it stays listed even when
                    // readFromJson throws.
                    changedKeys.add(definition.key);
                    Object value = readFromJson(json, definition);
                    // The field receives the transformed value, but the editor stores the value
                    // from before the transform. After a transform, preferences and field can
                    // therefore differ.
                    assignField(transform(value, definition), definition);
                    writeValue(value, definition, editor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // TSLog is updated after the loop so it picks up any newly assigned logLevel and
        // logMaxHistory.
        TSLog.setLogLevel(getLogLevel());
        TSLog.setMaxHistory(getLogMaxHistory());
        // All writes from the loop are committed in a single apply.
        editor.apply();
        settingsReady = true;
    }

    private static void setOverridden(boolean value) {
        overridden = value;
    }

    private static boolean checkSignature(Context context) {
        return verifySignature(context);
    }

    private static String getStringOptionThree() {
        return stringOptionThree;
    }

    // Maps an accuracy value to a location request priority.
    private static Integer normalizeMode(Integer value) {
        int intValue = value;
        Integer priority;
        // Values -2, -1 and 0 give 100. Value 10 gives 102, 100 gives 104, and 1000 or 3000 give
        // 105. Every other value also gives 102, so 50 becomes 102.
        if (intValue != -2 && intValue != -1 && intValue != 0) {
            int mapped;
            if (intValue != 10) {
                if (intValue == 100) {
                    mapped = 104;
                } else if (intValue == 1000 || intValue == 3000) {
                    mapped = 105;
                } else {
                    mapped = 102;
                }
            } else {
                mapped = 102;
            }
            priority = mapped;
        } else {
            priority = 100;
        }
        return priority;
    }

    private static void setBaseAmount(float value) {
        baseAmount = value;
    }

    private static void applyGlobalRuntimeSettings(final Context context) {
        // When forceReload is set, only verifySignature runs, and its result is not used here.
        // Otherwise debuggable apps skip defaults entirely.
        if (forceReload) {
            verifySignature(context);
        } else {
            if (!isDebuggable(context)) {
                // Defaults are applied unless initialized, failed and hasMetaData are all true.
                // With initialized true but failed false, applyDefaults still runs.
                if (!initialized || !failed || !hasMetaData) {
                    applyDefaults();
                }
            }
        }
    }

    // Writes the value into the static field named by the setting's key.
    private static void assignField(Object value, SettingDefinition definition) {
        try {
            // The setting's key must be the exact name of a static field here. set(null, value)
            // writes a static field, and value's runtime type must fit the field's declared type.
            Field declaredField = SettingsManager.class.getDeclaredField(definition.key);
            declaredField.set(null, value);
        } catch (NoSuchFieldException e) {
            TSLog.logger.error(TSLog.error(Application.orFFs("")
                    + definition.key));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            TSLog.logger.error(TSLog.error(Application.orFFs("")
                    + definition.key));
            e.printStackTrace();
        }
    }

    private static void setPersistedText(String value) {
        persistedText = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Application.orFFs(""), value);
        editor.apply();
    }

    private static void setPersistedFlagOne(boolean value) {
        persistedFlagOne = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Application.orFFs(""), value);
        editor.apply();
    }

    private static boolean getBooleanOptionFourteen() {
        return booleanOptionFourteen;
    }

    private static String getStringOptionTwo() {
        return stringOptionTwo;
    }

    private static Integer normalizeLevel(Integer value) {
        // Every input comes back with the same number. -2, -1, 0, 1 and 2 are re-boxed through
        // level or value, and any other number, such as 7, is returned unchanged.
        int intValue = value;
        int level = -2;
        if (intValue != -2) {
            level = -1;
            if (intValue != -1) {
                if (intValue == 0) {
                    value = 0;
                    return value;
                }
                level = 1;
                if (intValue != 1) {
                    level = 2;
                    if (intValue != 2) {
                        return value;
                    }
                }
            }
        }
        value = level;
        return value;
    }

    private static String getMetaDataValue(Context context) {
        try {
            // 128 is the value of PackageManager.GET_META_DATA. Without it, the returned
            // ApplicationInfo carries no metaData bundle.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            // A missing bundle, a missing key or an unknown package all give null. Only a found
            // string sets hasMetaData.
            if (metaData == null) {
                return null;
            }
            String value = metaData.getString(Application.orFFs(""));
            if (value == null) {
                return null;
            }
            hasMetaData = true;
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void setAssignedString(String value) {
        assignedString = value;
    }

    private static void setPersistedFlagThree(boolean value) {
        persistedFlagThree = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Application.orFFs(""),
                value);
        editor.apply();
    }

    private static boolean isRequested() {
        // requested must be non-null to unbox. An override turns the result false.
        return requested && !overridden;
    }

    private static Float getPersistedFloat() {
        return persistedFloat;
    }

    private static Integer getIntegerOptionThree() {
        return integerOptionThree;
    }

    private static ArrayList<Integer> parseActivityTypes(String value) {
        ArrayList<Integer> list = new ArrayList<>();
        // replaceAll and split both take regular expressions. Fixed patterns first strip
        // characters from the input, then split it into names.
        for (String name : value.replaceAll(Application.orFFs(""), "")
                .split(Application.orFFs(""))) {
            int type;
            // Five names are matched case-insensitively to codes 0, 1, 2, 8 and 7. Order and
            // duplicates from the input are kept.
            if (name.equalsIgnoreCase(Application.orFFs(""))) {
                type = 0;
            } else if (name.equalsIgnoreCase(Application.orFFs(""))) {
                type = 1;
            } else if (name.equalsIgnoreCase(Application.orFFs(""))) {
                type = 2;
            } else if (name.equalsIgnoreCase(Application.orFFs(""))) {
                type = 8;
            } else {
                if (!name.equalsIgnoreCase(Application.orFFs(""))) {
                    TSLog.logger.warn(TSLog.error(Application.orFFs("")
                            + name));
                    // Unknown names are logged and skipped, so the list can be shorter than the
                    // input or empty.
                    continue;
                }
                type = 7;
            }
            list.add(type);
        }
        return list;
    }

    private static boolean isDebuggable(Context context) {
        String packageName = context.getPackageName();
        try {
            int flags;
            int mask;
            try {
                // A static int constant of ApplicationInfo is read reflectively by a fixed name
                // and used as a bit mask against the app's flags. getInt ignores its object
                // argument for a static field.
                Field declaredField = ApplicationInfo.class
                        .getDeclaredField(Application.orFFs(""));
                flags = context.getPackageManager().getApplicationInfo(packageName, 0).flags;
                mask = declaredField.getInt(declaredField);
            } catch (NoSuchFieldException e) {
                TSLog.logger.error(TSLog.error(e.getMessage()));
                return false;
            } catch (IllegalAccessException e) {
                TSLog.logger.error(TSLog.error(e.getMessage()));
                return false;
            }
            // Any set bit of the mask in the app's flags counts as debuggable. Reflection or
            // lookup failures all give false.
            return (flags & mask) != 0;
        } catch (PackageManager.NameNotFoundException e) {}
        return false;
    }

    private static JSONObject getJsonOptionOne() {
        return jsonOptionOne;
    }

    private static boolean getBooleanOptionThree() {
        return booleanOptionThree;
    }

    public static boolean isServiceAllowed(Context context) {
        return LicenseValidator.isLicensed(context);
    }

    private static boolean isThresholdActive() {
        // Both fields must be non-null to unbox. A threshold of 0 counts as inactive even when
        // enabled.
        return thresholdEnabled && threshold != 0;
    }

    private static Integer getIntegerOptionEleven() {
        return integerOptionEleven;
    }

    public static void startService(Context context) {
        LicenseValidator.checkLicense(context);
    }

    private static JSONArray getJsonArrayOption() {
        return jsonArrayOption;
    }

    private static String getStringOptionSeven() {
        return stringOptionSeven;
    }

    // Compares a hex digest of the package name with the value from the manifest meta-data.
    private static boolean verifySignature(Context context) {
        // debuggable is refreshed first, because reportFailure reads it on every failure path
        // below.
        debuggable = isDebuggable(context);
        String packageName = context.getPackageName();
        String expected = getMetaDataValue(context);
        String title;
        // Without meta-data, both the failure title and the reported text are replaced by fixed
        // texts.
        if (expected == null) {
            title = Application.orFFs("");
            packageName = Application.orFFs("");
        } else {
            check: {
                MessageDigest digest;
                try {
                    digest = MessageDigest.getInstance(Application.orFFs(""));
                } catch (Exception e) {
                    // If the digest algorithm is unavailable, control leaves the labeled block,
                    // skipping markInitialized, and reports a failure.
                    break check;
                }
                // initialized becomes true here even when the comparison below fails.
                markInitialized();
                try {
                    // The hashed input is the package name followed by two fixed texts, encoded
                    // with a named charset.
                    byte[] hash = digest.digest((packageName + Application.orFFs("")
                            + Application.orFFs(""))
                            .getBytes(Application.orFFs("")));
                    // The format width is hash.length * 2, so a 32-byte digest gives 64.
                    // BigInteger(1, hash) treats the bytes as a non-negative number. The
                    // comparison ignores case.
                    if (String.format(Application.orFFs("") + hash.length * 2 + Application.orFFs(""),
                            new BigInteger(1, hash)).equalsIgnoreCase(expected)) {
                        return true;
                    }
                } catch (Exception e) {
                    TSLog.logger.error(TSLog.error(Application.orFFs("")));
                }
            }
            title = Application.orFFs("");
        }
        // Every path that does not return true reaches here, posts a failure and returns false.
        reportFailure(title, packageName);
        return false;
    }

    private static boolean getPersistedFlagThree() {
        return persistedFlagThree;
    }

    private static boolean getBooleanOptionFifteen() {
        return booleanOptionFifteen;
    }

    private static boolean getBooleanOptionSix() {
        return booleanOptionSix;
    }

    private static long getLongOptionFive() {
        return longOptionFive;
    }

    private static JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (int index = 0; index < settingsList.size(); index++) {
            SettingDefinition definition = settingsList.get(index);
            // Only keys actually stored are exported. Settings never written are absent from the
            // result.
            if (preferences.contains(definition.key)) {
                Object value = readStored(definition);
                if (definition.type == 2) {
                    // A float is converted through its string so the JSON gets the short decimal.
                    // For example, 0.1f widened directly would give 0.10000000149011612, while
                    // Double.valueOf("0.1") gives 0.1.
                    value = Double.valueOf(value.toString());
                }
                try {
                    json.put(definition.key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TSLog.logger.error(TSLog.error(Application.orFFs("")
                            + definition.key + Application.orFFs("")), e);
                }
            }
        }
        return json;
    }

    private static Integer getIntegerOptionNine() {
        return integerOptionNine;
    }

    private static Integer getAssignedInteger() {
        return assignedInteger;
    }

    private static float getFloatOptionOne() {
        return floatOptionOne;
    }

    private static Integer getIntegerOptionSix() {
        return integerOptionSix;
    }

    private static boolean isOverridden() {
        return overridden;
    }

    private static boolean getBooleanOptionTwo() {
        return booleanOptionTwo;
    }

    private static boolean isScalingDisabled() {
        return scalingDisabled;
    }

    private static boolean getBooleanOptionFive() {
        return booleanOptionFive;
    }

    private static boolean getBooleanOptionOne() {
        return booleanOptionOne;
    }

    private static long getLongOptionTwo() {
        return longOptionTwo;
    }

    private static float getBaseAmount() {
        return baseAmount;
    }

    private static String getPersistedText() {
        return persistedText;
    }

    private static float getScaleMultiplier() {
        return scaleMultiplier;
    }

    private static ArrayList<Integer> getActivityTypes() {
        return activityTypes;
    }

    private static boolean getBooleanOptionThirteen() {
        return booleanOptionThirteen;
    }

    private static String getAssignedString() {
        return assignedString;
    }

    private static boolean getPersistedFlagOne() {
        return persistedFlagOne;
    }

    private static void noOp() {}

    private static JSONObject getJsonOptionThree() {
        return jsonOptionThree;
    }

    public static boolean isSettingsReady() {
        return settingsReady;
    }

    private static long getLongOptionFour() {
        return longOptionFour;
    }

    private static boolean isPersistedTextMatch() {
        // persistedText must be non-null. The match ignores case.
        return persistedText.equalsIgnoreCase(Application.orFFs(""));
    }

    private static boolean getBooleanOptionTen() {
        return booleanOptionTen;
    }

    private static void logSettings() {
        // The stored settings are rendered as JSON indented by two spaces between a header and a
        // footer text. If the JSON fails, the header and footer are still logged.
        StringBuffer buffer = new StringBuffer(4096);
        buffer.append(TSLog.header(Application.orFFs("")));
        try {
            buffer.append(toJson().toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        buffer.append(Application.orFFs(""));
        TSLog.logger.info(buffer.toString());
    }

    private static boolean getBooleanOptionNine() {
        return booleanOptionNine;
    }

    // Applies every default that is not kept from an earlier stored value.
    private static void applyDefaults() {
        SharedPreferences.Editor editor = preferences.edit();
        for (int index = 0; index < settingsList.size(); index++) {
            SettingDefinition definition = settingsList.get(index);
            // Keys that are both stored and persistent are skipped, so their fields are not
            // assigned here. A non-persistent setting is reset to its default on every call, even
            // when a value is stored.
            if (!preferences.contains(definition.key) || !definition.persistent) {
                assignField(transform(definition.defaultValue, definition), definition);
                // The raw default is stored while the field gets the transformed default, the same
                // split that applyConfig uses.
                writeValue(definition.defaultValue, definition, editor);
            }
        }
        editor.apply();
    }

    private static boolean getBooleanOptionEleven() {
        return booleanOptionEleven;
    }

    private static void markInitialized() {
        // Only verifySignature calls this, once it has a digest instance.
        initialized = true;
    }

    private static boolean getBooleanOptionSeven() {
        return booleanOptionSeven;
    }

    private static boolean getBooleanOptionEight() {
        return booleanOptionEight;
    }

    private static boolean getBooleanOptionTwelve() {
        return booleanOptionTwelve;
    }
}
