package com.motorola.services.apps.driveactivator.settings.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.services.apps.driveactivator.utils.Logger;

/**
 * BroadcastReceiver that starts the retrieval of the syncsettings
 * when they have been updated.
 */
public class SyncSettingsUpdated extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("DriveActivator", "Received settings updated intent");
		// This only starts the service. The fetch and the preference writes happen on its worker
		// thread in onHandleIntent.
		context.startService(new Intent(context, RetrieveSyncSettingsService.class));
	}

}
