/*
 * Binds the start-time Long to PromoWindowStartTimeProvider as an eager singleton, so each
 * injector that installs this module computes the value once, when it is built.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import com.google.inject.AbstractModule;

public class PromoWindowModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(Long.class).annotatedWith(PromoWindowStartTime.class).toProvider(
                PromoWindowStartTimeProvider.class).asEagerSingleton();
    }
}
