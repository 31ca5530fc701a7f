/*
 * Checks the messages provider. With ACCESS_CIDBLOCK granted it answers a script that parses a
 * JSON array of id/text objects holding every string resource, with the product name, offer end
 * date and locale filled in. It refuses with FileNotFoundException when the caller lacks the
 * permission or the offer is disabled. AsyncTasks run inline, so the provider's pipe writer
 * finishes without a background executor.
 */
package com.motorola.services.apps.driveactivator.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;

import com.motorola.services.apps.driveactivator.Host;
import com.motorola.services.apps.driveactivator.Manifest;
import com.motorola.services.apps.driveactivator.R;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest {
    private static final Uri URI = Uri.parse("content://com.motorola.services.apps.driveactivator.messages/messages");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void servesEveryStringWithProductNameValidityAndLocale() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK);
        // The display name holds double quotes, so the test proves they survive both the script's
        // string literal and the JSON inside it.
        ShadowSystemProperties.override("ro.product.display", "Phone \"X\"");
        long start = 1700000000000L;
        prefs().edit().putString(AppSettingKeys.DRIVE_PROMOTION_START_WINDOW, Long.toString(start)).commit();

        String js = Host.read(URI);
        // The script must be exactly one JSON.parse call over a single-quoted literal.
        assertTrue(js, js.startsWith("var messages = JSON.parse('") && js.endsWith("');"));
        // The literal starts after the first quote and stops before the closing "');", three
        // characters from the end.
        JSONArray array = new JSONArray(scriptLiteral(js.substring(js.indexOf('\'') + 1, js.length() - 3)));
        Map<String, String> texts = new HashMap<String, String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            texts.put(o.getString("id"), o.getString("text"));
        }
        // Every string resource must appear under its field name, so a new string that the
        // provider leaves out fails here.
        for (Field f : R.string.class.getDeclaredFields()) {
            assertTrue(f.getName(), texts.containsKey(f.getName()));
        }
        assertEquals(app.getString(R.string.offer), texts.get("offer"));
        assertEquals(app.getString(R.string.introLine, "Phone \"X\""), texts.get("introLine"));
        // offerValidity must end 30 days after the stored start, formatted with the device's date
        // format.
        String until = android.text.format.DateFormat.getDateFormat(app).format(start + TimeUnit.DAYS.toMillis(30));
        assertEquals(app.getString(R.string.offerValidity, until), texts.get("offerValidity"));
        assertEquals(Locale.getDefault().getLanguage(), texts.get("current_locale"));
    }

    @Test
    public void refusesCallerWithoutPermissionAndDisabledOffer() throws Exception {
        // No permission has been granted yet, so this first call meets the caller check; the
        // second call grants the permission and disables the offer.
        assertRefused("Not authorized.");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK);
        prefs().edit().putString(AppSettingKeys.DRIVE_OFFER_ENABLED, "false").commit();
        assertRefused("activator disabled from server");
    }

    private void assertRefused(String message) {
        try {
            app.getContentResolver().openInputStream(URI);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** The string that the page's script makes of the single-quoted literal. */
    private static String scriptLiteral(String literal) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            if (literal.charAt(i) == '\\' && literal.charAt(++i) == 'u') {
                s.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                s.append(literal.charAt(i));
            }
        }
        return s.toString();
    }

    private SharedPreferences prefs() {
        return RoboGuice.getInjector(app).getInstance(SharedPreferences.class);
    }
}
