/*
 * Stream helpers. copy pumps bytes from one stream to another, closeQuietly closes a stream and
 * ignores any failure, and copyAndClose joins the two and always closes both streams.
 */
package com.motorola.services.apps.driveactivator.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        int totalBytesRead = 0;
        final byte[] buf = new byte[8 * 1024];
        int bytesRead = 0;
        // read returns -1 only at end of stream, so the loop ends there; a read of 0 bytes just
        // goes round again.
        while ((bytesRead = input.read(buf)) >= 0) {
            output.write(buf, 0, bytesRead);
            totalBytesRead += bytesRead;
        }
        return totalBytesRead;
    }

    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
            	stream.close();
            }
        } catch (IOException ioe) {
            // swallow exception because it's intentionally not handled
        }
    }

    /**
     * I/O failures are logged and not rethrown, so the caller cannot tell success from failure;
     * the finally block closes both streams either way.
     */
    public static void copyAndClose(InputStream input, OutputStream output) {
        try {
            copy(input, output);
            input.close();
        } catch (IOException e) {
            Log.w("IOUtils", "i/o error while copying streams", e);
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }
}
