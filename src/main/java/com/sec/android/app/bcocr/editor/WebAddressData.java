/*
 * Holds one recognized web address: its text, its region on the card image, which side of the card
 * it came from, and a cursor position. The string constants give a fixed name for each of these
 * values.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class WebAddressData {

    public String webAddress;         // WebAddress Data
    public Rect webAddressRect;         // WebAddress Data Region
    public boolean isFrontData;        // isFrontData : true(front) / false(back)
    public int cursorPosition;              // WebAddress Cursor Position (End : -1)

    public final static String WEBADDRESS = "WebAddress";
    public final static String WEBADDRESSRECTLEFT = "WebAddressRectLeft";
    public final static String WEBADDRESSRECTTOP = "WebAddressRectTop";
    public final static String WEBADDRESSRECTRIGHT = "WebAddressRectRight";
    public final static String WEBADDRESSRECTBOTTOM = "WebAddressRectBottom";
    public final static String CURSORPOSITION = "CursorPosition";
    public final static String ISFRONTDATA = "IsFrontData";

    /**
     * WebAddressData Constructor
     * @param webAddressData
     * @param rect
     * @param isFront
     */
    public WebAddressData(String webAddressData, Rect rect, boolean isFront) {
        webAddress = webAddressData;
        webAddressRect = new Rect(rect);
        cursorPosition = -1;
        isFrontData = isFront;
    }
}
