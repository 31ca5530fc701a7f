/*
 * Supplies the activation time as the long stored at a fixed file path, and logs any read failure.
 */
package com.motorola.services.apps.driveactivator.activationtime;

import com.motorola.services.apps.driveactivator.utils.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FirstTimeCCEActivationTimeProvider implements ActivationTimeProvider {
    private static final String ACTIVATION_TIME_FILE_PATH = "/pds/public/svcs/activation_date";

    /**
     * Reads the activation time from the activation date file; returns -1 if it cannot be read.
     */
    @Override
    public Long get() {
        // Stays -1 unless readLong succeeds. A missing file, or one shorter than eight bytes
        // (EOFException is an IOException), leaves this value.
        long firstTimeActivationDate = -1L;
        try {
            DataInputStream dataInputStream = new DataInputStream(new FileInputStream(new File(ACTIVATION_TIME_FILE_PATH)));
            try {
                // Reads the first eight bytes as one big-endian signed long and ignores any bytes
                // after them.
                firstTimeActivationDate = dataInputStream.readLong();
            } finally {
                // The finally block closes the stream even when readLong throws.
                dataInputStream.close();
            }
        } catch (IOException e) {
            Logger.error("DriveActivator","Caught IOException:" + e.getMessage());
        }
        return firstTimeActivationDate;
    }
}
