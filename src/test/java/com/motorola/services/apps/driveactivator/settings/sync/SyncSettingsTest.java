/*
 * Checks the settings sync against the CCE's broadcast protocol. A settings update stores the
 * CCE's values, and an answer flagged with an error leaves stored values untouched. A request
 * nobody answers ends in SyncSettingsException, with its receiver unregistered and its worker
 * thread free. Values are read back through SettingsModule bindings or straight from shared
 * preferences.
 */
package com.motorola.services.apps.driveactivator.settings.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.motorola.ccc.syncsettings.SyncSettingsManager;
import com.motorola.ccc.syncsettings.exception.SyncSettingsException;
import com.motorola.cce.CceStandIn;
import com.motorola.services.apps.driveactivator.Host;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filled by injectMembers in settingsUpdatedStoresCceValues, from the SettingsModule bindings
     * named by these keys.
     */
    @Inject @Named(AppSettingKeys.CID_PART_NAME) String cidPartName;
    @Inject @Named(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD) String period;

    @Before
    public void setUp() {
        // The CCE broadcasts in these tests are sent and received under this permission.
        shadowOf(app).grantPermissions(CceStandIn.PERMISSION);
    }

    @Test
    public void settingsUpdatedStoresCceValues() throws Exception {
        CceStandIn cce = new CceStandIn();
        cce.settings.put(AppSettingKeys.CID_PART_NAME, "/data/cid");
        cce.settings.put(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, "45");
        // Values go into cce.settings before register, so the update's request is answered with
        // them.
        cce.register(app);
        app.sendBroadcast(new Intent(CceStandIn.SETTINGS_UPDATED_ACTION));
        Host.runUntil(() -> true);
        // A child injector with SettingsModule resolves the named settings when the fields are
        // filled, which is after the sync has run.
        RoboGuice.getInjector(app).createChildInjector(new SettingsModule()).injectMembers(this);
        assertEquals("/data/cid", cidPartName);
        assertEquals("45", period);
    }

    @Test
    public void cceErrorLeavesStoredValues() throws Exception {
        SharedPreferences prefs = RoboGuice.getInjector(app).getInstance(SharedPreferences.class);
        prefs.edit().putString(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, "45").commit();
        final HashMap<String, String> values = new HashMap<String, String>();
        values.put(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, "99");
        // This receiver plays the CCE: it answers the settings request with category
        // DriveActivator, an error extra and a value of 99 that must not be stored.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.sendBroadcast(new Intent(CceStandIn.SEND_SETTINGS_ACTION + "_RESPONSE")
                        .addCategory("DriveActivator")
                        .putExtra(CceStandIn.SETTINGS_EXTRA + "error", CceStandIn.SETTINGS_EXTRA + "errorFailed")
                        .putExtra(CceStandIn.SETTINGS_EXTRA + "settingsValues", values), CceStandIn.PERMISSION);
            }
        }, new IntentFilter(CceStandIn.SEND_SETTINGS_ACTION), CceStandIn.PERMISSION, null);
        app.sendBroadcast(new Intent(CceStandIn.SETTINGS_UPDATED_ACTION));
        Host.runUntil(() -> true);
        // The earlier 45 is kept, so the error made the sync discard the answer's values.
        assertEquals("45", prefs.getString(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD, null));
    }

    @Test
    public void unansweredRequestReleasesReceiverAndThread() throws Exception {
        // No CCE answers; each of the manager's 10-second waits lasts 200 ms here.
        ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(Callable<T> task) {
                return new FutureTask<T>(task) {
                    @Override
                    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                        return super.get(unit.toMillis(timeout) / 50, TimeUnit.MILLISECONDS);
                    }
                };
            }
        };
        try {
            // readAllSyncSettings must throw SyncSettingsException; reaching fail means it
            // returned normally.
            new SyncSettingsManager("DriveActivator", executor).readAllSyncSettings(app, "DriveActivator");
            fail();
        } catch (SyncSettingsException e) {
            executor.shutdown();
            // Termination within 5 s shows the worker is no longer blocked, and the receiver for
            // responseIntent must be gone.
            assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
            assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(SyncSettingsManager.responseIntent)));
        }
    }
}
