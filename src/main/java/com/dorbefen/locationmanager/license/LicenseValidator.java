/*
 * Decides whether the host app is licensed by comparing a value from the manifest meta-data with a
 * hex digest built from a selected key prefix and the package name. The prefix comes from a chain
 * of class-presence probes, and the digest class and methods are reached by reflection. Results
 * live in static flags shared across calls, so isLicensed reruns validate only while validated is
 * false. Failures are logged as a boxed message and posted to the main thread as an ErrorReporter
 * through a lazily created main-looper Handler.
 */
package com.dorbefen.locationmanager.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.util.ErrorReporter;
import com.dorbefen.tslocationmanager.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the key declared in the app's manifest meta-data against a hash of the package name.
 */
public class LicenseValidator {
    private static final String KEY_PRIMARY          = Application.decode("");
    private static final String KEY_SECONDARY        = Application.decode("");
    private static final String KEY_EMULATOR         = Application.decode("");
    private static final String KEY_HOOK             = Application.decode("");
    private static final String KEY_TEST             = Application.decode("");

    private static final String META_PRIMARY   = Application.decode("");
    private static final String META_SECONDARY = Application.decode("");

    private static final String ERROR_TITLE_MISSING   = Application.decode("");
    private static final String ERROR_MESSAGE_MISSING = Application.decode("");
    private static final String ERROR_TITLE_INVALID   = Application.decode("");
    private static final String ERROR_MESSAGE_INVALID = Application.decode("");
    private static final String HASH_SEPARATOR        = Application.decode("");
    private static final String HASH_SUFFIX           = Application.decode("");
    private static final String HASH_CLASS_NAME       = Application.decode("");
    private static final String HASH_FACTORY_METHOD   = Application.decode("");
    private static final String HASH_METHOD           = Application.decode("");
    private static final String HASH_ALGORITHM        = Application.decode("");
    private static final String CHARSET               = Application.decode("");
    private static final String PACKAGE_DELIMITER     = Application.decode("");
    private static final String LOG_TAG               = Application.decode("");
    private static final String DEBUGGABLE_FIELD      = Application.decode("");
    /**
     * Last package segments that validate may strip off before retrying the hash against the base
     * package name.
     */
    private static final List<String> knownSuffixes = Arrays.asList(
        Application.decode(""),
        Application.decode(""),
        Application.decode(""),
        Application.decode(""),
        Application.decode(""),
        Application.decode(""),
        Application.decode("")
    );

    /**
     * Set by markChecked at the start of each validate run, and set back to false on failing paths
     * only in non-debuggable builds, so those failures make the next isLicensed call validate
     * again.
     */
    private static boolean validated = false;
    /**
     * Set once a meta-data value has been read; nothing in this class resets it.
     */
    private static boolean metaDataFound = false;
    /**
     * Holds the return value of the most recent validate run.
     */
    private static boolean cachedResult = false;

    /**
     * Created on first use by getHandler and reused by every later showError call.
     */
    private static Handler mainHandler;

    /** Selects the key matching the marker classes present on the classpath. */
    public static String resolveKey() {
        // The ternary chain is evaluated left to right, so the first probe that finds its class
        // picks the key and later probes are not run.
        return Application.decode(
            checkTestClasses()       ? ""
            : checkPrimaryClass()    ? ""
            : checkEmulatorClasses() ? ""
            : checkHookClasses()     ? ""
            : checkSecondaryClass()  ? ""
            : ""
        );
    }

    /**
     * Runs the check once (until it fails in a non-debuggable build) and returns whether the app is licensed.
     * Debuggable builds always pass.
     */
    public static boolean isLicensed(final Context context) {
        if (!validated) {
            cachedResult = validate(context);
        }
        // Debuggable builds pass regardless of the flags; otherwise a passing run needs
        // markChecked (validated), a meta-data value (metaDataFound) and a true validate result
        // (cachedResult).
        return (isDebuggable(context) || (validated && cachedResult && metaDataFound));
    }

    /**
     * @see LicenseValidator#isLicensed(Context)
     */
    public static void checkLicense(final Context context) {
         // The result is discarded; the call is made for its side effects, the log output and the
         // posted ErrorReporter on failure.
         LicenseValidator.isLicensed(context);
    }

    private static boolean validate(final Context context) {
        // Same probe chain as resolveKey, evaluated again on every run.
        String key = Application.decode(
            checkTestClasses()       ? ""
            : checkPrimaryClass()    ? ""
            : checkEmulatorClasses() ? ""
            : checkHookClasses()     ? ""
            : checkSecondaryClass()  ? ""
            : ""
        );
        String packageName = context.getPackageName();

        String packageSignature = readLicenseFromManifest(context);

        boolean isDebuggable = isDebuggable(context);

        // Marked before the outcome is known, so success paths leave validated true and only the
        // failure branches below can clear it.
        markChecked();

        // Check if license is provided.
        if (packageSignature == null) {
            // No meta-data value was found, so the missing-license error is reported and no hash
            // is attempted.
            showError(context,
                Application.decode(""),
                Application.decode(""));

            if (!isDebuggable) {
                validated = false;
            }
            return false;
        }

        try {
            // First check with full package name
            if (verifyHash(packageName, key, packageSignature)) {
                return true;
            }

            // If not valid and the last segment is a known suffix,
            // strip it and check the base package name.
            String[] parts = packageName.split(Application.decode(""));
            // String.split treats its argument as a regular expression; the last element is the
            // final package segment.
            String last = parts[parts.length-1];
            
            if (knownSuffixes.contains(last)) {
                // copyOf with length minus one drops the last segment; for segments a, b, s with s
                // listed, the base name is a and b joined by the delimiter.
                List<String> baseParts = Arrays.asList(Arrays.copyOf(parts, parts.length-1));
                String basePackageName = join(baseParts, Application.decode(""));

                if (verifyHash(basePackageName, key, packageSignature)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            // Any exception from splitting or hashing is logged and falls through to the
            // invalid-license error below.
            String message = TSLog.error(Application.decode("") + exception.getMessage());
            Log.e(Application.decode(""), message);
        }
        // The message carries the manifest value that failed to match.
        showError(context,
            Application.decode(""),
            Application.decode("") + packageSignature);

        if (!isDebuggable) {
            validated = false;
        }

        return false;
    }

    private static boolean verifyHash(String packageName, String prefix, String hash) {
        // The digest input is the key prefix, a separator, the package name and two more decoded
        // pieces, concatenated in that order.
        String input = prefix + Application.decode("") + packageName + Application.decode("") + Application.decode("");
        byte[] bytes = computeHash(input);

        // computeHash returns null on any reflection failure, which makes the check fail rather
        // than throw.
        if (bytes != null) {
            // BigInteger with signum 1 reads the digest as an unsigned number; the format width is
            // two characters per byte, so a 32-byte digest gives 64, and the comparison ignores
            // letter case.
            String generatedString = String.format(Application.decode("") + (bytes.length * 2) + Application.decode(""), new BigInteger(1, bytes));
            if (generatedString.equalsIgnoreCase(hash)) {
                return true;
            }
        }
        return false;
    }

    private static String readLicenseFromManifest(final Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // An app without any meta-data yields null and leaves metaDataFound unchanged.
            if (bundle == null) return null;

            String key = null, value = null;
            // The first meta-data key wins; the second is only read when the first is absent.
            if (bundle.containsKey(Application.decode(""))) {
                key = Application.decode("");
                value = bundle.getString(key);
            } else if (bundle.containsKey(Application.decode(""))) {
                key = Application.decode("");
                value = bundle.getString(key);
            }
            // Bundle.getString also returns null when the key holds a non-string value, which is
            // treated as missing.
            if (value == null) return null;
            metaDataFound = true;
            return value;
        } catch (PackageManager.NameNotFoundException exception) {
            String message = exception.getMessage();
            // A lookup failure on the app's own package is reported through showError and then
            // yields null.
            showError(context, Application.decode(""), message);
        }
        return null;
    }

    /**
     * Reads a static int flag from ApplicationInfo by reflection and tests it against the app's
     * flags; any lookup failure yields false.
     */
    private static boolean isDebuggable(final Context context) {
        String packageName = context.getPackageName();
        PackageManager pkgManager = context.getPackageManager();

        try {
            ApplicationInfo appInfo  = pkgManager.getApplicationInfo(packageName, 0);
            Class clsApplicationInfo = ApplicationInfo.class;

            try {
                Field field = clsApplicationInfo.getDeclaredField(Application.decode(""));
                field.getInt(field);

                int flags      = appInfo.flags;
                int flagDebugg = field.getInt(field);
                return ((flags & flagDebugg) != 0);
            } catch (NoSuchFieldException e) {
                TSLog.logger.error(TSLog.error(e.getMessage()));
            } catch (IllegalAccessException e) {
                TSLog.logger.error(TSLog.error(e.getMessage()));
            }
        } catch (PackageManager.NameNotFoundException ignore) { }
        return false;
    }

    /**
     * Lazily binds a Handler to the main Looper so error reports run on the main thread whichever
     * thread validates.
     */
    public static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void markChecked() {
        validated = true;
    }

    /**
     * Puts the delimiter only between items; an empty list gives an empty string and one item
     * comes back unchanged.
     */
    private static String join(List<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : list) {
            if (first) {
                first = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Builds a boxed log message with a header naming the package and a row for the message, plus
     * an extra row in debuggable builds.
     */
    private static void showError(final Context context, String title, String message) {
        StringBuffer sb = new StringBuffer();
        String packageName = context.getPackageName();

        String msg = title + Application.decode("") + packageName;
        sb.append(TSLog.header(msg));
        sb.append(TSLog.boxRow(message));

        if (isDebuggable(context)) {
            sb.append(TSLog.boxRow(Application.decode("")));
        }
        sb.append(Application.decode(""));

        Log.e(Application.decode(""), sb.toString());

        // Report the error on the main thread.
        getHandler().post(new ErrorReporter(context, title, message));
    }

    // ── Marker class checks ──────────────────────────

    private static boolean checkPrimaryClass() {
        return classExists(Application.decode(""));
    }

    private static boolean checkSecondaryClass() {
        return classExists(Application.decode(""));
    }

    private static boolean checkEmulatorClasses() {
        return classExists(Application.decode(""))
            || classExists(Application.decode(""));
    }

    private static boolean checkTestClasses() {
        return classExists(Application.decode(""))
            || classExists(Application.decode(""));
    }

    private static boolean checkHookClasses() {
        return classExists(Application.decode(""))
            || classExists(Application.decode(""));
    }

    /**
     * Class.forName also initializes the class when found; only ClassNotFoundException maps to
     * false, other linkage errors propagate to the caller.
     */
    private static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ignore) {
            return false;
        }
    }

    // ── Hash computation (looked up by reflection) ────────────────────────────────

    private static byte[] computeHash(String input) {
        try {
            // The digest class and its methods are looked up by decoded names at run time rather
            // than referenced directly.
            Class<?> digestClass = Class.forName(Application.decode(""));

            Method getInstance = digestClass.getMethod(Application.decode(""), String.class);
            Method digest = digestClass.getMethod(Application.decode(""), byte[].class);

            // getInstance is static, so the receiver passed to invoke is ignored.
            Object messageDigest = getInstance.invoke(digestClass, Application.decode(""));
            // getBytes with a charset name can throw UnsupportedEncodingException, which reaches
            // the final catch-all below.
            Object hashBytes = digest.invoke(messageDigest, input.getBytes(Application.decode("")));

            return (byte[]) hashBytes;
        } catch (ClassNotFoundException exception) {
            String message = Application.decode("") + exception.getMessage();
            Log.e(Application.decode(""), message);
        } catch (NoSuchMethodException exception) {
            String message = Application.decode("") + exception.getMessage();
            Log.e(Application.decode(""), message);
        } catch (IllegalAccessException exception) {
            String message = Application.decode("") + exception.getMessage();
            Log.e(Application.decode(""), message);
        } catch (InvocationTargetException exception) {
            String message = Application.decode("") + exception.getMessage();
            Log.e(Application.decode(""), message);
        } catch (Exception exception) {
            String message = Application.decode("") + exception.getMessage();
            Log.e(Application.decode(""), message);
        }
        // Every caught failure ends here, and verifyHash treats this null as a mismatch.
        return null;
    }
}
