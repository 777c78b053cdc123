/*
 * Keeps a ContactData in step with one edit box. Each time the box's text changes,
 * afterTextChanged stores the whole current text in the field chosen by mField; for the phone,
 * e-mail, address and web lists it writes into the entry at mPosition. The before and on hooks do
 * nothing. The screen edits and saves this same ContactData, so the position must stay equal to
 * the row's current index.
 */
package com.sec.android.app.bcocr.editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes the text of one edit field into its place in a ContactData. field is one of the
 * EditFieldListener FIELD_ constants; position is the row index for the list fields 4 to 7.
 */
public class EditTextBoxWatcher implements TextWatcher {

    /**
     * One of the FIELD_ constants. A value that no case handles makes afterTextChanged do nothing.
     */
    private int mField;
    /**
     * Index into the list that matches the field. The name, title, department and company cases
     * ignore it; the activity passes 0 for them.
     */
    private int mPosition;
    private ContactData mData;

    public EditTextBoxWatcher(int field, int position, ContactData data) {
        mField = field;
        mPosition = position;
        mData = data;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied on every change, so the data always matches the box after each
        // keystroke.
        String text = s.toString();
        switch (mField) {
            case EditFieldListener.FIELD_NAME:
                mData.nameData.name = text;
                break;
            case EditFieldListener.FIELD_ORG_JOB_TITLE:
                mData.jobTitleData.jobTitle = text;
                break;
            case EditFieldListener.FIELD_ORG_DEPARTMENT:
                mData.departmentData.department = text;
                break;
            case EditFieldListener.FIELD_ORG_COMPANY:
                mData.companyData.company = text;
                break;
            case EditFieldListener.FIELD_NUMBER:
                mData.phoneNumberData.get(mPosition).phoneNumber = text;
                break;
            case EditFieldListener.FIELD_EMAIL:
                mData.emailData.get(mPosition).email = text;
                break;
            case EditFieldListener.FIELD_ADDRESS:
                mData.addressData.get(mPosition).address = text;
                break;
            case EditFieldListener.FIELD_WEB:
                mData.webAddressData.get(mPosition).webAddress = text;
                break;
        }
    }
}
