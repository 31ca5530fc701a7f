/*
 * Brings up the app with CceStandIn and VoucherServerStandIn and replays boot and a settings
 * update. It then reads the welcome page, the messages and the voucher as the page would, and
 * prints each answer. Settings from the optional file go into the CCE before it registers, so the
 * first sync already sees them.
 */
package com.motorola.services.apps.driveactivator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.motorola.cce.CceStandIn;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;
import com.motorola.voucherserver.VoucherServerStandIn;

import java.io.FileInputStream;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import roboguice.RoboGuice;

/**
 * Starts the app as the device runs it, beside the stand-ins of stubs/, and prints what the
 * welcome page's calls get back. Not a test: the README's start command runs it, with
 * -Dsettings=FILE naming a properties file of synced settings for the CCE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String AUTHORITY = "content://com.motorola.services.apps.driveactivator.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The host: Android grants the permissions and runs the pipes' writers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK, CceStandIn.PERMISSION);

        CceStandIn cce = new CceStandIn();
        // Without -Dsettings, cce.settings is left as CceStandIn creates it.
        if (System.getProperty("settings") != null) {
            Properties settings = new Properties();
            settings.load(new FileInputStream(System.getProperty("settings")));
            for (String name : settings.stringPropertyNames()) {
                cce.settings.put(name, settings.getProperty(name));
            }
        }
        cce.register(app);
        VoucherServerStandIn server = new VoucherServerStandIn();
        String serverUrl = server.start();

        // Boot comes first, then the settings update; runUntil then drains both broadcasts and any
        // services they start.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(CceStandIn.SETTINGS_UPDATED_ACTION));
        Host.runUntil(() -> true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm is taken as the offer expiry set on boot;
        // peekNextScheduledAlarm gives null if none was scheduled.
        print("boot: offer expires", new Date(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs()));

        print("welcome/index.html", Host.read(Uri.parse(AUTHORITY + "welcome/index.html")));
        print("messages", Host.read(Uri.parse(AUTHORITY + "messages/messages")));
        // Uri.encode escapes the server URL so it survives as a single serverurl query value.
        print("voucher", Host.read(Uri.parse(AUTHORITY + "voucher/voucher?serverurl=" + Uri.encode(serverUrl))));
        // Opening the claimresult URI is what records the claim; the returned descriptor is not
        // used, and the setting is read afterwards from shared preferences.
        app.getContentResolver().openFileDescriptor(Uri.parse(AUTHORITY + "claimresult/result=granted"), "r");
        SharedPreferences prefs = RoboGuice.getInjector(app).getInstance(SharedPreferences.class);
        print("claim result=granted", "accepted; drive.offer.enabled="
                + prefs.getString(AppSettingKeys.DRIVE_OFFER_ENABLED, "true"));
        server.stop();
    }

    private static void print(String what, Object answer) {
        System.out.println("== " + what + "\n" + answer);
    }
}
