/*
 * Drives the app's welcome, claimresult and disable providers through the Robolectric
 * ContentResolver. It checks the served page, the disabling of app components and the permission
 * check in front of all three. setUp grants ACCESS_CIDBLOCK and runs AsyncTasks inline, so their
 * effects are visible as soon as a resolver call returns. The two helpers judge a refusal by its
 * exception message and disabling by every class in DISABLED.
 */
package com.motorola.services.apps.driveactivator.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.motorola.services.apps.driveactivator.Host;
import com.motorola.services.apps.driveactivator.Manifest;
import com.motorola.services.apps.driveactivator.messages.MessageProvider;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;
import com.motorola.services.apps.driveactivator.settings.sync.SyncSettingsUpdated;
import com.motorola.services.apps.driveactivator.voucher.ClaimResult;
import com.motorola.services.apps.driveactivator.voucher.VoucherProvider;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import roboguice.RoboGuice;

/** WelcomeProvider, ClaimResult and DisableDAProviders, as the welcome page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PageProvidersTest {
    /**
     * The trailing dot lets the provider name follow, so AUTHORITY + "welcome/index.html" names
     * the authority ending in driveactivator.welcome and the path index.html.
     */
    private static final String AUTHORITY = "content://com.motorola.services.apps.driveactivator.";
    /**
     * assertDisabled needs all of these disabled together, or all left in the default state.
     */
    private static final Class<?>[] DISABLED = { SyncSettingsUpdated.class, WelcomeProvider.class,
            VoucherProvider.class, MessageProvider.class, ClaimResult.class };
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Taken back only in refusesCallerWithoutPermission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK);
    }

    @Test
    public void welcomeServesPageAndRefusesMissingFile() throws Exception {
        Uri page = Uri.parse(AUTHORITY + "welcome/index.html");
        assertEquals("text/html", resolver.getType(page));
        // The asset is read relative to the working directory, so the test must run from the
        // module root.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/welcome/index.html")), "UTF-8"),
                Host.read(page));
        // The message gives the path without its leading slash.
        assertRefused(AUTHORITY + "welcome/missing.html", "Can't open file welcome/missing.html");
    }

    @Test
    public void claimGrantedDisablesAppAndOffer() throws Exception {
        resolver.openFileDescriptor(Uri.parse(AUTHORITY + "claimresult/result=declined"), "r");
        // Only a granted result may disable anything.
        assertDisabled(false);
        resolver.openFileDescriptor(Uri.parse(AUTHORITY + "claimresult/result=granted"), "r");
        assertDisabled(true);
        SharedPreferences prefs = RoboGuice.getInjector(app).getInstance(SharedPreferences.class);
        // The flag is stored as the string "false"; the null default makes a missing key fail
        // here.
        assertEquals("false", prefs.getString(AppSettingKeys.DRIVE_OFFER_ENABLED, null));
        // Must follow the granted call: once the app is disabled, the welcome page is refused too.
        assertRefused(AUTHORITY + "welcome/index.html", "activator disabled from server");
    }

    @Test
    public void disableTrueDisablesApp() throws Exception {
        resolver.openFileDescriptor(Uri.parse(AUTHORITY + "disable/disable=false"), "r");
        assertDisabled(false);
        resolver.openFileDescriptor(Uri.parse(AUTHORITY + "disable/disable=true"), "r");
        assertDisabled(true);
    }

    @Test
    public void refusesCallerWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_CIDBLOCK);
        assertRefused(AUTHORITY + "welcome/index.html", "Not authorized.");
        assertRefused(AUTHORITY + "claimresult/result=granted", "Not authorized.");
        assertRefused(AUTHORITY + "disable/disable=true", "Not authorized.");
        // Refused calls must leave every component in its default state.
        assertDisabled(false);
    }

    /**
     * Passes only on a FileNotFoundException with exactly this message; an open that succeeds hits
     * fail, and other exceptions escape to the test.
     */
    private void assertRefused(String uri, String message) {
        try {
            resolver.openFileDescriptor(Uri.parse(uri), "r");
            fail(uri);
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private void assertDisabled(boolean disabled) {
        for (Class<?> component : DISABLED) {
            // When not disabled, DEFAULT rather than ENABLED is expected; the class name labels
            // which component failed.
            assertEquals(component.getName(), disabled ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager()
                    .getComponentEnabledSetting(new ComponentName(app, component)));
        }
    }
}
