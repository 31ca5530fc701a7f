/*
 * Wires every setting into Guice as a @Named String whose name is its key from AppSettingKeys.
 * Each binding gets its own provider object that reads the SharedPreferences file named here on
 * every injection, falling back to the enum default, so values stored later by
 * RetrieveSyncSettingsService appear at the next injection without rebuilding the injector. Synced
 * settings use SyncSettingsProvider, which reads under the same lock the service writes under, and
 * the installed SyncSettingsModule supplies the set of settings the service registers.
 */
package com.motorola.services.apps.driveactivator.settings;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.motorola.services.apps.driveactivator.settings.sync.SyncSettingsModule;
import com.motorola.services.apps.driveactivator.settings.sync.SyncSettingsProvider;

import roboguice.inject.SharedPreferencesName;

public class SettingsModule extends AbstractModule {

	@Override
	protected void configure() {
		// RoboGuice uses this constant as the file name when it injects SharedPreferences, so the
		// providers and the service share the driveactivator_config file.
		bindConstant().annotatedWith(SharedPreferencesName.class).to("driveactivator_config");
		// APP_ID and APP_SECRET are read without taking the lock; they are not among the settings
		// the service registers.
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.APP_ID)).toProvider(new SharedPrefsSettingsProvider(AppSettings.APP_ID));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.APP_SECRET)).toProvider(new SharedPrefsSettingsProvider(AppSettings.APP_SECRET));
		// Provider instances built with new still get their @Inject prefs field filled by Guice
		// when the injector is created.
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.CID_DB_LEN)).toProvider(new SyncSettingsProvider(AppSettings.CID_DB_LEN));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.CID_PART_NAME)).toProvider(new SyncSettingsProvider(AppSettings.CID_DB_PART_NAME));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_URL)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_URL));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_METHOD)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_METHOD));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_SECURE)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_SECURE));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_USE_OAUTH)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_USE_OAUTH));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_APPEND_DEVICEID)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_APPEND_DEVICEID));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_N_RETRIES)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_N_RETRIES));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_REQUEST_HTTP_DATA_FORMAT)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_REQUEST_HTTP_DATA_FORMAT));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.VOUCHER_WAIT_TIMEOUT)).toProvider(new SyncSettingsProvider(AppSettings.VOUCHER_WAIT_TIMEOUT));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.DRIVE_OFFER_ENABLED)).toProvider(new SyncSettingsProvider(AppSettings.DRIVE_OFFER_ENABLED));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.DISABLE_DRIVEACTIVATOR_AFTER_REDEEM)).toProvider(new SyncSettingsProvider(AppSettings.DISABLE_DRIVEACTIVATOR_AFTER_REDEEM));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.CCE_ACTIVATION_TIME)).toProvider(new SyncSettingsProvider(AppSettings.CCE_ACTIVATION_TIME));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.DRIVE_PROMOTION_TIME_PERIOD)).toProvider(new SyncSettingsProvider(AppSettings.DRIVE_PROMOTION_TIME_PERIOD));
		bind(String.class).annotatedWith(Names.named(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW)).toProvider(new SyncSettingsProvider(AppSettings.DRIVE_PROMOTION_START_WINDOW));
		// Supplies the @SyncSettings Set<AppSettings> that RetrieveSyncSettingsService injects;
		// without it that injection has no binding.
		install(new SyncSettingsModule());
	}

}
