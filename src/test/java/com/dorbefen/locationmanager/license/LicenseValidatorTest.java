/*
 * Robolectric test that LicenseValidator refuses the licence both without and with a key in the
 * app's meta-data. Each time it logs a boxed error, and it shows a Toast posted to the main
 * looper.
 */
package com.dorbefen.locationmanager.license;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static boolean errorBoxLogged() {
        // Matches an error entry starting with a TSLog.header whose title joins two
        // Application.decode results and the package name.
        return ShadowLog.getLogs().stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.startsWith(TSLog.header(Application.decode("")
                        + Application.decode("") + RuntimeEnvironment.getApplication().getPackageName())));
    }

    @Test
    public void licenceRefusesWithOrWithoutAKeyAndReportsIt() throws Exception {
        assertFalse(LicenseValidator.isLicensed(context));
        assertTrue(errorBoxLogged());
        // No Toast yet: it appears only once the main looper runs its posted work, which idle does
        // next.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());

        Bundle metaData = new Bundle();
        // Puts a key under the meta-data name that Application.decode returns, then sets the
        // bundle on the installed package's application info.
        metaData.putString(Application.decode(""), "0123456789abcdef");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        // Cleared so that the next errorBoxLogged sees only what checkLicense logs.
        ShadowLog.clear();
        LicenseValidator.checkLicense(context);
        assertTrue(errorBoxLogged());
        assertFalse(LicenseValidator.isLicensed(context));

        // resolveKey is expected to equal the Application.decode result.
        assertEquals(Application.decode(""), LicenseValidator.resolveKey());
    }
}
