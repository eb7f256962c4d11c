package com.draritro.brightnesscontrolfree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import data.BrightnessConfig;

import helpers.NotificationHelper;

/**
 * This is the application class. This class works to set the default brightness profile
 * during the first run of the application.
 */
public class BrightyApp extends Application {

    /**
     * Assigned in onCreate, before any service or receiver of the app runs, so other classes read
     * it without a null check.
     */
    public static SharedPreferences preferences;

    /**
     * Saves the default brightness profile.
     */
    public static void applyDefaultProfile(Context context) {
        // The service looks up package "default" when no app profile matches. This one is mode 1
        // (automatic) with brightness 200.
        BrightnessConfig defaultBrightnessConfig = new BrightnessConfig();
        defaultBrightnessConfig.brightness = 200;
        defaultBrightnessConfig.mode = 1;
        defaultBrightnessConfig.packageName = "default";
        defaultBrightnessConfig.profileName = "default";

        BrightnessConfig.save(defaultBrightnessConfig, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        NotificationHelper.initialize(context);

        if(!preferences.getBoolean("isInitialSetupDone",false)) {
            applyDefaultProfile(context);
            // The flag is written only after the profile is saved. If the process dies in between,
            // the profile is saved again next start.
            preferences.edit().putBoolean("isInitialSetupDone",true).commit();
        }

    }
}
