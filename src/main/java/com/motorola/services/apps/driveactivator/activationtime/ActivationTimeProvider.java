package com.motorola.services.apps.driveactivator.activationtime;

/**
 * ActivationTimeProvider
 * <p/>
 * Classes implementing the ActivationTimeProvider interface (i.e. describing the behavior
 * in method get()) will be used to retrieve the activation time.
 */
public interface ActivationTimeProvider {
    /**
     * Return the activation time.
     *
     * @return the activation time.
     */
    Long get();
}
