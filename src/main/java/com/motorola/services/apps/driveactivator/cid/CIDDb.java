package com.motorola.services.apps.driveactivator.cid;

import java.io.IOException;

/**
 * An implementation of this interface will read and return the requested CID db.
 */
public interface CIDDb {
    /**
     * Returns the db as text; read failures surface as IOException.
     */
    public String read() throws IOException;
}
