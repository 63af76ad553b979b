package com.example.baselib.utils.phone.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/**
 * Stands for a read-only system provider (contacts, call log, SMS): one in-memory SQLite table
 * whatever the Uri's path, except that a numeric path segment selects the row with that _id.
 */
public class TableProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static TableProvider register(String authority, String columns) {
        TableProvider provider = Robolectric.buildContentProvider(TableProvider.class).create(authority).get();
        provider.db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, " + columns + ")");
        return provider;
    }

    /** Adds a row: columns "a, b", then one value each. */
    public void add(String columns, Object... values) {
        String marks = TextUtils.join(",", java.util.Collections.nCopies(values.length, "?"));
        db.execSQL("INSERT INTO t (" + columns + ") VALUES (" + marks + ")", values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        for (String segment : uri.getPathSegments()) {
            if (TextUtils.isDigitsOnly(segment)) {
                selection = "_id=" + segment;
                args = null;
            }
        }
        return db.query("t", projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
