/*
 * Base for providers that serve files and keep no table: the four row operations do nothing and
 * report no cursor, no Uri and zero rows changed. Subclasses call getOfferEnabled to decide
 * whether to serve. It reads the injected setting afresh on each call.
 */
package com.motorola.services.apps.driveactivator.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;

/**
 * Base of the providers that serve files only: query, insert, update and delete do nothing.
 */
public abstract class NonDBProvider extends ContentProvider {

    /**
     * Injected by the subclasses' own onCreate; read on each call, so that a value written later
     * (a claim, a sync) takes effect.
     */
    @Inject
    @Named(AppSettingKeys.DRIVE_OFFER_ENABLED)
    private Provider<String> offerEnabled;

    @Override
    public boolean onCreate() {
        // Returns true without injecting; offerEnabled stays null until a subclass's onCreate
        // injects it, so getOfferEnabled must not run before that.
        return true;
    }

    protected boolean getOfferEnabled() {
        // Boolean.valueOf gives true only for "true" in any letter case; null, "false" or any
        // other text gives false.
        return Boolean.valueOf(offerEnabled.get());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
