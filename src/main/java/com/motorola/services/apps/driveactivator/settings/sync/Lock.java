package com.motorola.services.apps.driveactivator.settings.sync;

/**
 * It is an object used for the SharedPreferences synchronization
 */
public class Lock {

}
