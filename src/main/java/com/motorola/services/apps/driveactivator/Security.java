/*
 * Lets a provider turn away callers by permission: validateCaller compares
 * checkCallingPermission's answer for ACCESS_CIDBLOCK with PERMISSION_GRANTED, and any other
 * answer counts as refused.
 */
package com.motorola.services.apps.driveactivator;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the app that calls into a provider.
 */
public class Security {

    /**
     * @return true only when the calling app holds ACCESS_CIDBLOCK.
     */
    public static boolean validateCaller(Context context) {
        return context.checkCallingPermission(Manifest.permission.ACCESS_CIDBLOCK)
                == PackageManager.PERMISSION_GRANTED;
    }
}
