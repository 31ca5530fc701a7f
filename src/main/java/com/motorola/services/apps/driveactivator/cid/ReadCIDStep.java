package com.motorola.services.apps.driveactivator.cid;

import com.google.inject.Inject;
import com.motorola.services.apps.driveactivator.HandlerBase;
import com.motorola.services.apps.driveactivator.HandlerException;
import com.motorola.services.apps.driveactivator.utils.Logger;

import java.util.Map;

/**
 * Run method reads the CID db and stores it in the param map under the 'ciddb' key.
 * May throw a HandlerException.
 */
public class ReadCIDStep implements HandlerBase {
    final CIDDb db;

    @Inject
    public ReadCIDStep(final CIDDb db) {
        this.db = db;
    }

    @Override
    public void run(Map<String, Object> bundle) throws HandlerException  {
        try {
            // Later steps read the encoded db under the "ciddb" key.
            bundle.put("ciddb", db.read());
        } catch (Exception ex) {
            Logger.error("DriveActivator", "Caught exception :" + ex);
            // Any failure, including runtime exceptions, becomes a HandlerException with only the
            // message, so callers handle one exception type.
            throw new HandlerException(ex.getMessage());
        }
    }
}
