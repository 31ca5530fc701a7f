/*
 * Builds the Guice set, marked with @SyncSettings, of settings that RetrieveSyncSettingsService
 * registers with the SyncSettingsManager. Only the constants added here are registered; APP_ID,
 * APP_SECRET and DRIVE_PROMOTION_START_WINDOW are not, even though the last is bound through
 * SyncSettingsProvider.
 */
package com.motorola.services.apps.driveactivator.settings.sync;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.motorola.services.apps.driveactivator.settings.AppSettings;

/**
 * Module for Guice, used to bind the SyncSettings to
 * the SyncSettings annotation 
 */
public class SyncSettingsModule extends AbstractModule {
    @Override
    protected void configure() {
    	// The set iterates in the order bindings are added here, which is the order buildList
    	// sends keys to the manager.
    	Multibinder<AppSettings> syncSettings = Multibinder.newSetBinder(binder(), 
                AppSettings.class, SyncSettings.class);
    	syncSettings.addBinding().toInstance(AppSettings.CID_DB_LEN);
    	syncSettings.addBinding().toInstance(AppSettings.CID_DB_PART_NAME);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_URL);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_METHOD);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_SECURE);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_USE_OAUTH);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_APPEND_DEVICEID);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_N_RETRIES);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_REQUEST_HTTP_DATA_FORMAT);
    	syncSettings.addBinding().toInstance(AppSettings.VOUCHER_WAIT_TIMEOUT);
    	syncSettings.addBinding().toInstance(AppSettings.DRIVE_OFFER_ENABLED);
    	syncSettings.addBinding().toInstance(AppSettings.DISABLE_DRIVEACTIVATOR_AFTER_REDEEM);
    	syncSettings.addBinding().toInstance(AppSettings.CCE_ACTIVATION_TIME);
    	syncSettings.addBinding().toInstance(AppSettings.DRIVE_PROMOTION_TIME_PERIOD);
    }
}
