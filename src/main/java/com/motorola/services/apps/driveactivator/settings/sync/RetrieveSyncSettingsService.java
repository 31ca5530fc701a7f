/*
 * Pulls synced setting values from a SyncSettingsManager and copies them into SharedPreferences.
 * onCreate injects the setting set and preferences through a child injector built with
 * SettingsModule, then registers the setting keys with the manager. Each intent then triggers one
 * full read whose entries are written one by one while holding the Lock.class monitor that
 * SyncSettingsProvider also takes. The single-thread executor is owned by this instance and shut
 * down in onDestroy.
 */
package com.motorola.services.apps.driveactivator.settings.sync;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.motorola.ccc.syncsettings.SyncSettingsManager;
import com.motorola.ccc.syncsettings.exception.SyncSettingsException;
import com.motorola.services.apps.driveactivator.settings.AndroidSharedPrefsHelper;
import com.motorola.services.apps.driveactivator.settings.AppSettings;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;
import com.motorola.services.apps.driveactivator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import roboguice.RoboGuice;
import roboguice.util.RoboContext;

/**
 * Service responsible for retrieving the SyncSettings values from the 
 * CCE and storing them in the device's SharedPreferences
 */
public class RetrieveSyncSettingsService extends IntentService implements RoboContext {

    private final String APP_NAME = "DriveActivator";

	@Inject @SyncSettings Set<AppSettings> syncSettings;
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();
    private final ExecutorService executor;
	private SyncSettingsManager manager;
	@Inject SharedPreferences prefs;

    public RetrieveSyncSettingsService() {
    	super("RetrieveSyncSettingsService");
    	executor = Executors.newSingleThreadExecutor();
    }

    @Override 
    public void onCreate() {
    	// Injection must finish before the manager is built, since buildList iterates syncSettings
    	// and a null set would throw.
    	Injector inj = RoboGuice.getInjector(this).createChildInjector(new SettingsModule());
    	inj.injectMembers(this);
    	manager = new SyncSettingsManager(APP_NAME, executor);
    	manager.registerSettings(buildList(syncSettings));
    	super.onCreate();
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    	RoboGuice.destroyInjector(this);
        executor.shutdown();
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			HashMap<String, String> settings = manager.readAllSyncSettings(this, APP_NAME);
			if(settings == null){
				Logger.info(APP_NAME, "No syncsettings received from CCE");
			} else {
				for(String setting : settings.keySet()){
					// The lock is taken per entry, so a reader between two writes can see some new
					// values alongside old ones.
					synchronized(Lock.class){
						AndroidSharedPrefsHelper.setConfig(prefs, setting, settings.get(setting));
					}
				}
			}
		} catch (SyncSettingsException e) {
			// Failures are only logged; entries already written are not rolled back.
			Logger.error(APP_NAME, e.toString());
		}
	}
	
	protected List<String> buildList(Set<AppSettings> syncSettings){
		List<String> list = new ArrayList<String>();
    	// List order follows the injected set's iteration order.
    	for(AppSettings setting : syncSettings){
    		list.add(setting.key());
    	}
    	return list;
	}
	
	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
		return scopedObjects;
	}
    
}
