package com.sec.android.app.bcocr;

import android.graphics.Rect;

/**
 * The phone number data contains phone number string and boudary box rect.
 */
class PhoneNumberData {
    String phoneNumber; // for phone number string
    /**
     * Holds a ContactsContract Phone TYPE_* constant.
     */
    int phoneNumberType; // for category (home/mobile/work/fax, etc)
    Rect phoneNumberRect; // for boundary box rect.

    /**
     * Instantiates a new phone number data.
     * parameter : phone number string, phone number type, phone number rect
     *
     * @param number the number
     * @param nPhoneNumberType the phone number type
     * @param rect the phonenumber rect
     */
    public PhoneNumberData(final String number, final int nPhoneNumberType, final Rect rect) {
        phoneNumber = number;
        phoneNumberType = nPhoneNumberType;
        // Copies the rect, so later changes to the caller's Rect do not move this box.
        phoneNumberRect = new Rect(rect);
    }
}
