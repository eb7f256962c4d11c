/*
 * Maps profile rows of the provider's apps table to plain objects and back. Every read goes
 * through query, which orders rows by _id and copies each column into a new BrightnessConfig. save
 * writes a whole profile as a new row, while update writes only the columns placed in a
 * ContentValues, as the seek bar listener does for _brightness. All calls go through the
 * ContentResolver, so each write also notifies observers of the table uri.
 */
package data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draritro.brightnesscontrolfree.data.DBAppsContentProvider;

import java.util.ArrayList;

/**
 * One brightness profile: the level and mode (1 = automatic) applied while its package is in
 * front. Rows live in {@link DBAppsContentProvider}.
 */
public class BrightnessConfig {
    /**
     * Taken from _id; it is -1 after a failed save, because the provider then returns a uri ending
     * in -1.
     */
    public int id;
    public String packageName;
    public String appName;
    public String profileName;
    public int brightness;
    /**
     * Stored in the _isautobrightness column.
     */
    public int mode;
    public String extra;

    /**
     * Inserts the profile as a new row and sets its id.
     */
    public static void save(BrightnessConfig config, Context context) {
        ContentValues values = new ContentValues();
        values.put("_packagename", config.packageName);
        values.put("_appname", config.appName);
        values.put("_profilename", config.profileName);
        values.put("_brightness", config.brightness);
        values.put("_isautobrightness", config.mode);
        values.put("_extra", config.extra);
        // The id is read back from the last segment of the uri the provider returns.
        config.id = (int) ContentUris.parseId(
                context.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values));
    }

    public static ArrayList<BrightnessConfig> findConfigs(Context context, String packageName) {
        // A plain SQL equals, so the package must match the stored text exactly, case included,
        // unlike the case-insensitive check in AllAppsAdapter.
        return query(context, "_packagename=?", new String[]{packageName});
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    public static BrightnessConfig getConfig(Context context, int id) {
        ArrayList<BrightnessConfig> configs = query(context, "_id=?", new String[]{String.valueOf(id)});
        // _id is the primary key, so at most one row comes back.
        return configs.isEmpty() ? null : configs.get(0);
    }

    public static ArrayList<BrightnessConfig> getAll(Context context) {
        return query(context, null, null);
    }

    /**
     * Writes the given columns of the row with this id.
     */
    public static void update(ContentValues values, int id, Context context) {
        // When no row has this id, nothing changes, and the returned row count is ignored.
        context.getContentResolver().update(DBAppsContentProvider.CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(id)});
    }

    public static ArrayList<BrightnessConfig> query(Context context, String selection, String[] selectionArgs) {
        ArrayList<BrightnessConfig> configs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(DBAppsContentProvider.CONTENT_URI, null,
                selection, selectionArgs, "_id");
        // A null cursor yields an empty list rather than an error.
        if (cursor == null)
            return configs;
        try {
            while (cursor.moveToNext()) {
                BrightnessConfig config = new BrightnessConfig();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // and the finally block still closes the cursor.
                config.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                config.packageName = cursor.getString(cursor.getColumnIndexOrThrow("_packagename"));
                config.appName = cursor.getString(cursor.getColumnIndexOrThrow("_appname"));
                config.profileName = cursor.getString(cursor.getColumnIndexOrThrow("_profilename"));
                config.brightness = cursor.getInt(cursor.getColumnIndexOrThrow("_brightness"));
                config.mode = cursor.getInt(cursor.getColumnIndexOrThrow("_isautobrightness"));
                config.extra = cursor.getString(cursor.getColumnIndexOrThrow("_extra"));
                configs.add(config);
            }
        } finally {
            cursor.close();
        }
        return configs;
    }
}
