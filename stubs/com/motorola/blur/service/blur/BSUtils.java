package com.motorola.blur.service.blur;

import android.os.SystemProperties;

/**
 * Stand-in for the device's blur service utilities, which are not available outside the device:
 * only the system property lookup that the app calls.
 */
public class BSUtils {

    /**
     * @return the system property of that name, empty when it is unset.
     */
    public static String getSystemStringProperty(String name) {
        return SystemProperties.get(name);
    }
}
