/*
 * Serves MediaStore's images URI from an in-memory SQLite table so that the screenshot observer
 * has rows to read. query answers any URI from the one table, and insert notifies on the new row's
 * URI, which an observer registered for descendants of the base URI receives. The other operations
 * change nothing.
 */
package com.u8.sdk.plugin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** MediaStore's images for the tests: one in-memory table that notifies observers on insert. */
public class TestMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        // The column names are the values of MediaStore's DISPLAY_NAME, DATA and DATE_ADDED
        // constants, so callers can use those constants as keys.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored; projection, selection and sort order pass straight to SQLite.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 on failure, and that id is appended to the
        // caller's URI.
        Uri row = ContentUris.withAppendedId(uri, db.insert("images", null, values));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
