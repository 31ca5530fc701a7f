/*
 * Checked exception that carries only a message, thrown when reading shared settings fails or
 * times out.
 */
package com.motorola.ccc.syncsettings.exception;

public class SyncSettingsException extends Exception {

  private static final long serialVersionUID = 1L;

  public SyncSettingsException(String message) {
    super(message);
  }
}
