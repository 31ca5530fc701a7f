/*
 * Fills the pipe that VoucherProvider hands to its caller. It runs every injected step in order
 * over a shared parameter map seeded with "serverurl" and the context. It then writes "var
 * voucherResponse=" followed by the reply JSON. If no reply came back, or if any step throws, an
 * internal-error voucher JSON is written in its place.
 */
package com.motorola.services.apps.driveactivator.voucher;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.inject.Inject;
import com.motorola.services.apps.driveactivator.HandlerBase;
import com.motorola.services.apps.driveactivator.HandlerException;
import com.motorola.services.apps.driveactivator.utils.IOUtils;
import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponse;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponseCodes;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherResponseBuilder;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * ContentProvider.PipeDataWriter exists only from API level 11, hence the target annotation.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class VoucherPipeDataWriter implements ContentProvider.PipeDataWriter<Context> {
    @Inject
    @RetrieveVoucherSteps
    protected Set<HandlerBase> steps;

    @Override
    public void writeDataToPipe(ParcelFileDescriptor output,
                                Uri uri, String mimeType, Bundle opts, Context context) {
        String discoveredResponse = null;
        String jsVariable = "var voucherResponse=";
        // Default body, an internal-error response with an empty message, used whenever no real
        // reply is available.
        String str = VoucherResponseBuilder.toJSONString(new VoucherResponse(
                        VoucherResponseCodes.VOUCHER_INTERNAL_ERROR, ""));
        Map<String, Object> parameters = new WeakHashMap<String, Object>();
        parameters.put("serverurl", uri.getQueryParameter("serverurl"));
        parameters.put("context", context);

        try {
            for (HandlerBase step : steps) {
                Logger.debug(Logger.TAG, "Executing step:" + step);
                step.run(parameters);
            }
            discoveredResponse = (String) parameters.get("response");
            // For example, a null "response" gives "var voucherResponse=" followed by the
            // internal-error JSON.
            str = jsVariable + ((discoveredResponse == null) ? str
                    : discoveredResponse);
        } catch (HandlerException he) {
            Logger.error(Logger.TAG, "VoucherReader:writeDataToPipe() Caught exception:"+ he.getMessage());
            str = jsVariable + str;
            // The finally block still runs after this return, so the error text assigned just
            // above is always written to the pipe.
            return;
        } catch (Exception e) {
            Logger.error(Logger.TAG, "VoucherReader:writeDataToPipe() Caught exception:"+ e.getMessage());
            str = jsVariable + str;
            return;
        } finally {
            Logger.debug(Logger.TAG, "Response:" + str);
            // Clearing the map drops the reference to the context once the steps are done.
            parameters.clear();
            FileOutputStream fos = new FileOutputStream(output.getFileDescriptor());
            // getBytes uses the platform default charset, and copyAndClose closes the write end so
            // the reader sees end of stream.
            IOUtils.copyAndClose(new ByteArrayInputStream(str.getBytes()), fos);
        }
    }
}
