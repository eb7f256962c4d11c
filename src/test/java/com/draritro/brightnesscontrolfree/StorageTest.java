/*
 * Checks the profile store behind BrightnessConfig and DBAppsContentProvider. It covers the
 * default profile written at app start, and a save, find, update and delete round trip for one
 * package. Application.onCreate runs before each Robolectric test, so the default profile already
 * exists when a test begins.
 */
package com.draritro.brightnesscontrolfree;

import static com.draritro.brightnesscontrolfree.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.draritro.brightnesscontrolfree.data.DBAppsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import data.BrightnessConfig;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void firstStartSavesTheDefaultProfileOnce() {
        ArrayList<BrightnessConfig> defaults = BrightnessConfig.findConfigs(app(), "default");
        assertEquals(1, defaults.size());
        assertEquals(1, defaults.get(0).mode);
        assertEquals(200, defaults.get(0).brightness);

        // Running onCreate a second time must not add another default, so the total stays at one
        // profile.
        app().onCreate();
        assertEquals(1, BrightnessConfig.getAll(app()).size());
    }

    @Test
    public void profileIsSavedFoundUpdatedAndDeleted() {
        BrightnessConfig config = new BrightnessConfig();
        // Only the package and level are set. save fills config.id, which the update, lookup and
        // delete below rely on.
        config.packageName = "com.example.maps";
        config.brightness = 90;
        BrightnessConfig.save(config, app());

        assertEquals(90, BrightnessConfig.findConfigs(app(), "com.example.maps").get(0).brightness);
        ContentValues values = new ContentValues();
        // The update uses the stored column names; _isautobrightness is read back as the mode
        // field.
        values.put("_brightness", 150);
        values.put("_isautobrightness", 1);
        BrightnessConfig.update(values, config.id, app());
        BrightnessConfig stored = BrightnessConfig.getConfig(app(), config.id);
        assertEquals(150, stored.brightness);
        assertEquals(1, stored.mode);

        // Deletes through the content resolver with an _id selection, bypassing BrightnessConfig.
        // Both lookups must then find nothing.
        app().getContentResolver().delete(DBAppsContentProvider.CONTENT_URI, "_id" + "=" + config.id, null);
        assertNull(BrightnessConfig.getConfig(app(), config.id));
        assertEquals(0, BrightnessConfig.findConfigs(app(), "com.example.maps").size());
    }

    @Test
    public void unknownIdHasNoProfile() {
        // No test saves id 999, and getConfig returns null for it rather than throwing.
        assertNull(BrightnessConfig.getConfig(app(), 999));
    }
}
