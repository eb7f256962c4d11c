/*
 * Content provider backed by a single SQLite table, apps, in brightnessapps.db. The uri passed to
 * query, insert, update and delete never selects a table or row: each call works on apps with the
 * given selection, and the uri is only echoed to observers through notifyChange after each write.
 * onCreate only builds the helper; the file and table are created on the first getReadableDatabase
 * or getWritableDatabase call.
 */
package com.draritro.brightnesscontrolfree.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the brightness profiles in one SQLite table.
 */
public class DBAppsContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.draritro.brightnesscontrolfree.provider";
    public static final String TABLE = "apps";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    public SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade, so raising the version would run no migration.
        dbHelper = new SQLiteOpenHelper(getContext(), "brightnessapps.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "_packagename TEXT, _appname TEXT, _profilename TEXT, "
                        + "_brightness INTEGER, _isautobrightness INTEGER, _extra TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor is returned open, and callers must close it, as BrightnessConfig.query does.
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same directory MIME type for any uri, including single-row ones.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert still returns a uri, one
        // that ends in -1.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    public void notifyChange(Uri uri) {
        Context context = getContext();
        // With a null observer, every observer registered for this uri is notified.
        context.getContentResolver().notifyChange(uri, null);
    }
}
