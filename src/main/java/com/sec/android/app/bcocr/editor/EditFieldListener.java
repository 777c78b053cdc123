/*
 * Defines the callbacks that editor rows use to report focus, removal, type-label clicks and
 * touches. Each callback gets an integer code for the kind of field that sent it; FIELD_NONE is -1
 * and the other codes count up from 0.
 */
package com.sec.android.app.bcocr.editor;

import android.view.MotionEvent;
import android.view.View;

public interface EditFieldListener {
    public static final int FIELD_NONE = -1;
    public static final int FIELD_NAME = 0;
    public static final int FIELD_ORG_JOB_TITLE = 1;
    public static final int FIELD_ORG_DEPARTMENT = 2;
    public static final int FIELD_ORG_COMPANY = 3;
    public static final int FIELD_NUMBER = 4;
    public static final int FIELD_EMAIL = 5;
    public static final int FIELD_ADDRESS = 6;
    public static final int FIELD_WEB = 7;

    public void onEditFieldFocused(View view, boolean hasFocus);
    public void onRemoveButtonClicked(View view, int field);
    /**
     * pos is the row's position within that field's list.
     */
    public void onTypeFieldClicked(int field, int pos);
    public void onEditFieldTouched(View view, MotionEvent event, int field);
}
