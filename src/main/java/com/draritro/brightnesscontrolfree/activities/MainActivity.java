/*
 * Main screen of the brightness app: it lists installed launcher apps, shows a horizontal strip of
 * saved BrightnessConfig entries, and starts or stops BrightnessCheckService from a master switch.
 * onCreate builds the views, starts LoadAppsTask to fill the full list off the main thread, counts
 * launches for a rating prompt, connects the billing client and, while the app is locked,
 * initializes Unity Ads. onResume reloads the configs and sends the user to PermissionActivity
 * until all three permissions are granted. The isappunlocked preference decides whether ads load
 * and whether the unlock item shows.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.c0_2;
import androidx.appcompat.widget.m_2;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draritro.brightnesscontrolfree.BrightnessCheckService;
import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;
import com.draritro.brightnesscontrolfree.data.DBAppsContentProvider;
import com.draritro.brightnesscontrolfree.widgets.WaveSideBarView;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import h1.o_2;
import h1.q_2;
import h1.r_2;

import listeners.BillingSetupListener;
import listeners.RestartDialogListener;
import listeners.SideBarLetterListener;

import adapters.AllAppsAdapter;
import adapters.EnabledAppsAdapter;

import models.AppInfo;

import app.startup.AppInitializer;

import data.BrightnessConfig;

import utils.AppLabelHelper;
import utils.PermissionChecker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, IUnityAdsInitializationListener, NavigationView.OnNavigationItemSelectedListener {
    public TextView txtEmptyView;
    public RecyclerView recyclerViewAllApps;
    public RecyclerView recyclerViewEnabledApps;
    /**
     * Replaced by LoadAppsTask and by long clicks; CardClickListener also removes entries from its
     * enabledApps list directly.
     */
    public AllAppsAdapter allAppsAdapter;
    public SwitchCompat chkAppEnable;
    /**
     * Incremented on each chkEnable click in CardClickListener; the unchecking path sets it to -2
     * when it loads an ad.
     */
    public int clickCount = 0;
    public FrameLayout viewContainerHeader;
    public TextView txtContainerHeader;
    public TextView txtContainerHeader2;
    public WaveSideBarView mSideBar;
    public LinearLayoutManager enabledAppsLayoutManager;
    public LinearLayoutManager allAppsLayoutManager;
    /**
     * Length of each tip-label cross-fade, read from resources in onCreate.
     */
    public long labelsAnimationDuration;
    /**
     * X position the outgoing tip label slides to; the second label also rests here, transparent,
     * after onCreate.
     */
    public int cardWidth;
    /**
     * These three values go to UnityAds.initialize, load and show; the same placement id is used
     * by onInitializationComplete, the chkEnable path and AdShowRunnable.
     */
    public final String gameId = "UNITY_GAME_ID";
    public final Boolean testMode = false;
    public final String myPlacementId = "Android_Interstitial";

    /**
     * Built with this activity so AdLoadListener can show its dialog on it, and AdShowRunnable can
     * read myPlacementId and showListener back through it.
     */
    public final AdLoadListener loadListener = new AdLoadListener(this);
    public final AdShowListener showListener = new AdShowListener();

    /**
     * Only the first entry is offered by the navUnlock item; when the list is null or empty,
     * launchBillingFlow gets null.
     */
    public List<SkuDetails> skuDetailsList = null;

    public final h1.g_2 purchasesUpdatedListener = new h1.g_2() {
        @Override
        public void a(com.android.billingclient.api.c billingtresult, List<Purchase> purchases) {

            // On OK the unlocked dialog, which stores isappunlocked true, comes before the
            // purchases are handled. A later handlePurchase can therefore overwrite the flag: a
            // purchase whose purchaseState is 4 leaves it false.
            if (billingtresult.a == BillingClient.BillingResponseCode.OK &&
                    purchases != null) {
                showUnlockedDialog(MainActivity.this);
                for (Purchase purchase : purchases) {
                    handlePurchase(MainActivity.this, purchase);
                }
            } else if (billingtresult.a == BillingClient.BillingResponseCode.USER_CANCELED) {

                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                // An already-owned item counts as an unlock; every other code falls through with
                // no effect.
                if (billingtresult.a == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    showUnlockedDialog(MainActivity.this);
                }
            }
        }
    };

    @Override
    public void onInitializationComplete() {
        // Reached only after UnityAds.initialize in onCreate, which runs only while the app is
        // locked. The load result goes to AdLoadListener, which shows the ad.
        UnityAds.load(myPlacementId, loadListener);
    }

    /**
     * Failure is ignored here; the chkEnable path still calls UnityAds.load later without checking
     * it.
     */
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

    }

    public final Handler labelRotationHandler = new Handler();
    /**
     * Milliseconds between tip changes, used for both the first post and each repost in
     * scheduleTipRotation.
     */
    public final int labelRotationDelay = 8000;
    /**
     * Tip currently on screen; each rotation tick flips it between the two strings.
     */
    public String tipText = "Tap on app to edit";
    /**
     * Resting X of the visible tip label; the incoming label slides from 0 to here.
     */
    public int leftOffset;

    /**
     * Scroll distance collected by SideBarScrollListener toward the next show or hide; reset to 0
     * on each toggle.
     */
    public int scrollOffset = 0;
    public boolean sideBarHidden = true;
    @Override
    public void onBackPressed() {

        // When nav_view is absent, drawerOpen stays false and the press goes straight to the
        // default handling.
        View drawerView = findViewById(R.id.nav_view);
        boolean drawerOpen = false;
        if (drawerView != null) {
            drawerOpen = drawerLayout.isDrawerOpen(drawerView);
        }
        if (drawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    public DrawerLayout drawerLayout;
    @Override
    public void onClick(View view) {
        // Both views register this activity as their click listener in onCreate; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.imgLeftDrawerMenu:
                DrawerLayout drawer = drawerLayout;
                View drawerView = findViewById(R.id.nav_view);
                if (drawerView != null) {
                    drawer.openDrawer(drawerView);
                } else {
                    // Opening the drawer needs nav_view in the layout; without it this click
                    // throws.
                    throw new IllegalArgumentException("No drawer view found with gravity LEFT");
                }
                break;
            case R.id.chkAppEnable:
                // The pref must be written first, because updateBackgroundService reads
                // prefIsAppEnabled back to choose between start and stop.
                BrightyApp.preferences.edit().putBoolean("prefIsAppEnabled", chkAppEnable.isChecked()).commit();
                updateBackgroundService();
                break;
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navUnlock:
                // Only the first SkuDetails is used; with none loaded, null is passed.
                billingClient.launchBillingFlow(this, skuDetailsList == null || skuDetailsList.isEmpty() ? null : skuDetailsList.get(0));
                break;
            case R.id.navFindMaxBrightness:
                startActivity(new Intent(this, FindMaxBrightnessActivity.class));
                break;
            case R.id.navMoreApps:
                startActivity(new Intent(this, BubbleAdActivity.class));
                break;
            case R.id.navDarkTheme:
                // Stores the opposite of the current check, then recreate reruns onCreate, which
                // sets DarkTheme before super.onCreate and restores this item's check from the
                // pref.
                BrightyApp.preferences.edit().putBoolean("key_dark_theme", !item.isChecked()).commit();
                recreate();
                break;
            case R.id.navShowNotification:
                // This item flips its own check and saves the new state; onCreate restores the
                // check from the same pref.
                item.setChecked(!item.isChecked());
                BrightyApp.preferences.edit().putBoolean("prefIsShowNotification", item.isChecked()).commit();
                break;
        }
        // Every item, known or not, closes the drawer and is reported as handled.
        drawerLayout.closeDrawers();
        return true;
    }

    public com.android.billingclient.api.a_2 billingClient = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        if (BrightyApp.preferences.getBoolean("key_dark_theme", false)) {
            setTheme(R.style.DarkTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Unlocked users no longer see the purchase item.
        boolean isAppUnlocked = BrightyApp.preferences.getBoolean("isappunlocked", false);
        if (isAppUnlocked) {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.navUnlock).setVisible(false);
        }
        // Both toggle items reflect their saved prefs, which default to false.
        navigationView.getMenu().findItem(R.id.navDarkTheme).setChecked(BrightyApp.preferences.getBoolean("key_dark_theme", false));
        navigationView.getMenu().findItem(R.id.navShowNotification).setChecked(BrightyApp.preferences.getBoolean("prefIsShowNotification", false));

        viewContainerHeader = findViewById(R.id.viewContainerHeader);
        // Stays hidden until reloadApps finds at least one config.
        viewContainerHeader.setVisibility(View.GONE);
        labelsAnimationDuration = getResources().getInteger(R.integer.labels_animation_duration);
        leftOffset = getResources().getDimensionPixelSize(R.dimen.left_offset);
        cardWidth = getResources().getDimensionPixelSize(R.dimen.card_width);
        txtContainerHeader = findViewById(R.id.txtContainerHeader);
        txtContainerHeader2 = findViewById(R.id.txtContainerHeader2);
        // The two tip labels start apart: the first is visible at leftOffset and the second is
        // transparent at cardWidth, ready for scheduleTipRotation to swap them.
        txtContainerHeader.setX(leftOffset);
        txtContainerHeader2.setX(cardWidth);
        txtContainerHeader2.setAlpha(0);

        mSideBar = findViewById(R.id.side_view);

        ImageView imgCloseDrawer = findViewById(R.id.imgLeftDrawerMenu);

        imgCloseDrawer.setOnClickListener(this);

        chkAppEnable = findViewById(R.id.chkAppEnable);

        chkAppEnable.setOnClickListener(this);
        // Defaults to true, the same default updateBackgroundService reads, so the service counts
        // as enabled before the user touches the switch.
        chkAppEnable.setChecked(BrightyApp.preferences.getBoolean("prefIsAppEnabled", true));

        txtEmptyView = findViewById(R.id.txtEmptyView);
        txtEmptyView.setVisibility(View.VISIBLE);
        recyclerViewEnabledApps = findViewById(R.id.recyclerViewEnabledApps);
        enabledAppsLayoutManager = new LinearLayoutManager(this);

        enabledAppsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewEnabledApps.setLayoutManager(enabledAppsLayoutManager);

        recyclerViewAllApps = findViewById(R.id.recyclerViewAllApps);
        allAppsLayoutManager = new LinearLayoutManager(this);
        allAppsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewAllApps.setLayoutManager(allAppsLayoutManager);

        // Starts GONE with sideBarHidden true; SideBarScrollListener shows it after enough
        // downward scrolling.
        mSideBar.setVisibility(View.GONE);
        mSideBar.setOnTouchLetterChangeListener(new SideBarLetterListener(this));
        recyclerViewAllApps.addOnScrollListener(new MainActivityHelper(this));

        // On a fresh instance enabledApps is still null here, so this call only clears callbacks;
        // the rotation actually starts when onResume calls reloadApps.
        scheduleTipRotation();
        enabledApps = BrightnessConfig.getAll(this);
        // Kept in a field so onDestroy can reach its dialog; the "" argument is never read by
        // doInBackground.
        loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute("");

        AppInitializer.initialize(getApplicationContext());


        // Rating cycle while the user has not rated: stored counts 0, 1 and 2 are incremented; a
        // count of 3 is stored as 4 and opens RatingPopupActivity; a count of 4 resets to 0. The
        // prompt therefore appears on one onCreate out of every five.
        if (BrightyApp.preferences.getBoolean("isRateclicked", false) == false) {
            int Count = BrightyApp.preferences.getInt("countofratingask", 0);

            if (Count >= 4) {
                BrightyApp.preferences.edit().putInt("countofratingask", 0).commit();
            } else {
                BrightyApp.preferences.edit().putInt("countofratingask", Count + 1).commit();
                if (Count == 3) {
                    if (BrightyApp.preferences.getBoolean("isRateclicked", false) == false) {
                        Intent intent = new Intent(MainActivity.this,
                                RatingPopupActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

            }


        }

        // Passed into the billing client so purchase results reach purchasesUpdatedListener.
        h1.g_2 purchaseUpdateListener = this.purchasesUpdatedListener;
        if (purchaseUpdateListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.billingClient = new com.android.billingclient.api.a_2(this, purchaseUpdateListener);
        BillingSetupListener setupListener = new BillingSetupListener(this);
        com.android.billingclient.api.a_2 client = this.billingClient;
        // Connect the billing client to the Play Store billing service
        connect:
        {
            // The labeled block lets a successful bindService break out and skip the failure
            // reporting at its end; every other path ends by passing a result to setupListener.
            // When client.o() is true, d_2.k is reported at once and nothing is bound.
            if (client.o()) {
                u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.h.f(a0.b_2.L(6));
                setupListener.a(com.android.billingclient.api.d_2.k);
            } else if (client.c == 1) {
                u_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                m_2 logger = client.h;
                com.android.billingclient.api.c billingResult = com.android.billingclient.api.d_2.d;
                logger.e(a0.b_2.K(37, 6, billingResult));
                setupListener.a(billingResult);
            } else if (client.c == 3) {
                u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                m_2 logger = client.h;
                com.android.billingclient.api.c billingResult = com.android.billingclient.api.d_2.l;
                logger.e(a0.b_2.K(38, 6, billingResult));
                setupListener.a(billingResult);
            } else {
                // Set before any work so that a call made in the meantime takes one of the
                // branches above.
                client.c = 1;
                m_2 receiverManager = client.f;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                o_2 receiver = (o_2) receiverManager.b;
                Context context = (Context) receiverManager.a;
                // receiver.c guards the registration, so the receiver for the two vending billing
                // actions is registered at most once; API 33 and newer take the c0_2.r path
                // instead of registerReceiver.
                if (!receiver.c) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    m_2 receiverHolder = receiver.d;
                    if (sdkInt >= 33) {
                        c0_2.r(context, (o_2) receiverHolder.b, filter);
                    } else {
                        context.registerReceiver((o_2) receiverHolder.b, filter);
                    }
                    receiver.c = true;
                }
                u_2.d("BillingClient", "Starting in-app billing setup.");
                // client.j is the object bindService takes as its ServiceConnection, and it
                // carries setupListener.
                client.j = new h1.m_2(client, setupListener);
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // Only the first service matching the BIND action inside com.android.vending is
                // used. It must report that same package and a class name before an explicit
                // intent is built from it.
                List<ResolveInfo> services = client.g.getPackageManager().queryIntentServices(serviceIntent, 0);
                int errorCode;
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", client.d);
                            if (client.g.bindService(bindIntent, client.j, 1)) {
                                u_2.d("BillingClient", "Service was bonded successfully.");
                                break connect;
                            }
                            u_2.e("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            u_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    } else {
                        errorCode = 1;
                    }
                } else {
                    errorCode = 41;
                }
                // Each failure path arrives with its own errorCode: 41 when no service matched, 1
                // for a null serviceInfo, 40 for a wrong package or missing class, 39 when
                // bindService returned false. Resetting c to 0 lets a later call take the binding
                // branch again, and setupListener gets d_2.c_3.
                client.c = 0;
                u_2.d("BillingClient", "Billing service unavailable on device.");
                m_2 logger = client.h;
                com.android.billingclient.api.c billingResult = com.android.billingclient.api.d_2.c_3;
                logger.e(a0.b_2.K(errorCode, 6, billingResult));
                setupListener.a(billingResult);
            }
        }

        // Ads are set up only while locked; onInitializationComplete then loads the first
        // interstitial.
        if(!BrightyApp.preferences.getBoolean("isappunlocked", false)) {
            UnityAds.initialize(getApplicationContext(), gameId, testMode, this);
        }
        boolean isNotificationAllow;
        // Check is oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Notification manager
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification are enable or not
            boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

            // Check all importance
            if (areNotificationsEnabled) {
                // Get all notification channel
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

                // Treated as allowed until a channel with IMPORTANCE_NONE turns up, so an app with
                // no channels yet counts as allowed.
                isNotificationAllow = true;

                // Check importance of all notification
                for (NotificationChannel notificationChannel : notificationChannels) {
                    int importance = notificationChannel.getImportance();
                    if (importance == NotificationManager.IMPORTANCE_NONE) {
                        isNotificationAllow = false;
                        break;
                    }
                }

            } else {
                isNotificationAllow = false;
            }

        } else {
            // lower 8.0
            NotificationManagerCompat notificationsChecker = NotificationManagerCompat.from(this);
            isNotificationAllow = notificationsChecker.areNotificationsEnabled();
        }

        // The dialog has only a positive button, which opens this app's notification settings
        // through offClickPermissionNotify.
        if (!isNotificationAllow) {
            new AlertDialog.Builder(this)
                    .setTitle("Allow Push Notification")
                    .setMessage("Push notification is off,\nEnable push notification for app to see the app notification.")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(android.R.string.yes, offClickPermissionNotify())
                    .show();
        }
    }
    /**
     * Stores isappunlocked before building the dialog, so the flag is saved even if the dialog is
     * dismissed. Restart hands control to RestartDialogListener, while Ok only closes the dialog.
     */
    public static void showUnlockedDialog(MainActivity activity) {
        BrightyApp.preferences.edit().putBoolean("isappunlocked", true).commit();
        new AlertDialog.Builder(activity)
                .setTitle("Thank you for the purchase")
                .setMessage("App unlocked successfully, Please restart the app.")
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("Restart", new RestartDialogListener(activity))
                .setNegativeButton("Ok", null)
                .show();
    }

    /**
     * Maps purchaseState 4 to 2 and any other value, including a missing field read as 1, to 1.
     * Only a 2 stores isappunlocked false and stops. For example, purchaseState 0 gives 1, so the
     * flag becomes true and acknowledgement is considered.
     */
    public static void handlePurchase(MainActivity activity, Purchase purchase) {
        JSONObject purchaseJsonObject = purchase.c;
        if (((purchaseJsonObject.optInt("purchaseState", 1) == 4) ? 2 : 1) != 1) {
            BrightyApp.preferences.edit().putBoolean("isappunlocked", false).commit();
            return;
        }

        BrightyApp.preferences.edit().putBoolean("isappunlocked", true).commit();
        JSONObject object =
                purchaseJsonObject;
        // A missing acknowledged field counts as acknowledged, so only an explicit false goes on
        // to the acknowledgement request.
        if (object.optBoolean("acknowledged", true)) {
            return;
        }


        // Acknowledge purchase and grant the item to the user
        String token = object.optString("token", object.optString("purchaseToken"));
        // The token is read from token, falling back to purchaseToken; an empty result is caught
        // by the TextUtils check below.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        h1.a_2 acknowledgePurchaseParams = new h1.a_2();
        acknowledgePurchaseParams.a = token;

        a0.b_2 listener = new a0.b_2();
        com.android.billingclient.api.a_2 client = activity.billingClient;
        // Each failed guard gives the logger its own code and stops: client.o() false, an empty
        // token, or client.n false. Otherwise client.u runs the q_2 task, and a null return logs
        // client.s().
        if (!client.o()) {
            m_2 logger = client.h;
            com.android.billingclient.api.c billingResult = com.android.billingclient.api.d_2.l;
            logger.e(a0.b_2.K(2, 3, billingResult));
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
            u_2.e("BillingClient", "Please provide a valid purchase token.");
            m_2 logger = client.h;
            com.android.billingclient.api.c billingResult2 = com.android.billingclient.api.d_2.i;
            logger.e(a0.b_2.K(26, 3, billingResult2));
        } else if (!client.n) {
            m_2 logger = client.h;
            com.android.billingclient.api.c billingResult3 = com.android.billingclient.api.d_2.b;
            logger.e(a0.b_2.K(27, 3, billingResult3));
        } else if (client.u(new q_2(client, acknowledgePurchaseParams, listener, 0), 30000L, new r_2(client, listener, 0), client.q()) == null) {
            com.android.billingclient.api.c billingResult4 = client.s();
            client.h.e(a0.b_2.K(25, 3, billingResult4));
        }

    }


    /**
     * prefIsAppEnabled defaults to true, matching the switch default in onCreate; onClick and
     * onResume call this after the pref may have changed.
     */
    public void updateBackgroundService() {
        if (BrightyApp.preferences.getBoolean("prefIsAppEnabled", true)) {
            Intent i = new Intent(MainActivity.this, BrightnessCheckService.class);
            startService(i);
        } else {
            Intent i = new Intent(MainActivity.this, BrightnessCheckService.class);
            stopService(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume schedules the rotation again through reloadApps.
        labelRotationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // The list may still be loading, e.g. on rotation; its dialog must not outlive this window.
        loadAppsTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Pending callbacks are cleared first so the repeated calls from reloadApps never stack
     * several rotations. Nothing is posted without enabled apps, so the labels stay still.
     */
    public void scheduleTipRotation() {

        if (labelRotationHandler != null)
            labelRotationHandler.removeCallbacksAndMessages(null);

        if (enabledApps != null && enabledApps.size() > 0) {
            labelRotationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Flips between the two tips; any text other than the edit tip also switches
                    // back to it.
                    if (tipText.equalsIgnoreCase("Tap on app to edit"))
                        tipText = "Long press to remove";
                    else
                        tipText = "Tap on app to edit";

                    // determine which label is visible
                    TextView showingLabel, hiddenLabel;

                    // The label with the higher alpha is the one on screen; on equal alpha,
                    // txtContainerHeader2 is taken as showing.
                    if (txtContainerHeader.getAlpha() > txtContainerHeader2.getAlpha()) {
                        showingLabel = txtContainerHeader;
                        hiddenLabel = txtContainerHeader2;
                    } else {
                        showingLabel = txtContainerHeader2;
                        hiddenLabel = txtContainerHeader;
                    }

                    // offset the left position of hidden label
                    hiddenLabel.setX(0);

                    // set the text for hidden label
                    hiddenLabel.setText(tipText);

                    // The incoming label fades to 1 while sliding from 0 to leftOffset, and the
                    // outgoing one fades to 0 while sliding to cardWidth, so the next tick finds
                    // them swapped. For example, the first tick after onCreate shows "Long press
                    // to remove" on txtContainerHeader2 and moves txtContainerHeader to cardWidth.
                    ObjectAnimator fadeInAn1 = ObjectAnimator.ofFloat(hiddenLabel, "alpha", 1f);
                    ObjectAnimator fadeOutAn2 = ObjectAnimator.ofFloat(showingLabel, "alpha", 0f);
                    ObjectAnimator slideInAn1 = ObjectAnimator.ofFloat(hiddenLabel, "x", leftOffset);
                    ObjectAnimator slideOutAn2 = ObjectAnimator.ofFloat(showingLabel, "x", cardWidth);

                    AnimatorSet transition = new AnimatorSet();
                    transition.playTogether(fadeInAn1, fadeOutAn2, slideInAn1, slideOutAn2);
                    transition.setDuration(labelsAnimationDuration);
                    transition.start();

                    // schedule again
                    labelRotationHandler.postDelayed(this, labelRotationDelay);
                }
            }, labelRotationDelay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before the permission checks, so the strip matches the database on every resume
        // even when a check below returns early.
        reloadApps();

        // check if user has granted permissions to this app
        Intent permissionsIntent = new Intent(this, PermissionActivity.class);

        // The three checks run in order; the first missing one opens PermissionActivity and
        // returns, so the service is not refreshed until all are granted.
        if (!PermissionChecker.hasUsageAccess(this)) {
            startActivity(permissionsIntent);
            return;
        }
        if (!PermissionChecker.canWriteSettings(this)) {
            startActivity(permissionsIntent);
            return;
        }
        if (!PermissionChecker.canDrawOverlays(this)) {
            startActivity(permissionsIntent);
            return;
        }

        updateBackgroundService();
        // With enabled apps and tipShown unset, the first config found for "default" is opened for
        // editing. If none exists, BrightyApp.applyDefaultProfile runs and the lookup is repeated,
        // opening nothing if it still finds none.
        boolean isTipShown = BrightyApp.preferences.getBoolean("tipShown", false);
        if (!isTipShown && enabledApps != null && enabledApps.size() > 0) {
            ArrayList<BrightnessConfig> defaultProfiles = BrightnessConfig.findConfigs(MainActivity.this, "default");
            if (defaultProfiles.size() > 0) {
                Intent newIntent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                newIntent.putExtra("_id", defaultProfiles.get(0).id);
                startActivity(newIntent);
            } else {
                BrightyApp.applyDefaultProfile(this);
                ArrayList<BrightnessConfig> newDefaultProfiles = BrightnessConfig.findConfigs(MainActivity.this, "default");
                if (newDefaultProfiles.size() > 0) {
                    Intent newIntent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                    newIntent.putExtra("_id", newDefaultProfiles.get(0).id);
                    startActivity(newIntent);
                }
            }
            return;
        }
    }

    /**
     * Builds a new EnabledAppsAdapter from a fresh read each time, and ends by rescheduling the
     * tip rotation so it starts or stops as the list becomes non-empty or empty.
     */
    public void reloadApps() {
        enabledApps = BrightnessConfig.getAll(this);

        if (enabledApps.size() > 0 && recyclerViewEnabledApps != null) {
            txtEmptyView.setVisibility(View.GONE);
            recyclerViewEnabledApps.setVisibility(View.VISIBLE);
            viewContainerHeader.setVisibility(View.VISIBLE);
            EnabledAppsAdapter enabledAppsGridAdapter = new EnabledAppsAdapter(enabledApps, enabledApps.size(), new CardClickListener(), MainActivity.this, new AppLongClickListener());
            recyclerViewEnabledApps.setAdapter(enabledAppsGridAdapter);
        } else {
            recyclerViewEnabledApps.setVisibility(View.GONE);
            viewContainerHeader.setVisibility(View.GONE);
            txtEmptyView.setVisibility(View.VISIBLE);
        }
        scheduleTipRotation();

    }

    public List<BrightnessConfig> enabledApps;
    public List<AppInfo> allApps;

    // Shows the side bar after scrolling down the app list and hides it after scrolling up.
    public abstract class SideBarScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The toggle test runs before dy is added, so the bar moves on the call after the
            // offset passes 25. Example: hidden, with dy 10 per call, the offsets go 10, 20, 30;
            // the fourth call shows the bar, resets to 0 and, now shown, ignores that downward dy.
            MainActivity activity = MainActivity.this;
            boolean hidden = activity.sideBarHidden;
            if (hidden && activity.scrollOffset > 25.0F) {
                activity.mSideBar.setVisibility(View.VISIBLE);
                activity.mSideBar.animate().translationX(0.0F).setInterpolator(new DecelerateInterpolator(2.0F)).start();
                activity.scrollOffset = 0;
                activity.sideBarHidden = false;
            } else if (!hidden && activity.scrollOffset < -25.0F) {
                // Hiding only slides the bar out by its width and leaves it VISIBLE, so the next
                // show needs only the slide back to 0.
                activity.mSideBar.animate().translationX(activity.mSideBar.getWidth()).setInterpolator(new AccelerateInterpolator(2.0F)).start();
                activity.scrollOffset = 0;
                activity.sideBarHidden = true;
            }
            boolean nowHidden = activity.sideBarHidden;
            // Only scrolling toward the other state is collected: down while hidden, up while
            // shown; scrolling the other way leaves the offset as it is.
            if (nowHidden && dy > 0 || !nowHidden && dy < 0) {
                activity.scrollOffset += dy;
            }
        }
    }

    /**
     * Used by both adapters: cardTop views carry a config id in their tag, and chkEnable switches
     * carry a package name.
     */
    public final class CardClickListener implements View.OnClickListener {
        public CardClickListener() {
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cardTop:
                    // The tag must parse as an int, or valueOf throws NumberFormatException.
                    int appId = Integer.valueOf(view.getTag().toString());
                    Intent appPickerIntent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                    appPickerIntent.putExtra("_id", appId);
                    startActivity(appPickerIntent);
                    return;
                case R.id.chkEnable:
                    clickCount++;
                    String packageName = view.getTag().toString();
                    boolean enabled = ((SwitchCompat) view).isChecked();
                    if (!enabled) {
                        // check if it is previously entered
                        BrightnessConfig profileToRemove = null;
                        // First remove from memory
                        for (BrightnessConfig profile : enabledApps) {
                            // Only the first in-memory match, compared ignoring case, leaves the
                            // two lists; the database step below deletes every config findConfigs
                            // returns for the package.
                            if (profile.packageName.equalsIgnoreCase(packageName)) {
                                profileToRemove = profile;
                                break;
                            }
                        }

                        if (profileToRemove != null) {
                            enabledApps.remove(profileToRemove);
                            allAppsAdapter.enabledApps.remove(profileToRemove);
                        }

                        // Now remove from DB
                        ArrayList<BrightnessConfig> existingProfiles = BrightnessConfig.findConfigs(MainActivity.this, packageName);
                        if (existingProfiles.size() > 0) {
                            for (BrightnessConfig entry : existingProfiles) {
                                int index = entry.id;
                                Uri uri = DBAppsContentProvider.CONTENT_URI;
                                getContentResolver().delete(uri, "_id" + "=" + index, null);
                            }
                        }

                        // Reloading after the deletes rebuilds the strip and stops the tip
                        // rotation if the last app was removed.
                        reloadApps();
                        boolean isAppUnlocked = BrightyApp.preferences.getBoolean("isappunlocked", false);

                        // While locked, switching an app off loads an interstitial, which
                        // AdLoadListener shows after its delay.
                        if (!isAppUnlocked) {

                            clickCount = -2;

                            UnityAds.load(myPlacementId, loadListener);
                        }
                        return;
                    } else {
                        ArrayList<BrightnessConfig> existingProfiles = BrightnessConfig.findConfigs(MainActivity.this, packageName);
                        // Switching on acts only when no config exists for the package. It saves
                        // one at brightness 200 and mode 0, then opens ConfigureBrightnessActivity
                        // with the package and the id read after save.
                        if (existingProfiles.size() == 0) {
                            BrightnessConfig objBrightnessConfig = new BrightnessConfig();
                            objBrightnessConfig.appName = "";
                            objBrightnessConfig.brightness = 200;
                            objBrightnessConfig.packageName = packageName;
                            objBrightnessConfig.mode = 0;
                            objBrightnessConfig.extra = "";
                            BrightnessConfig.save(objBrightnessConfig, MainActivity.this);

                            Intent newIntent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                            newIntent.putExtra("_domainname", packageName);
                            newIntent.putExtra("_id", objBrightnessConfig.id);
                            startActivity(newIntent);
                            reloadApps();
                        }
                        return;
                    }
            }
        }
    }

    public final class AppLongClickListener implements View.OnLongClickListener {
        public AppLongClickListener() {
        }

        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.cardTop:
                    // Deletes the config row named by the tag id, then rebuilds the all-apps
                    // adapter over the reloaded enabledApps so its switches match. allApps must
                    // already be filled by LoadAppsTask.
                    int index = Integer.valueOf(view.getTag().toString());
                    Uri uri = DBAppsContentProvider.CONTENT_URI;
                    getContentResolver().delete(uri, "_id" + "=" + index, null);
                    reloadApps();
                    allAppsAdapter = new AllAppsAdapter(MainActivity.this, allApps,allApps.size(), new MainActivity.CardClickListener(), enabledApps);
                    recyclerViewAllApps.setAdapter(allAppsAdapter);
                    return true;
                // Every long click is consumed, so no ordinary click follows it.
                default:
                    return true;
            }
        }
    }

    public LoadAppsTask loadAppsTask;

    public final class LoadAppsTask extends AsyncTask<String, String, String> {
        public final String query = "";
        public ProgressDialog progressDialog;

        public LoadAppsTask() {

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is up before loading
         * starts.
         */
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MainActivity.this, "Please wait", "Loading all apps...");
        }

        protected String doInBackground(String... param) {
            final ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();

            // Each launcher-category activity becomes one AppInfo, so an app with several launcher
            // activities is listed several times.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            List<ResolveInfo> pkgAppsList = MainActivity.this.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo resolveInfo : pkgAppsList) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                AppInfo installedApp = new AppInfo();
                installedApp.packageName = activityInfo.applicationInfo.packageName;
                installedApp.label = AppLabelHelper.getAppLabel(MainActivity.this, installedApp.packageName);
                installedApps.add(installedApp);
            }
            // Both lists are assigned on the worker thread and read in onPostExecute, which runs
            // on the main thread after this returns.
            allApps = installedApps;

            // Sorted here, before onPostExecute builds the adapter, so the list arrives ordered by
            // label.
            Collections.sort(allApps, new AppNameComparator());
            enabledApps = BrightnessConfig.getAll(MainActivity.this);
            // The empty query is passed to onPostExecute, which does not read it.
            return query;

        }

        protected void onProgressUpdate(String... progress) {

        }

        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The adapter receives the enabledApps read in doInBackground, so its switches match
            // the database at load time.
            allAppsAdapter = new AllAppsAdapter(MainActivity.this, allApps, allApps.size(), new MainActivity.CardClickListener(), enabledApps);
            recyclerViewAllApps.setAdapter(allAppsAdapter);
        }

    }
    /**
     * Opens the system notification settings page for this package, using the
     * APP_NOTIFICATION_SETTINGS action and the APP_PACKAGE extra.
     */
    private DialogInterface.OnClickListener offClickPermissionNotify() {
        return (dialog, which) -> {
            Intent intent = new Intent("android.settings." +
                    "APP_NOTIFICATION_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.provider.extra.APP_PACKAGE", MainActivity.this.getPackageName());
            startActivity(intent);
        };
    }
    public final class AppNameComparator implements Comparator<AppInfo> {
        public int compare(AppInfo a, AppInfo b) {
            // String.compareTo is case-sensitive, so uppercase labels sort before lowercase ones:
            // "Zoom" comes before "adobe".
            return a.label.compareTo(b.label);
        }
    }

}
