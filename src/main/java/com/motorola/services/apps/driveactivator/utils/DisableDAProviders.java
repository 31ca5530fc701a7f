/*
 * Disables five of the app's components when an authorized caller opens a URI whose path carries
 * disable=true. openFile first checks the caller, then reads the parameter from the path with
 * getParamValue. It then switches each component off through PackageManager. It always returns
 * null, so the caller gets no stream, only the side effect.
 */
package com.motorola.services.apps.driveactivator.utils;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.motorola.services.apps.driveactivator.Security;
import com.motorola.services.apps.driveactivator.messages.MessageProvider;
import com.motorola.services.apps.driveactivator.settings.sync.SyncSettingsUpdated;
import com.motorola.services.apps.driveactivator.voucher.ClaimResult;
import com.motorola.services.apps.driveactivator.voucher.VoucherProvider;
import com.motorola.services.apps.driveactivator.welcome.WelcomeProvider;

import java.io.FileNotFoundException;

public class DisableDAProviders extends NonDBProvider {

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

		// The caller check comes before any parsing, so an unauthorized caller gets
		// FileNotFoundException and nothing is changed.
		if (false == Security.validateCaller(getContext())) {
			throw new FileNotFoundException("Not authorized.");
		}
		// The parameters sit in the path, not the query string, and substring(1) drops the leading
		// slash; for example, "/disable=true" becomes "disable=true".
		String query = uri.getPath().substring(1);
		String disable = getParamValue(query, "disable");

		// Any other value, or no disable pair at all, falls through to the null return with
		// nothing changed.
		if ("true".equals(disable)) {
			Logger.info(Logger.TAG,"Disabling driveactivator providers");
			PackageManager pm = getContext().getPackageManager();
			// DONT_KILL_APP keeps the process running while the components are disabled; this
			// provider is not in the list, so it stays callable afterwards.
			pm.setComponentEnabledSetting(new ComponentName(getContext(), SyncSettingsUpdated.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), WelcomeProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), VoucherProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), MessageProvider.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(getContext(), ClaimResult.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		return null;
	}
	
	/**
	 * Splits on "&" and then "=", and returns the value of the first pair whose name matches, or
	 * null if none does; for example, "a=1&disable=true" with "disable" gives "true". A pair with
	 * no "=" makes the [1] index throw ArrayIndexOutOfBoundsException.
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
