/*
 * Holds one recognized phone number with its numeric type, its region on the card image, which
 * card side it was read from, and a cursor position. The string constants give a fixed name for
 * each value. PhoneNumberListAdapter shows these entries and turns phoneNumberType into a label.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class PhoneNumberData {

    public String phoneNumber;     // PhoneNumber Data
    /**
     * A numeric code, not text. OCRUtils.getStringFromPhoneType maps it to the label shown in the
     * list row.
     */
    public int phoneNumberType;            // PhoneNumber Type

    public Rect phoneNumberRect; // PhoneNumber Data Region
    public boolean isFrontData; // isFrontData : true(front) / false(back)
    public int cursorPosition; // Number Cursor Position (End : -1)

    public final static String PHONENUMBERTYPE = "PhoneNumberType";
    public final static String PHONENUMBER = "PhoneNumber";
    public final static String PHONENUMBERRECTLEFT = "PhoneNumberRectLeft";
    public final static String PHONENUMBERRECTTOP = "PhoneNumberRectTop";
    public final static String PHONENUMBERRECTRIGHT = "PhoneNumberRectRight";
    public final static String PHONENUMBERRECTBOTTOM = "PhoneNumberRectBottom";
    public final static String CURSORPOSITION = "CursorPosition";
    public final static String ISFRONTDATA = "IsFrontData";

    /**
     * PhoneNumberData Constructor
     * @param number
     * @param type
     * @param rect
     * @param isFront
     */
    public PhoneNumberData(String number, int type, Rect rect, boolean isFront) {
        phoneNumber = number;
        phoneNumberType = type;
        phoneNumberRect = new Rect(rect);
        isFrontData = isFront;
        cursorPosition = -1;
    }
}
