/*
 * Holds one recognized name: its text, its region on the card image, the card side it came from,
 * and an editing cursor position. The string constants give a fixed name for each of these values.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class NameData {

    public String name;         // Name Data
    public Rect nameRect;         // Name Data Region
    public boolean isFrontData;        // isFrontData : true(front) / false(back)
    public int cursorPosition;              // Name Cursor Position (End : -1)

    public final static String NAMETYPE = "NameType";
    public final static String NAME = "Name";
    public final static String NAMERECTLEFT = "NameRectLeft";
    public final static String NAMERECTTOP = "NameRectTop";
    public final static String NAMERECTRIGHT = "NameRectRight";
    public final static String NAMERECTBOTTOM = "NameRectBottom";
    public final static String CURSORPOSITION = "CursorPosition";
    public final static String ISFRONTDATA = "IsFrontData";

    /**
     * NameData Constructor
     * @param nameData
     * @param rect
     * @param isFront
     */
    public NameData(String nameData, Rect rect, boolean isFront) {
        name = nameData;
        nameRect = new Rect(rect);
        isFrontData = isFront;
        cursorPosition = -1;
    }
}
