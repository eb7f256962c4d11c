/*
 * Popup that collects the three special permissions the app checks through PermissionChecker:
 * usage access, writing system settings and drawing over other apps. onCreate hides the row for
 * each permission already granted, and tapping a row or its switch opens the matching system
 * settings screen. Because those screens are separate activities, onResume rechecks each
 * permission when the user returns, unchecks the switch of any still missing, and closes the popup
 * once all three are granted. The save card closes the popup at any time.
 */
package com.draritro.brightnesscontrolfree.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.draritro.brightnesscontrolfree.BrightyApp;
import com.draritro.brightnesscontrolfree.R;

import utils.PermissionChecker;

/**
 * Class to show all the permission in one popup and call the AndroidSettings to enable it.
 * Lists usage access, modify settings and overlay permissions, and sends the user to the
 * system screen for each one.
 */
public class PermissionActivity extends Activity implements View.OnClickListener {
    /**
     * These switches are only ever set to unchecked in code, in onResume. They are never set to
     * checked.
     */
    public SwitchCompat usageSwitch, settingSwitch, overlaySwitch;
    public RelativeLayout usageRow, settingRow, overlayRow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (BrightyApp.preferences
                .getBoolean("key_dark_theme", false))
            setTheme(R.style.popupThemeDark);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_popup);
        // The reveal is deferred until viewTop has a size and screen position for toggleReveal.
        // The listener removes itself so the reveal plays once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.viewTop).addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top,
                                                   int right, int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            toggleReveal(true);
                        }
                    });

        overlayRow = (RelativeLayout) findViewById(R.id.viewOverlayPermission);
        overlayRow.setOnClickListener(this);
        overlaySwitch = (SwitchCompat) findViewById(R.id.chkOverlayPermission);
        overlaySwitch.setOnClickListener(this);
        usageRow = (RelativeLayout) findViewById(R.id.viewUsagePermission);
        usageRow.setOnClickListener(this);
        usageSwitch = (SwitchCompat) findViewById(R.id.chkUsagePermission);
        usageSwitch.setOnClickListener(this);
        settingRow = (RelativeLayout) findViewById(R.id.viewModifySettingPermission);
        settingRow.setOnClickListener(this);
        settingSwitch = (SwitchCompat) findViewById(R.id.chkModifySettingPermission);
        settingSwitch.setOnClickListener(this);
        ((CardView) findViewById(R.id.viewSave)).setOnClickListener(this);

        // These checks run once at creation, so a permission granted later keeps its row visible
        // until the activity is recreated.
        if (PermissionChecker.hasUsageAccess(this))
            usageRow.setVisibility(View.GONE);
        if (PermissionChecker.canWriteSettings(this))
            settingRow.setVisibility(View.GONE);
        if (PermissionChecker.canDrawOverlays(this))
            overlayRow.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Unchecking undoes the toggle made by the user's tap before leaving for the system
        // screen, so the switch doesn't show a permission that was never granted.
        if (!PermissionChecker.hasUsageAccess(this))
            usageSwitch.setChecked(false);
        if (!PermissionChecker.canWriteSettings(this))
            settingSwitch.setChecked(false);
        if (!PermissionChecker.canDrawOverlays(this))
            overlaySwitch.setChecked(false);
        // When all three permissions are granted, the popup closes with the hide animation.
        // onResume also runs right after onCreate, so this check applies on first start as well.
        if (PermissionChecker.hasUsageAccess(this)
                && PermissionChecker.canWriteSettings(this)
                && PermissionChecker.canDrawOverlays(this))
            toggleReveal(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewSave:
                toggleReveal(false);
                break;
            case R.id.viewOverlayPermission:
            case R.id.chkOverlayPermission:
                // The overlay and write-settings screens receive a "package:" URI naming this app
                // so they open its own entry. The usage-access screen is opened without one.
                startActivityForResult(new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                        .parse("package:" + getPackageName())), 8444);
                break;
            case R.id.chkModifySettingPermission:
            case R.id.viewModifySettingPermission:
                Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivity(i);
                break;
            case R.id.viewUsagePermission:
            case R.id.chkUsagePermission:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                break;
            default:
                break;
        }
    }

    /**
     * Plays a circular reveal or hide from the top centre of viewTop, with a radius equal to its
     * diagonal. Hiding finishes the activity when the animation ends. Below Lollipop the hide
     * finishes at once and the reveal does nothing.
     */
    public final void toggleReveal(boolean isReveal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View viewRoot = findViewById(R.id.viewTop);
            int cx = viewRoot.getWidth();
            int cy = viewRoot.getHeight();
            int radius = (int) Math.hypot(cx, cy);
            int location[] = new int[2];
            viewRoot.getLocationOnScreen(location);
            int sx = location[0] + cx / 2;
            int sy = location[1];

            Animator anim;

            if (isReveal) {
                anim = ViewAnimationUtils.createCircularReveal(
                        viewRoot, sx, sy, 0, radius);
                viewRoot.setVisibility(View.VISIBLE);
                anim.setDuration(400L);
                anim.start();
            } else {
                anim = ViewAnimationUtils.createCircularReveal(
                        viewRoot, sx, sy, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        viewRoot.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });
                anim.setDuration(400L);
                anim.start();
            }
        } else if (!isReveal) {
            finish();
        }
    }
}
