/*
 * Handles letters from WaveSideBarView by scanning the activity's app list in order and scrolling
 * to the first app whose label begins with that letter, ignoring case.
 */
package listeners;

import com.draritro.brightnesscontrolfree.activities.MainActivity;
import com.draritro.brightnesscontrolfree.widgets.WaveSideBarView;

import java.util.List;

import models.AppInfo;

/**
 * Scrolls the app list to the first app whose label starts with the touched letter.
 */
public final class SideBarLetterListener implements WaveSideBarView.OnTouchLetterChangeListener {
    public final MainActivity activity;

    public SideBarLetterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChange(String letter) {
        List<AppInfo> apps = activity.allApps;
        // There is nothing to scroll before the list is loaded.
        if (apps == null)
            return;
        for (int i = 0; i < apps.size(); i++) {
            // Compares only the first character, and an empty label never matches; with no match,
            // the list stays where it is.
            if (apps.get(i).label.regionMatches(true, 0, letter, 0, 1)) {
                activity.allAppsLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
