/*
 * Reads a fixed number of bytes from a configured file path and returns them as one line of
 * Base64. The path and the length both come from named, injected strings.
 */
package com.motorola.services.apps.driveactivator.cid;

import android.util.Base64;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ReadCIDFromPartition implements CIDDb {
    private final String cidPartName;
    private final int cidDBLen;

    @Inject
    public ReadCIDFromPartition(@Named ("com.motorola.services.apps.driveactivator.cid.part.name") String cidPartName, @Named ("com.motorola.services.apps.driveactivator.cid.db.length") String cidDBLen) {
        this.cidPartName = cidPartName;
        // Integer.valueOf throws NumberFormatException at construction if the configured length is
        // not numeric.
        this.cidDBLen = Integer.valueOf(cidDBLen);
    }

    /**
     * Reads the CID db from the partition and returns it base64 encoded.
     */
    @Override
    public String read() throws IOException {
        // readFully must fill this whole buffer. It throws EOFException if the partition holds
        // fewer than cidDBLen bytes.
        byte [] buf = new byte[cidDBLen];
        FileInputStream fis = new FileInputStream( new File(cidPartName));
        try {
            IOUtils.readFully(fis, buf);
        } finally {
            fis.close();
        }

        // NO_WRAP adds no line breaks. For example, 3 bytes encode to exactly 4 characters.
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }
}
