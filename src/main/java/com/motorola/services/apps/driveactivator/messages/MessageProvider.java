/*
 * Serves the app's string resources to callers as a JavaScript line that assigns a JSON array of
 * id/text objects to a variable named messages. onCreate injects the promotion start time and
 * promotion length, which insertOfferValidity later reads, so it must run before any request.
 * openFile checks that the offer is enabled and that the caller passes Security, then streams
 * through openPipeHelper to MessagesWriter. The writer reads every R.string value by reflection,
 * replaces three entries with computed text, builds the JSON, escapes it and writes it out.
 */
package com.motorola.services.apps.driveactivator.messages;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.motorola.blur.service.blur.BSUtils;
import com.motorola.services.apps.driveactivator.R;
import com.motorola.services.apps.driveactivator.Security;
import com.motorola.services.apps.driveactivator.activationtime.ActivationModule;
import com.motorola.services.apps.driveactivator.promowindow.PromoWindowModule;
import com.motorola.services.apps.driveactivator.promowindow.PromoWindowStartTime;
import com.motorola.services.apps.driveactivator.settings.SettingsModule;
import com.motorola.services.apps.driveactivator.utils.IOUtils;
import com.motorola.services.apps.driveactivator.utils.Logger;
import com.motorola.services.apps.driveactivator.utils.NonDBProvider;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.RoboGuice;

public class MessageProvider extends NonDBProvider {

    /**
     * Uppercase hex digits that unicodeEscape indexes with 4-bit values 0 to 15.
     */
    private static final char[] hexChar = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Start of the promotion in epoch milliseconds, bound by PromoWindowModule through the child
     * injector built in onCreate.
     */
    @Inject @PromoWindowStartTime
    private Long promoStartWindow;

    /**
     * Promotion length in days as a decimal string; insertOfferValidity parses it with
     * Integer.valueOf.
     */
    @Inject @Named("com.motorola.services.apps.driveactivator.drive.promotion.timeperiod")
    private String promotionTimePeriod;

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        // The child injector adds the settings, activation and promo window modules that bind the
        // two injected fields; the parent injector alone does not.
        Injector inj = RoboGuice.getInjector(ctx).createChildInjector(new SettingsModule(),
                new ActivationModule(), new PromoWindowModule());
        inj.injectMembers(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always plain text, whatever the URI, matching getStreamTypes.
        return "text/plain";
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        return new String[]{"text/plain"};
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // The enabled check runs before the caller check, and either failure reaches the client as
        // FileNotFoundException; the mode argument is never read.
        if (!getOfferEnabled()) {
            throw new FileNotFoundException("activator disabled from server");
        }

        if (!Security.validateCaller(getContext())) {
            throw new FileNotFoundException("Not authorized.");
        }

        return serveMessages(uri);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ParcelFileDescriptor serveMessages(Uri uri)
            throws FileNotFoundException {
        // openPipeHelper returns the read end of a pipe at once while MessagesWriter fills the
        // write end in the background.
        return openPipeHelper(uri, null, null, getContext(),
                new MessagesWriter());
    }

    /**
     * This is used to write using openPipeHelper
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class MessagesWriter implements ContentProvider.PipeDataWriter<Context> {
        @Override
        public void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType, Bundle opts, Context ctx) {
            // The JSON is placed inside single quotes, which is why backslashes and single quotes
            // are escaped before formatting.
            String template = "var messages = JSON.parse('%s');";
            JSONArray array = new JSONArray();
            FileOutputStream fileOutput;
            try {
                Map<String, String> messages = getMessages(R.string.class);
                insertLanguageCode(messages);
                insertProductName(messages);
                insertOfferValidity(messages);
                // HashMap iteration order is unspecified, so the array order can change between
                // calls.
                for (String id : messages.keySet()) {
                    JSONObject j = new JSONObject();
                    j.put("id", id);
                    j.put("text", messages.get(id));
                    array.put(j);
                }
            } catch (Exception e) {
                Logger.error("DriveActivator", "Caught exception:" + e + " ," + e.getMessage());
                return;
            } finally {
                // Backslashes are doubled before quotes are escaped; the other order would double
                // the backslash just added, so it's would become it\\'s instead of it\'s.
                String response = String.format(template, unicodeEscape(array.toString().replace("\\", "\\\\").replace("'", "\\'")));
                fileOutput = new FileOutputStream(output.getFileDescriptor());
                IOUtils.copyAndClose(new ByteArrayInputStream(response.getBytes()), fileOutput);
            }
        }
    }

    /**
     * Each field's int value is taken as a string resource id; a field that cannot be read or
     * resolved is logged and skipped, so the map may be partial.
     */
    protected Map<String, String> getMessages(Class<R.string> clazz) {
        Map<String,String> messages = new HashMap<String, String>();
        // Look up all fields on the resources class that are strings
        // and add them to the JSON response
        for (Field f : clazz.getDeclaredFields()) {
            try {
                String id = f.getName();
                String value = getContext().getString(f.getInt(null));
                messages.put(id, value);
            } catch (Exception e) {
                Logger.debug("DriveActivator", "Caught Exception"+e.getMessage());
            }
        }
        return messages;
    }

    protected void insertProductName(Map<String, String> messages) {
        // introLine must contain a format placeholder that takes the product name.
        String template = messages.get("introLine");
        String product = BSUtils.getSystemStringProperty("ro.product.display");
        // An empty or missing display property falls back to the device model name.
        if ((product == null) || (product.length() <= 0)) {
            product = Build.MODEL;
        }
        messages.put("introLine", String.format(template, product));
    }

    protected void insertOfferValidity(Map<String, String> messages) {
        String template = messages.get("offerValidity");
        Date activationTime = new Date(promoStartWindow);
        Calendar cal = Calendar.getInstance();
        cal.setTime(activationTime);
        // The validity date is the start date moved forward by the period in calendar days, e.g. a
        // period of "30" gives the date 30 days after the start, shown in the user's locale date
        // format.
        cal.add(Calendar.DATE, Integer.valueOf(promotionTimePeriod));
        DateFormat format = android.text.format.DateFormat.getDateFormat(getContext());
        messages.put("offerValidity",  String.format(template, format.format(cal.getTime())));
    }

    protected void insertLanguageCode(Map<String, String> messages) {
        messages.put("current_locale", Locale.getDefault().getLanguage());
    }

    private static String unicodeEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >> 7 > 0) {
                sb.append("\\u");
                sb.append(hexChar[(c >> 12) & 0xF]);
                sb.append(hexChar[(c >>  8) & 0xF]);
                sb.append(hexChar[(c >>  4) & 0xF]);
                sb.append(hexChar[c & 0xF]);
            }
            else
                sb.append(c);
        }
        return sb.toString();
    }
}
