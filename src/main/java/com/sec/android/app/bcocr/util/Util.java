package com.sec.android.app.bcocr.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Small static helpers. getDimension and isSoftwareNavigationBar read the Resources stored by
 * setResource, so setResource must have been called first (the OCR activity does it in onCreate).
 */
public class Util {

    private static Resources sResources;

    public static void Assert(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    public static void setResource(Context context) {
        sResources = context.getResources();
    }

    public static float getDimension(int resId) {
        return sResources.getDimension(resId);
    }

    /**
     * True when the device draws its navigation bar on screen rather than having keys.
     */
    public static boolean isSoftwareNavigationBar() {
        int id = sResources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && sResources.getBoolean(id);
    }

    /**
     * Lets go of the drawables and listeners of a view and of all views below it, so that a view
     * tree being thrown away holds no images or callers.
     */
    public static void unbindView(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setOnTouchListener(null);
        // an AdapterView refuses click listeners, even a null one
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindView(group.getChildAt(i));
            }
        }
    }
}
