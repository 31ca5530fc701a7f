/*
 * Handles the expiry alarm that StartupReceiver schedules. It logs when the alarm was set and when
 * the promotion expired, then disables StartupReceiver so it stops scheduling new alarms.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.motorola.services.apps.driveactivator.utils.Logger;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class OnPromoExpiredAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing scheduledOn extra defaults to -1, and the scheduling line is then not logged.
        long scheduledOn = intent.getLongExtra("scheduledOn", -1);
        // A missing expiresOn extra falls back to the time the alarm fires.
        long expiresOn = intent.getLongExtra("expiresOn", System.currentTimeMillis());

        DateFormat format = android.text.format.DateFormat.getDateFormat(context);
        Calendar cal = Calendar.getInstance();

        if (scheduledOn > 0) {
            cal.setTime(new Date(scheduledOn));
            Logger.debug("DriveActivator", "Alarm was scheduled on:" + format.format(cal.getTime()));
        }
        cal.setTime(new Date(expiresOn));
        Logger.info("DriveActivator", "GDrive Promo Expired on:" + format.format(cal.getTime()));
        Logger.info("DriveActivator", "Claim expired");

        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(new ComponentName(context, StartupReceiver.class),  PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
