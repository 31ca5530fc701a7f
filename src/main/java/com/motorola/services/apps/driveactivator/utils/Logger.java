/*
 * Static logging facade over a single SLF4J logger named TAG. The tag argument of every method is
 * ignored, so all messages go to that one logger.
 */
package com.motorola.services.apps.driveactivator.utils;

import android.os.StrictMode;

import org.slf4j.LoggerFactory;

public class Logger {

	public static final String TAG = "DriveActivator";

	private static final org.slf4j.Logger logger;

	static {
		// Creating the logger needs disk reads, so StrictMode is relaxed just for that call and
		// the previous thread policy is then put back.
		StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskReads().build());
		logger = LoggerFactory.getLogger(TAG);
		StrictMode.setThreadPolicy(oldPolicy);
	}

	/**
	 * verbose maps to SLF4J trace level.
	 */
	public static void verbose(String tag, String log) {
		logger.trace(log);
	}

	public static void debug(String tag, String log) {
		logger.debug(log);
	}

	public static void error(String tag, String log) {
		logger.error(log);
	}

	public static void info(String tag, String log) {
		logger.info(log);
	}

	public static void warn(String tag, String log) {
		logger.warn(log);
	}

}
