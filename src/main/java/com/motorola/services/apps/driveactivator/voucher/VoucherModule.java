/*
 * Guice module that binds the pipe writer and builds the @RetrieveVoucherSteps set of three
 * HandlerBase steps that the writer runs in turn.
 */
package com.motorola.services.apps.driveactivator.voucher;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.motorola.services.apps.driveactivator.HandlerBase;
import com.motorola.services.apps.driveactivator.cid.ReadCIDStep;
import com.motorola.services.apps.driveactivator.promowindow.GetPromoWindowStartStep;

public class VoucherModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(VoucherPipeDataWriter.class);
        // Multibinder keeps binding order when the set is iterated. That order matters here:
        // RetrieveVoucherStep reads "ciddb" and "promoStartWindow" from the shared map, and the
        // writer supplies neither, so they must come from the steps bound before it.
        Multibinder<HandlerBase> steps = Multibinder.newSetBinder(binder(), HandlerBase.class,
                RetrieveVoucherSteps.class);
        steps.addBinding().to(ReadCIDStep.class);
        steps.addBinding().to(GetPromoWindowStartStep.class);
        steps.addBinding().to(RetrieveVoucherStep.class);
    }
}
