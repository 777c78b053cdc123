/*
 * Holds one recognized job title: its text, its region on the card image, which side of the card
 * it came from, and a cursor position that starts at the end. The string constants, one per field,
 * provide fixed names for these values.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class JobTitleData {

    public String jobTitle;         // JobTitle Data
    public Rect jobTitleRect;         // JobTitle Data Region
    public boolean isFrontData;        // isFrontData : true(front) / false(back)
    public int cursorPosition;              // JobTitle Cursor Position (End : -1)

    public final static String JOBTITLE = "JobTitle";
    public final static String JOBTITLETYPE = "JobTitleType";
    public final static String JOBTITLERECTLEFT = "JobTitleRectLeft";
    public final static String JOBTITLERECTTOP = "JobTitleRectTop";
    public final static String JOBTITLERECTRIGHT = "JobTitleRectRight";
    public final static String JOBTITLERECTBOTTOM = "JobTitleRectBottom";
    public final static String CURSORPOSITION = "CursorPosition";
    public final static String ISFRONTDATA = "IsFrontData";

    /**
     * JobTitleData Constructor
     * @param data
     * @param rect
     * @param isFront
     */
    public JobTitleData(String data, Rect rect, boolean isFront) {
        jobTitle = data;
        jobTitleRect = new Rect(rect);
        isFrontData = isFront;
        cursorPosition = -1;
    }
}
