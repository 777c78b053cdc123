/*
 * Holds one recognized post code: its text, its region on the card image, the card side it came
 * from, and a cursor position. The string constants give a fixed name for each of these values.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class PostCodeData {

    public String postCode;         // PostCode Data
    public Rect postCodeRect;         // PostCode Data Region
    public boolean isFrontData;        // isFrontData : true(front) / false(back)
    public int cursorPosition;              // PostCode Cursor Position (End : -1)

    public final static String POSTCODE = "PostCode";
    public final static String POSTCODERECTLEFT = "PostCodeRectLeft";
    public final static String POSTCODERECTTOP = "PostCodeRectTop";
    public final static String POSTCODERECTRIGHT = "PostCodeRectRight";
    public final static String POSTCODERECTBOTTOM = "PostCodeRectBottom";
    public final static String CURSORPOSITION = "CursorPosition";
    public final static String ISFRONTDATA = "IsFrontData";

    /**
     * PostCodeData Constructor
     * @param postCodeData
     * @param rect
     * @param isFront
     */
    public PostCodeData(String postCodeData, Rect rect, boolean isFront) {
        postCode = postCodeData;
        postCodeRect = new Rect(rect);
        isFrontData = isFront;
        cursorPosition = -1;
    }
}
