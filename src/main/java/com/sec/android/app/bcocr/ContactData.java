/*
 * Gathers the fields read from one business card, each text value paired with a box, with lists
 * for several phone numbers and emails.
 */
package com.sec.android.app.bcocr;

import android.graphics.Rect;

import java.util.ArrayList;

class ContactData {
    public String name;
    public Rect nameRect;
    public String jobTitle;
    public Rect jobTitleRect;
    public String department;
    public Rect departmentRect;
    public String company;
    public Rect companyRect;
    public ArrayList<PhoneNumberData> phoneNumberData;
    public ArrayList<EmailData> emailData;
    public String address;
    public Rect addressRect;
    public int addressType;
    public String webAddress;
    public Rect webAddressRect;
    public int webAddressType;
    
    public final int MAXSIZE = 3;
    
    public ContactData() {
        initVariables();
    }


    /**
     * Boxes start as empty Rects and both lists start empty, so callers can fill them without null
     * checks; the strings stay null until set.
     */
    private void initVariables() {
        nameRect = new Rect();
        jobTitleRect = new Rect();
        departmentRect = new Rect();
        companyRect = new Rect();
        phoneNumberData = new ArrayList<PhoneNumberData>();
        emailData = new ArrayList<EmailData>();
        addressRect = new Rect();
        webAddressRect = new Rect();
    }
    

}
