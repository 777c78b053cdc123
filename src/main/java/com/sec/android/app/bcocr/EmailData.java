/*
 * Pairs one recognised email string with its contact type and its own copy of the given box.
 */
package com.sec.android.app.bcocr;

import android.graphics.Rect;

class EmailData {
    String email;
    int emailType;
    Rect emailRect;

    public EmailData(String emailaddress, int type, Rect rect) {
        email = emailaddress;
        emailType = type;
        emailRect = new Rect(rect);
    }
}
