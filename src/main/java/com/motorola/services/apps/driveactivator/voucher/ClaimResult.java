/*
 * Content provider that receives a claim outcome as "result=granted" or "result=declined" in the
 * URI path. onCreate must run first, because it injects the preferences and the disableAfterRedeem
 * flag through a child injector. When the claim is granted and the flag is true, openFile disables
 * five components, this provider among them, and stores "false" under the offer-enabled preference
 * key. It always returns null, so the caller gets only the side effect.
 */
package com.motorola.services.apps.driveactivator.voucher;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.motorola.services.apps.driveactivator.Security;
import com.motorola.services.apps.driveactivator.messages.MessageProvider;
import com.motorola.services.apps.driveactivator.settings.AndroidSharedPrefsHelper;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;
import com.motorola.services.apps.driveactivator.settings.sync.SyncSettingsUpdated;
import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.utils.NonDBProvider;
import com.motorola.services.apps.driveactivator.welcome.WelcomeProvider;

import java.io.FileNotFoundException;

import roboguice.RoboGuice;

public class ClaimResult extends NonDBProvider {

	@Inject
	private SharedPreferences prefs;

	/**
	 * Kept as a String and read with Boolean.valueOf, so only "true" (in any case) enables
	 * disabling; any other value, or null, leaves everything enabled.
	 */
	@Inject
	@Named("com.motorola.services.apps.driveactivator.disable.after.redeem")
	private String disableAfterRedeem;

	@Override
	public boolean onCreate() {

		Context context = getContext();
		// The child injector adds the SettingsModule bindings on top of the application injector,
		// and injectMembers fills the two @Inject fields.
		Injector injector = RoboGuice.getInjector(context).createChildInjector(new SettingsModule());
		injector.injectMembers(this);

		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "text/plain";
	}

	@Override
	public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
		return new String[]{"text/plain"};
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

		// The caller is checked before the path is read, so an unauthorized call changes nothing.
		if (false == Security.validateCaller(getContext())) {
			throw new FileNotFoundException("Not authorized.");
		}

		// For example, "/result=granted" becomes "result=granted".
		String query = uri.getPath().substring(1);

		String result = getParamValue(query, "result");

		boolean claimGranted = false;

		// A missing or unknown result leaves claimGranted false, the same as "declined", which is
		// only logged.
		if ("granted".equals(result)) {
			Logger.info(Logger.TAG, "Claim granted");
			claimGranted = true;
		} else if ("declined".equals(result)){
			Logger.info(Logger.TAG,"Claim declined");
		}
		// Both conditions are required: a granted claim with the flag false changes nothing.
		if (claimGranted && Boolean.valueOf(disableAfterRedeem)) {
			Logger.info(Logger.TAG,"Disabling driveactivator providers");
			PackageManager pm = getContext().getPackageManager();
			pm.setComponentEnabledSetting(new ComponentName(getContext(), SyncSettingsUpdated.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), WelcomeProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), VoucherProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), MessageProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			// This provider disables itself along with the others, and the preference write below
			// still runs because DONT_KILL_APP keeps the process alive.
			pm.setComponentEnabledSetting(new ComponentName(getContext(), ClaimResult.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

			AndroidSharedPrefsHelper.setConfig(prefs, "com.motorola.services.apps.driveactivator.drive.offer.enabled", "false");
		}
		return null;
	}

	/**
	 * Returns the value of the first matching name=value pair, or null if none matches; a pair
	 * without "=" throws ArrayIndexOutOfBoundsException.
	 */
	protected String getParamValue(String wholeQuery, String paraName) {

		// This can only support simply parameter name=value pairs
		String[] pairs = wholeQuery.split("&");
		for (String pair : pairs) {
			String name = pair.split("=")[0];
			String value = pair.split("=")[1];
			if (name.equals(paraName)) {
				return value;
			}
		}

		return null;
	}

}
