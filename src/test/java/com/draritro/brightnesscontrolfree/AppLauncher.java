/*
 * Starts the main screen under Robolectric with native graphics and prints three things: the
 * loaded app list, the saved brightness profiles, and the first activity the screen launched. It
 * then renders the window into a bitmap and saves it as a PNG. TestSupport.startMain blocks until
 * the app list adapter exists, so both lists are filled before they are printed.
 */
package com.draritro.brightnesscontrolfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.draritro.brightnesscontrolfree.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import data.BrightnessConfig;
import models.AppInfo;

/**
 * Starts the app as the launcher would (not a test: run it with the README's start command),
 * prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startMain().get();
        System.out.println("App list:");
        for (AppInfo app : activity.allApps)
            System.out.println("  " + app.label + " (" + app.packageName + ")");
        System.out.println("Saved profiles:");
        for (BrightnessConfig config : activity.enabledApps)
            System.out.println("  #" + config.id + " " + config.packageName + " level " + config.brightness + " mode " + config.mode);
        // The shadow hands back started activities oldest first and removes each one it returns,
        // so only the first launch is printed. A null result means the screen started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started next: " + (next == null ? "nothing" : next.getComponent().getClassName()));

        // No display sizes the window here, so the decor view is measured and laid out at exactly
        // 480x800 before drawing. The bitmap has the same size so the whole layout lands on it.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }
}
