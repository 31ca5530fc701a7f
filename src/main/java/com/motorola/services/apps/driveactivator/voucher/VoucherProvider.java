/*
 * Content provider that streams the voucher lookup result as text. onCreate builds a child
 * injector from DriveActivatorModule and the voucher module, which is overridden by TestModule
 * when that class is present, and injects the pipe writer. openFile rejects the call unless the
 * offer is enabled and the caller is authorized. It then returns the read end of a pipe that
 * openPipeHelper fills by running the writer on a background thread.
 */
package com.motorola.services.apps.driveactivator.voucher;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.motorola.services.apps.driveactivator.Security;
import com.motorola.services.apps.driveactivator.config.DriveActivatorModule;
import com.motorola.services.apps.driveactivator.utils.NonDBProvider;

import java.io.FileNotFoundException;

import roboguice.RoboGuice;

public class VoucherProvider extends NonDBProvider {

    /**
     * Looked up by name at runtime, so builds without this class still work.
     */
    private static final String TESTMODULE_CLASS = "com.motorola.services.apps.driveactivator.TestModule";

    @Inject
    private VoucherPipeDataWriter writer;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        Injector injector = RoboGuice.getInjector(context).createChildInjector(
                new DriveActivatorModule(), getVoucherModule());
        injector.injectMembers(this);

        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "text/plain";
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        return new String[]{"text/plain"};
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {

        // The offer check comes before the caller check, so a disabled offer is reported whatever
        // the caller.
        if (false == getOfferEnabled()) {
            throw new FileNotFoundException("activator disabled from server");
        }
        if (false == Security.validateCaller(getContext())) {
            throw new FileNotFoundException("Not authorized.");
        }

        return serveVoucher(uri);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ParcelFileDescriptor serveVoucher(Uri uri)
            throws FileNotFoundException {

        // The mime type and options are passed as null, and the writer receives the provider's
        // context as its extra argument.
        return openPipeHelper(uri, null, null, getContext(), writer);
    }

    /**
     * Falls back to the plain VoucherModule when the test class is missing or cannot be
     * instantiated. Otherwise, any binding that the test module also declares replaces the one in
     * VoucherModule.
     */
    @SuppressWarnings("unchecked")
    private Module getVoucherModule() {
        Class<? extends Module> testModuleClazz = null;
        try {
            testModuleClazz = (Class<? extends Module>) Class.forName(TESTMODULE_CLASS);
        } catch (ClassNotFoundException e) {
            // ignore. test module is not available.
        }
        if (testModuleClazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails, the catch
                // below drops through to the default module.
                return Modules.override(new VoucherModule()).with(testModuleClazz.newInstance());
            } catch (Exception e) {
                //just return default one.
            }
        }
        return new VoucherModule();
    }
}
