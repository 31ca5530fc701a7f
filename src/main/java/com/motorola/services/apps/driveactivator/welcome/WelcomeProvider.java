/*
 * Serves asset files from the "welcome/" folder to other apps as a content provider. openFile
 * first checks that the offer is enabled and that the caller passes Security.validateCaller. It
 * then opens the asset named by the URI's last path segment and streams it back through a pipe,
 * where an AssetReader copies the asset into the pipe's write end. getType picks a MIME type from
 * the file extension.
 */
package com.motorola.services.apps.driveactivator.welcome;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.inject.Injector;
import com.motorola.services.apps.driveactivator.Security;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;
import com.motorola.services.apps.driveactivator.utils.IOUtils;
import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.utils.NonDBProvider;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import roboguice.RoboGuice;

public class WelcomeProvider extends NonDBProvider {

    private final static String TAG = "WelcomeProvider";

    @Override
    public boolean onCreate() {
        final Context ctx = getContext();
        // A child injector built with SettingsModule fills this provider's injected members before
        // any request is served.
        Injector injector = RoboGuice.getInjector(ctx).createChildInjector(new SettingsModule());
        injector.injectMembers(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getLastPathSegment();

        String mimeType = "application/octet-stream";

        // Extensions are matched case-sensitively, so "PAGE.HTML" falls through to
        // application/octet-stream. A URI with no path gives a null last segment, and that would
        // throw here.
        if (path.endsWith(".html") || path.endsWith(".html")) {
            mimeType = "text/html";
        } else if (path.endsWith(".css")) {
            mimeType = "text/css";
        } else if (path.endsWith(".js")) {
            mimeType = "application/javascript";
        } else if (path.endsWith(".toc")) {
            mimeType = "text/plain";
        } else if (path.endsWith(".png")) {
            mimeType = "image/png";
        } else if (path.endsWith(".gif")) {
            mimeType = "image/gif";
        }

        return mimeType;
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        // The filter and the URI are ignored, and the same six types are returned for every
        // request.
        return new String[] {
                "application/javascript",
                "image/png",
                "text/css",
                "text/html",
                "text/plain",
                "image/gif"
        };
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Both refusals are reported as FileNotFoundException, the only checked exception openFile
        // declares.
        if (!getOfferEnabled())
            throw new FileNotFoundException ("activator disabled from server");
        if (!Security.validateCaller(getContext()))
            throw new FileNotFoundException("Not authorized.");

        String fileName = uri.getLastPathSegment().toString();
        Logger.debug(TAG, "Requesting for file:" + fileName);

        // The name is resolved under welcome/, so a URI ending in /index.html reads the asset
        // welcome/index.html.
        InputStream stream = openFromAssets("welcome/" + fileName);

        return serveContentsV11(uri, stream);
    }

    private InputStream openFromAssets(String name) throws FileNotFoundException{
        try {
            // An IOException, for example for a missing asset, is turned into
            // FileNotFoundException so that it fits openFile's signature.
            return getContext().getAssets().open(name,AssetManager.ACCESS_BUFFER);
        } catch (IOException e) {
            Logger.warn(TAG, "Can't open file " + name + e);
            throw new FileNotFoundException("Can't open file "
                    + name);
        }
    }

    /**
     * Runs on the background thread that openPipeHelper starts, and copies the asset stream into
     * the pipe's write end. copyAndClose is relied on to close both streams, which ends the
     * reader's data.
     */
    private class AssetReader implements ContentProvider.PipeDataWriter<InputStream> {

        @Override
        public void writeDataToPipe(ParcelFileDescriptor output, Uri uri,
                String mimeType, Bundle opts, InputStream args) {
            FileOutputStream out = new FileOutputStream(output.getFileDescriptor());
            IOUtils.copyAndClose(args, out);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ParcelFileDescriptor serveContentsV11(Uri uri,
            InputStream stream) throws FileNotFoundException {
        // openPipeHelper hands back the read end of a pipe while AssetReader writes the other end.
        // The MIME type and options are passed as null because AssetReader does not use them.
        return openPipeHelper(uri, null, null, stream, new AssetReader());
    }

}
