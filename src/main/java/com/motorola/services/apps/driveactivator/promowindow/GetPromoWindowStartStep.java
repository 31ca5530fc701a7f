/*
 * A handler step that puts the injected promotion start time into the shared parameter map under
 * "promoStartWindow" for later steps to read.
 */
package com.motorola.services.apps.driveactivator.promowindow;

import com.google.inject.Inject;
import com.motorola.services.apps.driveactivator.HandlerBase;
import com.motorola.services.apps.driveactivator.HandlerException;

import java.util.Map;

public class GetPromoWindowStartStep implements HandlerBase {

    private final Long promoStartWindow;

    @Inject
    public GetPromoWindowStartStep(@PromoWindowStartTime Long promoStartWindow) {
        this.promoStartWindow = promoStartWindow;
    }

    @Override
    public void run(Map<String, Object> params) throws HandlerException{
        // Any existing value under this key is replaced.
        params.put("promoStartWindow", promoStartWindow);
    }

}
