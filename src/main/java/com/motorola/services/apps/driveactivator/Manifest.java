package com.motorola.services.apps.driveactivator;

/**
 * Wrapper for a non-existing class that allows access in the code to manifest permissions available in
 * xml resource file.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Must equal the permission name declared in the manifest XML.
         */
        public static final String ACCESS_CIDBLOCK = "com.motorola.driveactivator.ACCESS_CIDBLOCK";
    }
}
