/*
 * Stand-in for the vendor's quintic ease-in-out interpolator, computed from the curve itself.
 */
package android.view.animation.interpolator;

import android.view.animation.Interpolator;

public class QuintEaseInOut implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t *= 2;
        if (t < 1) {
            return 0.5f * t * t * t * t * t;
        }
        t -= 2;
        return 0.5f * (t * t * t * t * t + 2);
    }
}
