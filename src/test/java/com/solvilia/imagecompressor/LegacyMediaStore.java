package com.solvilia.imagecompressor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The host's media store as an app with legacy external storage (targetSdk 29 and
 * requestLegacyExternalStorage) sees it: it takes the rows with a _data path that the screens
 * insert for each output file. Robolectric's own fake refuses _data as under scoped storage.
 */
public class LegacyMediaStore extends ContentProvider {

    private long rows;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, ++rows);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
