package com.motorola.services.apps.driveactivator.config;

import com.google.inject.AbstractModule;
import com.motorola.services.apps.driveactivator.activationtime.ActivationModule;
import com.motorola.services.apps.driveactivator.cid.CIDModule;
import com.motorola.services.apps.driveactivator.promowindow.PromoWindowModule;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;

/**
 * A root guice module.  Injects the necessary modules for the application.  If a particular part of the system needs to be
 * replaced, this module should be modified.
 */
public class DriveActivatorModule extends AbstractModule {
    @Override
    protected void configure() {
        // Install the necessary modules.
        install(new SettingsModule());
        // CIDModule and ActivationModule each bind one interface. To swap an implementation,
        // change the binding in that module.
        install(new CIDModule());
        install(new ActivationModule());
        install(new PromoWindowModule());
    }
}
