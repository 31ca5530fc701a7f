/*
 * Guice module that binds the CID database source to the partition reader.
 */
package com.motorola.services.apps.driveactivator.cid;

import com.google.inject.AbstractModule;

public class CIDModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(CIDDb.class).to(ReadCIDFromPartition.class);
    }
}
