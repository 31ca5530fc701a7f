package com.motorola.services.apps.driveactivator.activationtime;

import com.google.inject.Inject;
import com.google.inject.name.Named;

/**
 * This class returns the provisioning time injected under the named configuration key.
 */
public class BlurActivationTimeProvider implements ActivationTimeProvider {
    private final Long activationTime;

    @Inject
    public BlurActivationTimeProvider(@Named("blur.service.mother.provisionTime") String activationTime) {
        // Parsed once, at construction. A non-numeric value throws NumberFormatException during
        // injection, not from get().
        this.activationTime = Long.valueOf(activationTime);
    }

    /**
     * Return the activation time.
     *
     * @return the provisioning time
     */
    @Override
    public Long get() {
        return activationTime;
    }
}
