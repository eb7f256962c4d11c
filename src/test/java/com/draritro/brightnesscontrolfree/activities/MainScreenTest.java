/*
 * Drives the main screen through the Robolectric activity controller. Covered are the label-sorted
 * app list, switching apps on and off, the profile cards, the permission and notification prompts,
 * the letter sidebar, the drawer, the rotating tip, the loading dialog and the rating prompt. Each
 * test resets statics first. Most tests then pop the first started activity with next, because on
 * start the screen opens a popup of its own. That is the permission popup without permissions or
 * the default profile editor with them, and it would otherwise be read as the result of the action
 * under test.
 */
package com.draritro.brightnesscontrolfree.activities;

import static com.draritro.brightnesscontrolfree.TestSupport.app;
import static com.draritro.brightnesscontrolfree.TestSupport.idle;
import static com.draritro.brightnesscontrolfree.TestSupport.installLauncherApp;
import static com.draritro.brightnesscontrolfree.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnesscontrolfree.BrightnessCheckService;
import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;
import com.draritro.brightnesscontrolfree.TestSupport;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.BrightnessConfig;
import models.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Runs 100 ms of looper time first so the list has laid out its rows.
     * findViewHolderForAdapterPosition returns null for a row that is not bound.
     */
    static View row(RecyclerView list, int position) {
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws the window a few times, so that the drawer's slide runs. */
    static void drawFrames(MainActivity activity) {
        // Forty frames at 20 ms each give 800 ms of looper time, drawing between steps so the
        // drawer's slide advances.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            idle(20);
            root.draw(new Canvas(bitmap));
        }
    }

    static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsLauncherAppsByLabel() throws Exception {
        installLauncherApp("com.example.zebra", "Zebra");
        installLauncherApp("com.example.apple", "Apple");
        installLauncherApp("com.example.mango", "Mango");
        MainActivity activity = startMain().get();
        List<String> labels = new ArrayList<>();
        for (AppInfo app : activity.allApps)
            labels.add(app.label);
        // The app itself is listed under the label "Brighty", so three installed apps plus itself
        // make four rows, sorted by label.
        assertEquals(Arrays.asList("Apple", "Brighty", "Mango", "Zebra"), labels);
        assertEquals(4, activity.recyclerViewAllApps.getAdapter().getItemCount());
    }

    @Test
    public void switchingAnAppOnSavesItsProfileAndOffRemovesIt() throws Exception {
        installLauncherApp("com.example.apple", "Apple");
        MainActivity activity = startMain().get();
        // Drops the popup opened at start, so the next pop returns the editor opened by the
        // switch.
        next(activity);
        View enable = row(activity.recyclerViewAllApps, 0).findViewById(R.id.chkEnable);
        enable.performClick();
        BrightnessConfig saved = BrightnessConfig.findConfigs(activity, "com.example.apple").get(0);
        Intent editor = next(activity);
        assertEquals(ConfigureBrightnessActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(saved.id, editor.getIntExtra("_id", -1));
        // Two cards show: the default profile and Apple's new one.
        assertEquals(2, activity.recyclerViewEnabledApps.getAdapter().getItemCount());

        // The same switch clicked again deletes the profile it saved.
        enable.performClick();
        assertTrue(BrightnessConfig.findConfigs(activity, "com.example.apple").isEmpty());
    }

    @Test
    public void tappingACardEditsItAndLongPressRemovesIt() throws Exception {
        MainActivity activity = startMain().get();
        next(activity);
        // At this point the default profile is the only one, so card 0 belongs to it.
        int id = BrightnessConfig.findConfigs(activity, "default").get(0).id;
        View card = row(activity.recyclerViewEnabledApps, 0);
        card.performClick();
        assertEquals(id, next(activity).getIntExtra("_id", -1));

        // A long press deletes the card's profile. With the default gone the store is empty and
        // the empty-list text is shown.
        card.performLongClick();
        assertTrue(BrightnessConfig.getAll(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.txtEmptyView.getVisibility());
    }

    @Test
    public void withoutPermissionsThePermissionPopupOpens() throws Exception {
        assertEquals(PermissionActivity.class.getName(), next(startMain().get()).getComponent().getClassName());
    }

    @Test
    public void withPermissionsTheTipOpensTheDefaultEditorAndTheSwitchRunsTheService() throws Exception {
        TestSupport.grantPermissions();
        MainActivity activity = startMain().get();
        Intent editor = next(activity);
        assertEquals(ConfigureBrightnessActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(BrightnessConfig.findConfigs(activity, "default").get(0).id, editor.getIntExtra("_id", -1));
        // With both permissions granted, the start also launches BrightnessCheckService.
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The app switch saves prefIsAppEnabled as false and stops the service.
        activity.chkAppEnable.performClick();
        assertFalse(BrightyApp.preferences.getBoolean("prefIsAppEnabled", true));
        assertEquals(BrightnessCheckService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationsOffShowsTheDialogThatOpensTheirSettings() throws Exception {
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = startMain().get();
        next(activity);
        // With notifications blocked, a dialog shows after the start popup. Its positive button
        // opens the app's notification settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next(activity).getAction());
    }

    @Test
    public void sideBarShowsAfterScrollingAndJumpsToTheTouchedLetter() throws Exception {
        // Labels run "App" to "Zpp", so each letter of the alphabet heads a row.
        for (char letter = 'A'; letter <= 'Z'; letter++)
            installLauncherApp("com.example.app" + letter, letter + "pp");
        MainActivity activity = startMain().get();
        idle(100);
        // Two scroll steps bring the letter sidebar into view.
        activity.recyclerViewAllApps.scrollBy(0, 100);
        activity.recyclerViewAllApps.scrollBy(0, 100);
        assertEquals(View.VISIBLE, activity.mSideBar.getVisibility());

        idle(500);
        // y is the middle of the 13th of 26 equal bands of the bar's height, and M is the 13th
        // letter. A lone ACTION_DOWN there is expected to scroll the list so that "Mpp" is the
        // first visible row.
        float y = activity.mSideBar.getHeight() * 12.5f / 26;
        long now = SystemClock.uptimeMillis();
        activity.mSideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle(100);
        assertEquals("Mpp", activity.allApps.get(activity.allAppsLayoutManager.findFirstVisibleItemPosition()).label);
    }

    @Test
    public void drawerOpensClosesAndItsItemsWork() throws Exception {
        MainActivity activity = startMain().get();
        next(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The menu image opens the drawer. Back then closes it instead of leaving the screen, with
        // drawFrames letting each slide finish.
        activity.findViewById(R.id.imgLeftDrawerMenu).performClick();
        drawFrames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(nav));
        activity.onBackPressed();
        drawFrames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(nav));

        nav.getMenu().performIdentifierAction(R.id.navFindMaxBrightness, 0);
        assertEquals(FindMaxBrightnessActivity.class.getName(), next(activity).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.navMoreApps, 0);
        assertEquals(BubbleAdActivity.class.getName(), next(activity).getComponent().getClassName());
        // The notification and dark theme items each switch their preference from false to true.
        nav.getMenu().performIdentifierAction(R.id.navShowNotification, 0);
        assertTrue(BrightyApp.preferences.getBoolean("prefIsShowNotification", false));
        nav.getMenu().performIdentifierAction(R.id.navDarkTheme, 0);
        assertTrue(BrightyApp.preferences.getBoolean("key_dark_theme", false));
    }

    @Test
    public void tipLabelRotatesOnlyWhileTheScreenIsShown() throws Exception {
        ActivityController<MainActivity> main = startMain();
        MainActivity activity = main.get();
        // After 9000 ms the second tip label shows "Long press to remove" fully opaque while the
        // first is hidden.
        idle(9000);
        assertEquals("Long press to remove", activity.txtContainerHeader2.getText().toString());
        assertEquals(1f, activity.txtContainerHeader2.getAlpha(), 0.01f);
        assertEquals(0f, activity.txtContainerHeader.getAlpha(), 0.01f);

        // While paused, 9000 ms leaves tipText unchanged; after resuming, the same time moves it
        // on to "Tap on app to edit".
        main.pause();
        idle(9000);
        assertEquals("Long press to remove", activity.tipText);
        main.resume();
        idle(9000);
        assertEquals("Tap on app to edit", activity.tipText);
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialog() {
        // An executor that drops every task means the app list never loads, so its progress dialog
        // stays up until the activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = main.get().loadAppsTask.progressDialog;
        assertTrue(loading.isShowing());
        main.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void ratingPromptOpensOnTheFourthStartOnly() throws Exception {
        // Preferences are never cleared inside this loop, so the start count builds up over five
        // starts. Every started activity is popped on each start, and the rating popup must appear
        // on the fourth start only.
        for (int start = 1; start <= 5; start++) {
            MainActivity activity = startMain().get();
            boolean rating = false;
            for (Intent intent; (intent = next(activity)) != null; )
                rating |= RatingPopupActivity.class.getName().equals(intent.getComponent().getClassName());
            assertEquals("start " + start, start == 4, rating);
        }
    }
}
