package com.sec.android.app.bcocr;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the in-camera menus (MenuBase.setShowAnimation / setHideAnimation).
 */
public class Util {
    private static final int SLIDE_DURATION = 200;

    /**
     * dir is the side the menu comes from: 0 below, 1 above, 2 left, 3 right. fade adds a fade-in.
     */
    public static Animation getSlideInAnimation(int dir, boolean fade) {
        return getSlideAnimation(dir, fade, true);
    }

    /**
     * The menu leaves towards the side it came from (dir as in getSlideInAnimation).
     */
    public static Animation getSlideOutAnimation(int dir, boolean fade) {
        return getSlideAnimation(dir, fade, false);
    }

    private static Animation getSlideAnimation(int dir, boolean fade, boolean in) {
        // The off-screen end, in widths or heights of the menu itself.
        float x = (dir == 2) ? -1f : (dir == 3) ? 1f : 0f;
        float y = (dir == 0) ? 1f : (dir == 1) ? -1f : 0f;
        int self = Animation.RELATIVE_TO_SELF;

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(in ? new TranslateAnimation(self, x, self, 0f, self, y, self, 0f)
                : new TranslateAnimation(self, 0f, self, x, self, 0f, self, y));
        if (fade) {
            set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        }
        set.setDuration(SLIDE_DURATION);
        return set;
    }
}
