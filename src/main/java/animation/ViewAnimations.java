package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal and hide of a popup's root view.
 */
public final class ViewAnimations {
    public static Animator circularReveal(View view, int centerX, int centerY, int radius) {
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
    }

    public static Animator circularHide(View view, int centerX, int centerY, int radius) {
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
    }
}
