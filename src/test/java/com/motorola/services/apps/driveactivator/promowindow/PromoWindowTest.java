/*
 * Checks the promotion window. Boot schedules an RTC_WAKEUP alarm for OnPromoExpiredAlarmReceiver
 * at the expiry worked out from the stored start and period, and firing it disables
 * StartupReceiver. A missing or non-numeric start is replaced by the current time and saved, so
 * later boots reuse it.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.inject.Key;
import com.motorola.services.apps.driveactivator.config.DriveActivatorModule;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class PromoWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesExpiryAtStoredStartAndExpiryDisablesStartup() {
        long start = 1700000000000L;
        prefs().edit().putString(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW, Long.toString(start))
                .putString(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, "10").commit();
        ScheduledAlarm alarm = boot();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(start + TimeUnit.DAYS.toMillis(11), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OnPromoExpiredAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The Intent carries the same expiry in expiresOn, along with a scheduledOn extra.
        assertEquals(start + TimeUnit.DAYS.toMillis(11), fired.getLongExtra("expiresOn", 0));
        assertTrue(fired.hasExtra("scheduledOn"));

        // Sending the saved Intent delivers what the alarm would; idle runs the receiver before
        // the component state is read.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, StartupReceiver.class)));
    }

    @Test
    public void bootWithoutStoredStartSavesNowAndKeepsIt() {
        long before = System.currentTimeMillis();
        long first = boot().getTriggerAtMs();
        long saved = Long.parseLong(prefs().getString(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW, null));
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
        // With no period stored, the expected trigger is the saved start plus 31 days.
        assertEquals(saved + TimeUnit.DAYS.toMillis(31), first);
        // A second boot must give the same trigger, which holds only if the first boot's saved
        // start is reused.
        assertEquals(first, boot().getTriggerAtMs());
    }

    @Test
    public void nonNumericStoredStartCountsAsNone() {
        prefs().edit().putString(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW, "soon").commit();
        long before = System.currentTimeMillis();
        // The start comes from a child injector with DriveActivatorModule, under the
        // PromoWindowStartTime key, without any boot.
        long start = RoboGuice.getInjector(app).createChildInjector(new DriveActivatorModule())
                .getInstance(Key.get(Long.class, PromoWindowStartTime.class));
        assertTrue(start >= before);
        // Reading the start replaced "soon" in the preferences with that same time.
        assertEquals(Long.toString(start), prefs().getString(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW, null));
    }

    private ScheduledAlarm boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs the receiver queued by sendBroadcast before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private SharedPreferences prefs() {
        return RoboGuice.getInjector(app).getInstance(SharedPreferences.class);
    }
}
