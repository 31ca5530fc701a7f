/*
 * Static wrappers that read, write and delete single String entries in a given SharedPreferences;
 * the write and delete paths commit synchronously before returning.
 */
package com.motorola.services.apps.driveactivator.settings;

import android.content.SharedPreferences;

public class AndroidSharedPrefsHelper {

	public static String getConfig(SharedPreferences prefs, String key, String defaultValue) {
		// Returns defaultValue when the key is absent.
		return prefs.getString(key, defaultValue);
	}

	public static void setConfig(SharedPreferences prefs, String setting, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(setting, value).commit();
	}

	public static void removeConfig(SharedPreferences prefs, String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key).commit();
	}

}
