/*
 * Builds a new ease-in-out PathInterpolator from fixed Bézier control points on each call.
 */
package com.sec.android.app.bcocr.util;

import android.view.animation.PathInterpolator;

public class PathInterpolators {

    public static PathInterpolator getQuintEaseInOut(){
        return new PathInterpolator(0.86f, 0.0f, 0.07f, 1.0f);
    }

}
