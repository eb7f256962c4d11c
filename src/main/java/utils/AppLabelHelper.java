package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Looks up an installed app's label and icon by package name.
 */
public final class AppLabelHelper {
    /**
     * Returns the app's label, or the package name when no such package is installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A flags value of 0 requests no extra metadata. A package that is not installed
            // throws NameNotFoundException, caught below.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Returns the app's icon, or null when no such package is installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is not installed, which is turned into
            // null.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
