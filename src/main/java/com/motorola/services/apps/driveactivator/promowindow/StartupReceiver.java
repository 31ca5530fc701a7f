/*
 * Schedules a wake-up alarm for when the promotion expires. It builds a child injector to get the
 * promotion start time and the promotion length in days, adds them, and sets a one-shot broadcast
 * to OnPromoExpiredAlarmReceiver carrying the scheduling time and the expiry time.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.motorola.services.apps.driveactivator.config.DriveActivatorModule;
import com.motorola.services.apps.driveactivator.utils.Logger;

import java.util.concurrent.TimeUnit;

import roboguice.RoboGuice;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RoboGuice scopes only the Application or a RoboContext, not a receiver's context.
        Injector inj = RoboGuice.getInjector(context.getApplicationContext()).createChildInjector(
                new DriveActivatorModule());

        // Asking for this key runs PromoWindowStartTimeProvider, which may write the start time to
        // preferences.
        long promoStartTime = inj.getInstance(Key.get(Long.class, PromoWindowStartTime.class));

        // A non-numeric period throws NumberFormatException here, and no alarm is set.
        int promoTimePeriod = Integer.valueOf(inj.getInstance(Key.get(String.class, Names.named("com.motorola.services.apps.driveactivator.drive.promotion.timeperiod"))));

        // The alarm lands one day past the end of the period; a period of 30 gives start + 31
        // days, i.e. start + 2,678,400,000 ms, one day after the validity date MessageProvider
        // shows.
        long futureAlarmInMillis = promoStartTime+TimeUnit.MILLISECONDS.convert(promoTimePeriod, TimeUnit.DAYS)+TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

        long currentTimeInMillis = System.currentTimeMillis();
        Logger.debug("DriveActivator", "Scheduling an alarm for:"+futureAlarmInMillis);
        Intent alarmIntent = new Intent(context,OnPromoExpiredAlarmReceiver.class)
                                    .putExtra("scheduledOn", currentTimeInMillis).putExtra("expiresOn",futureAlarmInMillis);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; RTC_WAKEUP wakes the device at
        // that wall-clock time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureAlarmInMillis, pendingIntent);
    }

}
