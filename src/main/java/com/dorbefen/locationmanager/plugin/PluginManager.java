/*
 * Decides whether an optional plugin is enabled, and loads plugin classes by reflection. isEnabled
 * reads a plugin type from TSConfig and maps it to a plugin name. verifyPlugin then compares a
 * digest of that name and the app package with a hex string from the app's manifest meta-data,
 * retrying once with a shortened package name; a debuggable app is enabled regardless. handleEvent
 * records the plugin setting and then evaluates enabling, while loadPlugins turns event numbers
 * from a JSON object into class names and runs each class's entry methods. One shared instance
 * caches both the enabled and the debuggable results.
 */
package com.dorbefen.locationmanager.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages integration of optional Plugins.
 *
 * Plugins authenticate themselves using a MessageDigest computed over the plugin name and the package string.
 */
public class PluginManager {
    /**
     * Shared instance, created lazily by getInstance through the synchronized createInstance.
     */
    private static PluginManager instance;

    // Plugin event types
    public static final int EVENT_PLUGIN = 1;

    // Plugin type to plugin names
    private static final Map<Integer, String> pluginNames = new HashMap<>();

    // A list of allowed suffixes in package names
    private static final List<String> knownSuffixes = Arrays.asList(Application.orFFs(""),
            Application.orFFs(""),
            Application.orFFs(""),
            Application.orFFs(""),
            Application.orFFs(""),
            Application.orFFs(""),
            Application.orFFs(""));

    /**
     * Starts false and, once isEnabled sets it true, is never reset, so later calls skip
     * verification entirely.
     */
    private Boolean enabled = Boolean.FALSE;
    /**
     * Null means not yet computed; isDebuggable fills it on the first call and returns it
     * afterwards, whether the result was true or false.
     */
    private Boolean debuggable = null;


    private final static String firstReservedString = Application.orFFs("");
    private final static String secondReservedString = Application.orFFs("");
    private final static String thirdReservedString = Application.orFFs("");

    static {
        pluginNames.put(EVENT_PLUGIN, Application.orFFs(""));
    }

    /**
     * The unsynchronized check keeps later calls cheap; createInstance repeats the check while
     * holding the class lock before constructing.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Returns null when the package lookup fails, when the app has no meta-data bundle, or when
     * the key has no string value.
     */
    private String getMetaData(Context context, String key) {
        String value;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return null;
            }
            value = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * Puts glue only between neighbours, never at the ends: ["a","b","c"] joined with "." gives
     * "a.b.c", and an empty list gives "".
     */
    private static String join(List<String> items, String glue) {
        Boolean first = true;
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            if (first) {
                first = false;
            } else {
                result.append(glue);
            }
            result.append(item);
        }
        return result.toString();
    }

    private void logError(String type, String expectedValue) {
        TSLog.logger.error(TSLog.error(type + Application.orFFs("") + expectedValue));
    }

    /**
     * Hashes the plugin name, package name and fixed text together, formats the digest as hex and
     * compares it with the expected string; any failure is logged and yields false.
     */
    private boolean verifyHash(String packageName, String pluginName, String expectedHashStr) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(Application.orFFs(""));
        } catch (Exception e) {
            logError(Application.orFFs("") + pluginName, packageName);
            return false;
        }

        try {
            String message = pluginName + Application.orFFs("") + packageName + Application.orFFs("") + Application.orFFs("");
            byte[] rawHash = digest.digest(message.getBytes(Application.orFFs("")));

            // Big integer class nicely accepts unsigned bytes.
            BigInteger hashInt = new BigInteger(1, rawHash);

            // Convert the hashInt to hex with correct string padding.
            String fmt = Application.orFFs("") + (rawHash.length * 2) + Application.orFFs("");
            String hashStr = String.format(fmt, hashInt);

            // Case is ignored, so the meta-data value matches whether its hex digits are upper or
            // lower case.
            if (hashStr.equalsIgnoreCase(expectedHashStr)) {
                return true;
            }
        } catch (Exception e) {
            TSLog.logger.error(TSLog.error(Application.orFFs("")));
        }
        return false;
    }


    static private synchronized PluginManager createInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Locates the plugin class, calls its static method with the context, then calls a no-arg method on the result.
     * @param context
     * @param className
     */
    private void invokeClassMethod(Context context, String className) {
        // Any failure to find the class or the static method is logged and the method returns
        // without invoking anything; a null className, which loadPlugins can pass, ends up in the
        // generic catch.
        Class<?> theClass;
        Method method;
        try {
            theClass = Class.forName(className);
            method = theClass.getMethod(Application.orFFs(""), Context.class);
        } catch (ClassNotFoundException e) {
            Log.e(Application.orFFs(""), e.toString());
            return;
        } catch (NoSuchMethodException e) {
            Log.e(Application.orFFs(""), e.toString());
            return;
        } catch (Exception e) {
            Log.e(Application.orFFs(""), e.toString());
            return;
        }

        String methodName = Application.orFFs("");
        // The static method is invoked with a null receiver and its return value becomes the
        // receiver of the no-arg method looked up on the same class, so it must return an instance
        // of that class; otherwise the call fails and is logged.
        try {
            // Call the no-arg method on the object returned by the static method.
            theClass.getMethod(methodName).invoke(method.invoke(null, context));

        } catch (NoSuchMethodException e) {
            Log.e(Application.orFFs(""), e.toString());
        } catch (IllegalAccessException e) {
            Log.e(Application.orFFs(""), e.toString());
        } catch (InvocationTargetException e) {
            Log.e(Application.orFFs(""), e.toString());
        } catch (Exception e) {
            Log.e(Application.orFFs(""), e.toString());
        }
    }

    /**
     * Tests the app's flags against a constant read reflectively from ApplicationInfo; if the
     * field or package lookup fails, the result stays false and that false is cached too.
     */
    private boolean isDebuggable(Context context) {
        Boolean result = Boolean.FALSE;
        if (debuggable != null) {
            return debuggable;
        }
        String appNameStr = context.getPackageName();
        try {
            // Check the application's flags against a flag constant looked up on ApplicationInfo.
            Field FLAG_DEBUGGABLE = ApplicationInfo.class.getDeclaredField(Application.orFFs(""));
            int flags = context.getPackageManager().getApplicationInfo(appNameStr, 0).flags;
            int fieldVal = FLAG_DEBUGGABLE.getInt(FLAG_DEBUGGABLE);
            result = ((flags & fieldVal) != 0);
        } catch (NoSuchFieldException e){
            TSLog.logger.error(TSLog.error(e.getMessage()));
        } catch (IllegalAccessException e){
            TSLog.logger.error(TSLog.error(e.getMessage()));
        } catch (PackageManager.NameNotFoundException e){
            // Give up.
        }
        debuggable = result;
        return result;
    }
    /**
     * Authenticates a Plugin by calculating the MD against the supplied plugin.
     * @param context
     * @param pluginName
     * @return Whether the plugin has authenticated or not.
     */
    private boolean verifyPlugin(Context context, String pluginName) {
        // We'll use the application's package string together with the requested plugin name to determine message digest.
        String appPackage = context.getPackageName();

        // The expected hash is read from the application's meta-data.
        String expectedHashStr = this.getMetaData(context, pluginName);

        // Without a meta-data entry keyed by the plugin name there is nothing to compare, so
        // verification fails at once.
        if (expectedHashStr == null) {
            this.logError(Application.orFFs("") + pluginName, Application.orFFs("") + pluginName + Application.orFFs(""));
            return false;
        }

        try {
            if (verifyHash(appPackage, pluginName, expectedHashStr)) {
                return true;
            }

            // Retry without the last package segment if it is a known suffix.
            String[] parts = appPackage.split(Application.orFFs(""));
            int len = parts.length;
            String lastToken = parts[len - 1];
            if (knownSuffixes.contains(lastToken)) {
                appPackage = join(Arrays.asList(parts).subList(0, len - 1), Application.orFFs(""));
                if (verifyHash(appPackage, pluginName, expectedHashStr)) {
                    return true;
                }
            }
        } catch (Exception e) {
            TSLog.logger.error(TSLog.error(Application.orFFs("")));
        }
        // When the retry happened, the logged package is the shortened one.
        this.logError(Application.orFFs("") + pluginName, appPackage);
        return false;
    }

    /**
     * Any event other than EVENT_PLUGIN does nothing; the boolean returned by isEnabled is
     * discarded here, but a positive result stays cached for later callers.
     */
    public void handleEvent(Context context, int event) {
        switch (event) {
            case EVENT_PLUGIN:
                TSConfig.getInstance(context).setPluginForEvent(EVENT_PLUGIN, Application.orFFs(""));
                isEnabled(context);
                break;
        }
    }

    /**
     * Only the values are used, never the keys. A value that is not an integer is logged and
     * skipped, and an event with no entry in pluginNames gives a null class name, which
     * invokeClassMethod logs and skips.
     */
    public void loadPlugins(Context context, JSONObject plugins) {
        Iterator<String> it = plugins.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                Integer event = plugins.getInt(key);
                String pluginClassName = pluginNames.get(event);
                invokeClassMethod(context, pluginClassName);
            } catch (JSONException e) {
                TSLog.logger.debug(e.getMessage(), e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the configured plugin is verified, or the app is debuggable. A positive result is cached.
     *
     * @param context
     */
    public boolean isEnabled(Context context) {
        // Work is done only while the cached value is false, so after one success the config is
        // not consulted again.
        if (!enabled) {
            TSConfig config = TSConfig.getInstance(context);
            String pluginName = null;
            int pluginType = config.getPluginForEvent(Application.orFFs(""));
            // A type of zero or less, or a type with no case below, leaves pluginName null, so no
            // verification runs.
            if (pluginType > 0) {
                switch(pluginType) {
                    case EVENT_PLUGIN:
                        pluginName = Application.orFFs("");
                        break;
                }
                if (pluginName != null) {
                    enabled = verifyPlugin(context, pluginName);
                }
            }
            // Debuggable builds are enabled even when verification fails or no plugin type is
            // configured.
            if (!enabled && isDebuggable(context)) {
                enabled = true;
            }
        }
        return enabled;
    }
}
