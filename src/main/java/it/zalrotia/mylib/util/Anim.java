/*
 * Builds horizontal slide animations measured in fractions of the parent's width. Both public
 * methods share slide, which fixes the vertical offset at 0.
 */
package it.zalrotia.mylib.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Short horizontal slides. */
public class Anim {
    public static Animation slideFromLeft() {
        return slide(-1f, 0f);
    }

    public static Animation slideToRight() {
        return slide(0f, 1f);
    }

    private static Animation slide(float from, float to) {
        // In parent-relative units -1 is one full parent width to the left and 1 one width to the
        // right, so slideFromLeft moves a view from -1 to 0 over 300 ms.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        a.setDuration(300);
        return a;
    }
}
