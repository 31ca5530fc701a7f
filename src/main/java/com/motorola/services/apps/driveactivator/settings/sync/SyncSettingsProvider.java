/*
 * Guice provider returning one synced setting's stored value, or its enum default when absent,
 * reading afresh each time get() is called.
 */
package com.motorola.services.apps.driveactivator.settings.sync;

import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.motorola.services.apps.driveactivator.settings.AndroidSharedPrefsHelper;
import com.motorola.services.apps.driveactivator.settings.AppSettings;

/**
 * SyncSettings retrieval logic wrapped in a Guice provider
 */
public class SyncSettingsProvider implements Provider<String> {

	@Inject
	private SharedPreferences prefs;
	
	private final AppSettings setting;

    public SyncSettingsProvider(AppSettings setting) {
        this.setting = setting;
    }

    @Override
    public String get() {
    	// Takes the same Lock.class monitor the service holds while writing, so a read never
    	// overlaps a single entry's commit.
    	synchronized(Lock.class){
    		return AndroidSharedPrefsHelper.getConfig(prefs, setting.key(), setting.value());
    	}
    }
	
}
