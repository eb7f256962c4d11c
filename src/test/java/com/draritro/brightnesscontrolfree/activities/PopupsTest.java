/*
 * Robolectric tests for the app's popup activities: the brightness-profile editor, the
 * max-brightness finder, the permission popup, the rating popup, the house ad and the screen
 * refresh. Each test opens its activity through open, drives it by clicking views or calling
 * listeners, then checks stored preferences, saved BrightnessConfig rows, queued start intents and
 * whether the activity is finishing. State is shared through BrightyApp.preferences and the
 * configs saved against app(). Where a popup animates its hide, the test calls idle before
 * checking that it finishes; clickBelowLollipop checks the case with no animation.
 */
package com.draritro.brightnesscontrolfree.activities;

import static com.draritro.brightnesscontrolfree.TestSupport.app;
import static com.draritro.brightnesscontrolfree.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;
import com.draritro.brightnesscontrolfree.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import data.BrightnessConfig;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the target, so callers pass an Intent with only extras; setup() takes
        // the activity through create, start and resume and makes it visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    static BrightnessConfig saveProfile(String packageName) {
        BrightnessConfig config = new BrightnessConfig();
        config.packageName = packageName;
        config.brightness = 200;
        // The caller passes the saved config's id as the editor's "_id" extra, so the editor opens
        // this existing row.
        BrightnessConfig.save(config, app());
        return config;
    }

    /** Clicks a view as on a device below Lollipop, where the popups have no hide animation. */
    static void clickBelowLollipop(Activity activity, int id) {
        int sdk = Build.VERSION.SDK_INT;
        // The level is swapped through reflection, and finally restores it even when the click
        // throws, so later tests see the real SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            activity.findViewById(id).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // There is no idle before this check, so the popup must finish at once when no hide
        // animation runs.
        assertTrue(activity.isFinishing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editorWritesLevelAndAutoModeThenSaveCloses() {
        // The maximum is stored before the editor opens because the editor reads it as the seek
        // bar's max, which becomes 180 instead of a default.
        BrightyApp.preferences.edit().putInt("key_brightness_max", 180).commit();
        BrightnessConfig config = saveProfile("com.example.maps");
        ConfigureBrightnessActivity editor = open(ConfigureBrightnessActivity.class, new Intent().putExtra("_id", config.id));
        assertEquals(180, editor.brightnessSeekBar.getMax());
        assertEquals("com.example.maps", text(editor, R.id.txtAppName));

        // Moving the slider writes through at once: the preview reads "120" and the stored row
        // holds 120 without any save click.
        editor.brightnessSeekBar.setCurrentValue(120);
        assertEquals("120", text(editor, R.id.txtBrightnessLevelPreview));
        assertEquals(120, BrightnessConfig.getConfig(app(), config.id).brightness);

        // Turning auto mode on hides the slider and stores mode 1 in the same row.
        editor.autoBrightnessSwitch.performClick();
        assertEquals(View.GONE, editor.seekbarContainer.getVisibility());
        assertEquals(1, BrightnessConfig.getConfig(app(), config.id).mode);

        editor.findViewById(R.id.viewSave).performClick();
        // This lets the hide animation run out before isFinishing is checked.
        idle(500);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorOfTheDefaultProfileMarksTheTipShown() {
        // This relies on a profile named "default" already existing, and takes the first match.
        int id = BrightnessConfig.findConfigs(app(), "default").get(0).id;
        ConfigureBrightnessActivity editor = open(ConfigureBrightnessActivity.class, new Intent().putExtra("_id", id));
        assertEquals("Default Brightness Setting", text(editor, R.id.txtAppName));
        assertEquals(View.VISIBLE, editor.detailText.getVisibility());
        assertTrue(editor.autoBrightnessSwitch.isChecked());
        assertTrue(BrightyApp.preferences.getBoolean("tipShown", false));
    }

    @Test
    public void editorWithoutExtrasFillsNothing() {
        ConfigureBrightnessActivity editor = open(ConfigureBrightnessActivity.class, new Intent());
        // With no "_id" extra, the editor has no profile and currentBrightness stays -1. The auto
        // switch still hides the slider, and Save still closes the popup.
        assertNull(editor.setting);
        assertEquals("", text(editor, R.id.txtAppName));
        assertEquals(-1, editor.currentBrightness);
        editor.autoBrightnessSwitch.performClick();
        assertEquals(View.GONE, editor.seekbarContainer.getVisibility());
        clickBelowLollipop(editor, R.id.viewSave);
    }

    @Test
    public void findMaxBrightnessGetsAndSavesTheSystemLevel() {
        // The system level is set to 230 before the popup opens. Get reads it into the preview,
        // and Save stores it. The read falls back to 255, so 230 proves the write happened.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 230);
        FindMaxBrightnessActivity popup = open(FindMaxBrightnessActivity.class, new Intent());
        popup.findViewById(R.id.txtGet).performClick();
        assertEquals("Current Max Value: 230", text(popup, R.id.txtBrightnessLevelPreview));
        popup.findViewById(R.id.txtSave).performClick();
        assertEquals(230, BrightyApp.preferences.getInt("key_brightness_max", 255));
        idle(500);
        assertTrue(popup.isFinishing());

        // A second popup checks that Cancel closes it at once when no animation runs.
        clickBelowLollipop(open(FindMaxBrightnessActivity.class, new Intent()), R.id.viewCancel);
    }

    @Test
    public void permissionPopupShowsMissingRowsOpensTheirScreensAndClosesWhenAllHeld() {
        TestSupport.setUsageAccess(AppOpsManager.MODE_ERRORED);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity popup = controller.get();
        assertEquals(View.VISIBLE, popup.usageRow.getVisibility());
        assertEquals(View.VISIBLE, popup.overlayRow.getVisibility());
        assertEquals(View.GONE, popup.settingRow.getVisibility());

        popup.usageRow.performClick();
        // Each click queues one started intent, and getNextStartedActivity takes them in order, so
        // each check reads the intent from the click just before it.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());
        popup.overlaySwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(popup).getNextStartedActivity().getAction());
        popup.settingSwitch.performClick();
        Intent settings = shadowOf(popup).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        TestSupport.grantPermissions();
        // After the permissions are granted, pausing and resuming makes the popup check again.
        // With nothing missing, it finishes.
        controller.pause().resume();
        idle(500);
        assertTrue(popup.isFinishing());
    }

    static RatingPopupActivity rate(float stars, boolean fromUser) {
        RatingPopupActivity popup = open(RatingPopupActivity.class, new Intent());
        RatingBar bar = popup.findViewById(R.id.ratingbar);
        // The listener is called directly so the test can choose fromUser; setting the rating
        // through the bar would always report it as not from the user.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, fromUser);
        // Every rating, whatever the stars or the source, marks the prompt as clicked and closes
        // the popup.
        assertTrue(BrightyApp.preferences.getBoolean("isRateclicked", false));
        assertTrue(popup.isFinishing());
        return popup;
    }

    @Test
    public void ratingOfThreeStarsOrMoreByTheUserOpensTheStorePage() {
        // For a user rating of 4 stars, launch_count goes from 5 to 0 and the store page for this
        // package opens.
        BrightyApp.preferences.edit().putLong("launch_count", 5).commit();
        Intent store = shadowOf(rate(4, true)).getNextStartedActivity();
        assertEquals(0, BrightyApp.preferences.getLong("launch_count", -1));
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());

        // A low rating from the user, or a high rating not from the user, starts nothing.
        assertNull(shadowOf(rate(2, true)).getNextStartedActivity());
        assertNull(shadowOf(rate(5, false)).getNextStartedActivity());

        RatingPopupActivity closed = open(RatingPopupActivity.class, new Intent());
        closed.findViewById(R.id.txtClose).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void houseAdOpensItsStorePageAndCloses() {
        BubbleAdActivity ad = open(BubbleAdActivity.class, new Intent());
        // adIndex picks the shown entry in both titles and packageNames, so the expected page is
        // built from the same index.
        assertEquals(ad.titles[ad.adIndex], text(ad, R.id.txtAdTitle));
        String page = "market://details?id=" + ad.packageNames[ad.adIndex];
        ad.findViewById(R.id.imgAppIconAd).performClick();
        assertEquals(page, shadowOf(ad).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.imgDownloadNowAd).performClick();
        assertEquals(page, shadowOf(ad).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.txtClose).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void refreshScreenSetsTheSystemLevelThenFinishes() throws InterruptedException {
        RefreshScreenActivity dark = open(RefreshScreenActivity.class, new Intent());
        assertEquals(0f, dark.getWindow().getAttributes().screenBrightness, 0.001f);

        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        RefreshScreenActivity refresh = open(RefreshScreenActivity.class, new Intent());
        // A system level of 51 gives a window brightness of 51 / 255 = 0.2.
        assertEquals(0.2f, refresh.getWindow().getAttributes().screenBrightness, 0.001f);
        // The finish is checked only after 100 ms of real time has passed and the looper has idled
        // briefly.
        Thread.sleep(100);
        idle(10);
        assertTrue(refresh.isFinishing());
    }
}
