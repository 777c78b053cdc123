/*
 * Switch preference whose default click handling is replaced by an empty onClick, so a click on
 * the row does not toggle it by itself. The shorter constructors chain down to the three-argument
 * one.
 */
package com.sec.android.app.bcocr;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class SwitchDialogPreference extends SwitchPreference {

    @Override
    protected void onClick() {
        // Preference 항목을 클릭했을때 아무일도 일어나지 않게 하기 위함
    }

    public SwitchDialogPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context
                .obtainStyledAttributes(attrs, com.android.internal.R.styleable.Preference, defStyle,
                        0);

        a.recycle();
    }

    public SwitchDialogPreference(Context context, AttributeSet attrs) {
        // Uses the platform switch preference style as the default, so the preference looks like a
        // standard switch.
        this(context, attrs, android.R.attr.switchPreferenceStyle);
    }

    public SwitchDialogPreference(Context context) {
        this(context, null);
    }
}
