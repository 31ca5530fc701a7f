/*
 * Guice module that makes the file-reading provider the implementation injected wherever an
 * ActivationTimeProvider is needed.
 */
package com.motorola.services.apps.driveactivator.activationtime;

import com.google.inject.AbstractModule;

public class ActivationModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ActivationTimeProvider.class).to(FirstTimeCCEActivationTimeProvider.class);
    }
}
