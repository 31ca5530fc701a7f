package com.motorola.blur.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Stand-in for the device's check-in (usage report) service client, which is not available
 * outside the device. An event is published as one row, inserted into CONTENT_URI through the
 * given resolver: its group, name and version, and each value under its own key.
 */
public class CheckinEventWrapper {

    public static final Uri CONTENT_URI = Uri.parse("content://com.motorola.blur.checkin/events");

    private final ContentValues values = new ContentValues();

    public CheckinEventWrapper(String group, String name, String version) {
        values.put("group", group);
        values.put("name", name);
        values.put("version", version);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public void publish(ContentResolver resolver) {
        resolver.insert(CONTENT_URI, values);
    }
}
