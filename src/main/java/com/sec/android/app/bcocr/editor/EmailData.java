package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

/**
 * One e-mail address read from the card, with its type, its region in the image and the side it
 * came from.
 */
public class EmailData {

    public String email;         // Email Data
    public int emailType;         // Email Type
    public Rect emailRect;         // Email Data Region
    public boolean isFrontData;        // isFrontData : true(front) / false(back)
    public int cursorPosition;              // Email Cursor Position (End : -1)

    /**
     * EmailData Constructor
     * @param emailData
     * @param type
     * @param rect
     * @param isFront
     */
    public EmailData(String emailData, int type, Rect rect, boolean isFront) {
        email = emailData;
        emailType = type;
        // Copies the rect, so the caller's later changes do not affect it.
        emailRect = new Rect(rect);
        // -1 places the cursor at the end of the text.
        cursorPosition = -1;
        isFrontData = isFront;
    }
}
