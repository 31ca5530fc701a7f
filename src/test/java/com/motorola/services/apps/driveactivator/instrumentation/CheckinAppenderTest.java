/*
 * Checks which log lines reach check-in. Every event must be inserted at
 * CheckinEventWrapper.CONTENT_URI. A granted claim yields both an info message and a claim event,
 * promo expiry yields a claim event, and debug output yields none.
 */
package com.motorola.services.apps.driveactivator.instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.motorola.blur.util.CheckinEventWrapper;
import com.motorola.services.apps.driveactivator.Manifest;
import com.motorola.services.apps.driveactivator.promowindow.OnPromoExpiredAlarmReceiver;
import com.motorola.services.apps.driveactivator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

@RunWith(RobolectricTestRunner.class)
public class CheckinAppenderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void claimGrantedPublishesLogAndClaimEvents() throws Exception {
        // Granted so the claimresult provider's caller check passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK);
        app.getContentResolver().openFileDescriptor(
                Uri.parse("content://com.motorola.services.apps.driveactivator.claimresult/result=granted"), "r");
        List<ContentValues> events = published();
        assertTrue(events.toString(), has(events, "msg", "Claim granted"));
        assertTrue(events.toString(), has(events, "claim", "granted"));
        // Only the "Claim granted" message is checked for type "i" and the event group; other
        // events may carry other values.
        for (ContentValues event : events) {
            if ("Claim granted".equals(event.getAsString("msg"))) {
                assertEquals("i", event.getAsString("type"));
                assertEquals(CheckinAppender.EVENT_GROUP, event.getAsString("group"));
            }
        }
    }

    @Test
    public void expiryPublishesClaimExpired() {
        // The receiver is called directly with an explicit Intent, so no alarm has to be scheduled
        // or fired.
        new OnPromoExpiredAlarmReceiver().onReceive(app, new Intent(app, OnPromoExpiredAlarmReceiver.class));
        assertTrue(has(published(), "claim", "expired"));
    }

    @Test
    public void debugPublishesNothing() {
        Logger.debug(Logger.TAG, "Executing step: ReadCIDStep");
        assertTrue(published().isEmpty());
    }

    private List<ContentValues> published() {
        List<ContentValues> events = new ArrayList<ContentValues>();
        // Reads every insert the shadow resolver recorded in this test; any insert to another URI
        // fails the test here.
        for (InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            assertEquals(CheckinEventWrapper.CONTENT_URI, insert.getUri());
            events.add(insert.getContentValues());
        }
        return events;
    }

    /**
     * True as soon as one event's value for key equals value; an event lacking the key gives null
     * and never matches.
     */
    private static boolean has(List<ContentValues> events, String key, String value) {
        for (ContentValues event : events) {
            if (value.equals(event.getAsString(key))) {
                return true;
            }
        }
        return false;
    }
}
