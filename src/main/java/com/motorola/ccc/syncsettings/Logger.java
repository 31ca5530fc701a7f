/*
 * Static wrappers send info, debug, warn and error messages to one slf4j logger named
 * SyncSettings; the Tag argument is not passed on, so every message is logged under that name.
 */
package com.motorola.ccc.syncsettings;

import org.slf4j.LoggerFactory;

public class Logger {

  private static final org.slf4j.Logger logger = LoggerFactory.getLogger("SyncSettings");
  public static final String TAG  = "SyncSettings";
  public static void info(String Tag, String log) {
     logger.info(log);
  }

  public static void debug(String Tag, String log) {
     logger.debug(log);
  }

  public static void warn(String Tag, String log) {
     logger.warn(log);
  }

  public static void error(String Tag, String log) {
     logger.error(log);
  }
}
