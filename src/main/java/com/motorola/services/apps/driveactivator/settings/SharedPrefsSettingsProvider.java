/*
 * Guice provider returning one setting's current SharedPreferences value, or its enum default when
 * absent, read without the Lock monitor that SyncSettingsProvider takes; Guice must inject prefs
 * before get() runs.
 */
package com.motorola.services.apps.driveactivator.settings;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class SharedPrefsSettingsProvider implements Provider<String> {

	@Inject
	private SharedPreferences prefs;
	
	private final AppSettings setting;

    public SharedPrefsSettingsProvider(AppSettings setting) {
        this.setting = setting;
    }

    @Override
    public String get() {
        return AndroidSharedPrefsHelper.getConfig(prefs, setting.key(), setting.value());
    }
	
}
