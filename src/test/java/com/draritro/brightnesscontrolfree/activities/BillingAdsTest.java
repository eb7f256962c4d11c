/*
 * Covers the ad and purchase paths of the main screen. These are the UnityAds start with its
 * interstitial placement and wait dialog, the billing client and its setup listener, and the
 * purchase listener results that set or clear the "isappunlocked" preference. Ad state is read
 * from the static UnityAds fields that TestSupport.reset clears. The acknowledge step is checked
 * only through the "BillingClient" log.
 */
package com.draritro.brightnesscontrolfree.activities;

import static com.draritro.brightnesscontrolfree.TestSupport.idle;
import static com.draritro.brightnesscontrolfree.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.android.billingclient.api.d_2;
import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;
import com.draritro.brightnesscontrolfree.TestSupport;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import listeners.BillingSetupListener;

@RunWith(RobolectricTestRunner.class)
public class BillingAdsTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static boolean unlocked() {
        return BrightyApp.preferences.getBoolean("isappunlocked", false);
    }

    /**
     * The tests below show how the results come out. Code 0 with purchaseState 1 unlocks the app.
     * Code 1 leaves it locked, code 7 unlocks even with an empty JSON purchase, and code 0 with
     * purchaseState 4 locks it again.
     */
    static void purchase(MainActivity activity, int code, String json) throws Exception {
        activity.purchasesUpdatedListener.a(new c(code, ""), Collections.singletonList(new Purchase(json)));
    }

    @Test
    public void interstitialShowsAfterTheWaitAndRemovingAProfileLoadsAnother() throws Exception {
        TestSupport.installLauncherApp("com.example.apple", "Apple");
        MainActivity activity = startMain().get();
        assertTrue(UnityAds.initialized);
        // On start a wait dialog shows while the interstitial placement is loaded. Once 3090 ms
        // have passed the dialog is gone and the loaded placement set is empty.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(UnityAds.loadedPlacements.contains("Android_Interstitial"));

        idle(3090);
        assertFalse(wait.isShowing());
        assertTrue(UnityAds.loadedPlacements.isEmpty());

        // The first click switches on Apple's profile and the second removes it. The removal loads
        // the interstitial placement again.
        activity.recyclerViewAllApps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chkEnable).performClick();
        activity.recyclerViewAllApps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chkEnable).performClick();
        assertTrue(UnityAds.loadedPlacements.contains("Android_Interstitial"));
    }

    @Test
    public void billingEndsUnavailableAndUnlockStaysLocked() throws Exception {
        MainActivity activity = startMain().get();
        assertEquals(0, activity.billingClient.c);
        assertNull(activity.skuDetailsList);
        // skuDetailsList stays null after start and is filled only when the setup listener is
        // called by hand with d_2.k.
        new BillingSetupListener(activity).a(d_2.k);
        assertNotNull(activity.skuDetailsList);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Choosing Unlock without a completed purchase leaves the unlock flag false.
        nav.getMenu().performIdentifierAction(R.id.navUnlock, 0);
        assertFalse(unlocked());
    }

    @Test
    public void purchaseUnlocksShowsTheRestartDialogAndAcknowledges() throws Exception {
        MainActivity activity = startMain().get();
        purchase(activity, 0, "{\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"token\"}");
        assertTrue(unlocked());
        // The purchase is unacknowledged, so a BillingClient log line beginning "operation 3
        // failed, reason 2" is expected.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.startsWith("operation 3 failed, reason 2")));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Earlier popups may have been recorded first, so starts are popped until the restart of
        // MainActivity is found.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        while (restart != null && !restart.getComponent().getClassName().equals(MainActivity.class.getName()))
            restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue(activity.isFinishing());

        // reset clears only statics, so the unlock flag saved in preferences carries over. The new
        // screen hides the Unlock item and never initializes UnityAds.
        TestSupport.reset();
        MainActivity next = startMain().get();
        assertFalse(((NavigationView) next.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navUnlock).isVisible());
        assertFalse(UnityAds.initialized);
    }

    @Test
    public void cancelledOwnedAndPendingPurchases() throws Exception {
        MainActivity activity = startMain().get();
        purchase(activity, 1, "{}");
        assertFalse(unlocked());
        purchase(activity, 7, "{}");
        assertTrue(unlocked());
        purchase(activity, 0, "{\"purchaseState\":4}");
        assertFalse(unlocked());
    }
}
