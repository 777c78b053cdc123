/*
 * Wraps one concrete parser, created as ParserSRCB in the constructor, and forwards init, parse
 * and release calls to it. It reads and writes the parser's protected state directly: capture
 * mode, front and back image paths and the parsed ContactData. Once releaseParser runs, the parser
 * reference is null, and every method returns a default of false, -1 or null instead of reaching
 * the parser. Parsed data leaves in two forms: makeContactIntent builds a contacts insert intent,
 * and makeContactDataToParcelable flattens each field into ContentValues extras. The static
 * makeParcelableToContactData rebuilds those extras on the receiving side, so the key strings in
 * these two methods must match exactly.
 */
package com.sec.android.app.bcocr.parser;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import com.sec.android.app.bcocr.editor.AddressData;
import com.sec.android.app.bcocr.editor.CompanyData;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.DepartmentData;
import com.sec.android.app.bcocr.editor.EmailData;
import com.sec.android.app.bcocr.editor.JobTitleData;
import com.sec.android.app.bcocr.editor.NameData;
import com.sec.android.app.bcocr.editor.PhoneNumberData;
import com.sec.android.app.bcocr.editor.PostCodeData;
import com.sec.android.app.bcocr.editor.WebAddressData;

import java.util.ArrayList;

public class ParserManager {
    private static final String TAG = "ParserManager";
    /**
     * The single parser instance. It is null only after releaseParser, which is the case every
     * null check in this class guards.
     */
    private AbstractBCRParser mParser;

    public ParserManager() {
        // The parser exists from construction, so every method works until releaseParser is
        // called.
        createParser();
    }

    private void createParser() {
        // This is the only place the concrete parser type is chosen; createParser is called only
        // from the constructor.
        mParser = new ParserSRCB();
    }

    /**
     * Returns the parser's onInit result, or false after release. The argument is passed through
     * unchanged, so its required type is whatever the concrete parser expects.
     */
    public boolean initParser(Object object) {
        Log.v(TAG, "initParser");
        boolean result = false;
        if (mParser != null) {
            result = mParser.onInit(object);
        }
        return result;
    }

    /**
     * Returns the parser's onParse result, or false after release; the parsed output is read later
     * through getContactData or the intent builders.
     */
    public boolean startParsing() {
        Log.v(TAG, "startParsing");
        boolean result = false;
        if (mParser != null) {
            result = mParser.onParse();
        }
        return result;
    }

    /**
     * Calls onRelease once and then drops the reference, so a second call does nothing. Because
     * createParser is private and only the constructor calls it, this manager cannot get a new
     * parser afterwards.
     */
    public void releaseParser() {
        Log.v(TAG, "releaseParser");
        if (mParser != null) {
            mParser.onRelease();
            mParser = null;
        }
    }

    /**
     * Returns -1 to mean the parser was released; a live parser's own field starts at 0.
     */
    public int getCaptureModeState() {
        int result = -1;
        if (mParser != null) {
            result = mParser.mCaptureModeState;
        }
        return result;
    }

    /**
     * Writes straight into the parser's field. makeContactIntent reads it back and adds the back
     * image only when the value is 2. The call is silently ignored after release.
     */
    public void setCaptureModeState(int modeState) {
        if (mParser != null) {
            mParser.mCaptureModeState = modeState;
        }
    }

    /**
     * Returns the parser's own ContactData object, not a copy. Edits made by the caller are
     * therefore seen by makeContactIntent and makeContactDataToParcelable.
     */
    public ContactData getContactData() {
        ContactData data = null;
        if (mParser != null) {
            data = mParser.mData;
        }
        return data;
    }

    /**
     * Null here means the parser was released; an unset path on a live parser is the empty string
     * from AbstractBCRParser.
     */
    public String getImagePathFront() {
        String result = null;
        if (mParser != null) {
            result = mParser.mImagePathFront;
        }
        return result;
    }

    public String getImagePathBack() {
        String result = null;
        if (mParser != null) {
            result = mParser.mImagePathBack;
        }
        return result;
    }

    /**
     * Stores the value as given, null included, and makeContactIntent then passes it on as the
     * photomode extra. The call is ignored after release.
     */
    public void setImagePathFront(String imagePathFront) {
        if (mParser != null) {
            mParser.mImagePathFront = imagePathFront;
        }
    }

    /**
     * Used only when the capture mode state is 2 in makeContactIntent, but
     * makeContactDataToParcelable sends it regardless of mode.
     */
    public void setImagePathBack(String imagePathBack) {
        if (mParser != null) {
            mParser.mImagePathBack = imagePathBack;
        }
    }

    /**
     * Returns null when the parser is released or has no ContactData. Otherwise it returns an
     * ACTION_INSERT intent on the contacts URI whose extras use the
     * ContactsContract.Intents.Insert key strings for name, job title, company, phones, emails and
     * postal address. Department, web address and post code are not carried on this intent.
     */
    public Intent makeContactIntent() {
        Log.i(TAG, "makeContactIntent");
        // The bundle is filled first and attached with putExtras at the end, so any key that was
        // never put is simply absent from the intent.
        Bundle bundle = new Bundle();
        Intent contactIntent = null;

        if (mParser != null && mParser.mData != null) {
            ContactData data = mParser.mData;
            contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            // Each singular field is skipped when its object is null. A non-null object with a
            // null string still puts the key with a null value.
            if (data.nameData != null) {
                String name = data.nameData.name;
                bundle.putString("name", name);
            }
            if (data.jobTitleData != null) {
                String title = data.jobTitleData.jobTitle;
                bundle.putString("job_title", title);
            }
            if (data.companyData != null) {
                String company = data.companyData.company;
                bundle.putString("company", company);
            }
            if (data.phoneNumberData != null) {
                int phoneSize = data.phoneNumberData.size();
                // Phones are copied only when the list has one to three entries; with four or
                // more, no phone is sent at all. Each list index maps to a fixed slot (0 primary,
                // 1 secondary, 2 tertiary), so a null entry leaves its slot empty without shifting
                // later ones. For example, [A, null, C] yields phone=A and tertiary_phone=C with
                // no secondary_phone.
                if (phoneSize != 0 && phoneSize <= 3) {
                    int i = 0;
                    // The bound i <= 2 keeps the index within the three slot keys handled below.
                    while (i < phoneSize && i <= 2) {
                        if (data.phoneNumberData.get(i) != null) {
                            String phoneNumber = data.phoneNumberData.get(i).phoneNumber;
                            // The type is sent as the raw int stored in PhoneNumberData, next to
                            // the number in the matching *_type key.
                            int phoneType = data.phoneNumberData.get(i).phoneNumberType;
                            if (i == 0) {
                                bundle.putString("phone", phoneNumber);
                                bundle.putInt("phone_type", phoneType);
                            } else if (i == 1) {
                                bundle.putString("secondary_phone", phoneNumber);
                                bundle.putInt("secondary_phone_type", phoneType);
                            } else if (i == 2) {
                                bundle.putString("tertiary_phone", phoneNumber);
                                bundle.putInt("tertiary_phone_type", phoneType);
                            }
                        }
                        i++;
                    }
                }
            }
            if (data.emailData != null) {
                int emailSize = data.emailData.size();
                // Emails follow the same rule as phones: one to three are copied by index into the
                // primary, secondary and tertiary keys, and four or more send none.
                if (emailSize != 0 && emailSize <= 3) {
                    int i = 0;
                    while (i < emailSize && i <= 2) {
                        if (data.emailData.get(i) != null) {
                            String email = data.emailData.get(i).email;
                            int emailType = data.emailData.get(i).emailType;
                            if (i == 0) {
                                bundle.putString("email", email);
                                bundle.putInt("email_type", emailType);
                            } else if (i == 1) {
                                bundle.putString("secondary_email", email);
                                bundle.putInt("secondary_email_type", emailType);
                            } else if (i == 2) {
                                bundle.putString("tertiary_email", email);
                                bundle.putInt("tertiary_email_type", emailType);
                            }
                        }
                        i++;
                    }
                }
            }
            if (data.addressData != null) {
                int addressSize = data.addressData.size();
                // Only a list of exactly one address is sent, because there is a single postal
                // slot. With zero or two or more addresses, the intent carries no postal data.
                if (addressSize == 1) {
                    int addressType = data.addressData.get(0).addressType;
                    String address = data.addressData.get(0).address;
                    bundle.putInt("postal_type", addressType);
                    bundle.putString("postal", address);
                }
            }
            // The front image path is always added, even when it is still the empty default.
            String imagePathFront = mParser.mImagePathFront;
            bundle.putString("photomode", imagePathFront);

            // The back path is added only when the capture mode state is 2. For any other value
            // the back image is dropped, even if a path was set.
            if (mParser.mCaptureModeState == 2) {
                String imagePathBack = mParser.mImagePathBack;
                bundle.putString("photomode_back", imagePathBack);
            }
            // Every intent this method returns carries this flag as true.
            bundle.putBoolean("is_businesscard_contact", true);
            contactIntent.putExtras(bundle);
        } else {
            Log.e(TAG, "makeContactIntent is null");
        }
        return contactIntent;
    }

    /**
     * Static inverse of makeContactDataToParcelable: it reads the same extra keys from a received
     * intent into a new ContactData, or returns null for a null intent. Each singular field and
     * each list is read only when its extra is present; otherwise that part of the new ContactData
     * stays as constructed.
     */
    public static ContactData makeParcelableToContactData(Intent intent) {
        ContactData data = null;
        if (intent == null) {
            Log.e(TAG, "intent is null");
        } else {
            data = new ContactData();
            // The image paths go into the ContactData's own fields, not into any parser.
            // getStringExtra yields null when the sender put no such key.
            data.imagePathFront = intent.getStringExtra("ImagePathFront");
            data.imagePathBack = intent.getStringExtra("ImagePathBack");

            ContentValues values = null;
            // Single fields are written into sub-objects of the new ContactData rather than
            // replacing them, so those sub-objects must already exist after construction. Each
            // rect key must be present, because getAsInteger returns null for a missing key and
            // intValue then throws.
            if (intent.getParcelableExtra("NameField") != null) {
                values = intent.getParcelableExtra("NameField");
                data.nameData.name = values.getAsString("Name");
                // The Rect is rebuilt in left, top, right, bottom order, matching the four keys
                // the sender writes from nameRect.
                data.nameData.nameRect = new Rect(values.getAsInteger("NameRectLeft").intValue(), values
                        .getAsInteger("NameRectTop").intValue(), values.getAsInteger("NameRectRight").intValue(),
                        values.getAsInteger("NameRectBottom").intValue());
                data.nameData.cursorPosition = values.getAsInteger("CursorPosition");
                data.nameData.isFrontData = values.getAsBoolean("IsFrontData");
            }
            // Department is carried through this path even though makeContactIntent never sends
            // it.
            if (intent.getParcelableExtra("DepartmentField") != null) {
                values = intent.getParcelableExtra("DepartmentField");
                data.departmentData.department = values.getAsString("Department");
                data.departmentData.departmentRect = new Rect(values.getAsInteger("DepartmentRectLeft").intValue(),
                        values.getAsInteger("DepartmentRectTop").intValue(), values.getAsInteger(
                                "DepartmentRectRight").intValue(), values.getAsInteger("DepartmentRectBottom")
                                .intValue());
                data.departmentData.cursorPosition = values.getAsInteger("CursorPosition");
                data.departmentData.isFrontData = values.getAsBoolean("IsFrontData");
            }
            // The extra key is spelled JobtitleField here and in makeContactDataToParcelable,
            // unlike the inner JobTitle keys; both must change together.
            if (intent.getParcelableExtra("JobtitleField") != null) {
                values = intent.getParcelableExtra("JobtitleField");
                data.jobTitleData.jobTitle = values.getAsString("JobTitle");
                data.jobTitleData.jobTitleRect = new Rect(values.getAsInteger("JobTitleRectLeft").intValue(), values
                        .getAsInteger("JobTitleRectTop").intValue(), values.getAsInteger("JobTitleRectRight")
                        .intValue(), values.getAsInteger("JobTitleRectBottom").intValue());
                data.jobTitleData.cursorPosition = values.getAsInteger("CursorPosition");
                data.jobTitleData.isFrontData = values.getAsBoolean("IsFrontData");
            }
            if (intent.getParcelableExtra("CompanyField") != null) {
                values = intent.getParcelableExtra("CompanyField");
                data.companyData.company = values.getAsString("Company");
                data.companyData.companyRect = new Rect(values.getAsInteger("CompanyRectLeft").intValue(), values
                        .getAsInteger("CompanyRectTop").intValue(), values.getAsInteger("CompanyRectRight")
                        .intValue(), values.getAsInteger("CompanyRectBottom").intValue());
                data.companyData.cursorPosition = values.getAsInteger("CursorPosition");
                data.companyData.isFrontData = values.getAsBoolean("IsFrontData");
            }
            // Entries are appended in order, so their indices match the sender's list and any
            // entries already in the list come first. Each entry is rebuilt from its text, type,
            // rect and front flag, and the CursorPosition the sender writes is not read here.
            // IsFrontData must be present, since booleanValue is called on it.
            if (intent.getParcelableArrayListExtra("PhoneNumberField") != null) {
                ArrayList<ContentValues> list = intent
                        .getParcelableArrayListExtra("PhoneNumberField");
                for (int i = 0; i < list.size(); i++) {
                    values = list.get(i);
                    data.phoneNumberData.add(new PhoneNumberData(values.getAsString("PhoneNumber"), values
                            .getAsInteger("PhoneNumberType").intValue(), new Rect(values.getAsInteger(
                            "PhoneNumberRectLeft").intValue(), values.getAsInteger("PhoneNumberRectTop").intValue(),
                            values.getAsInteger("PhoneNumberRectRight").intValue(), values.getAsInteger(
                                    "PhoneNumberRectBottom").intValue()), values.getAsBoolean("IsFrontData")
                            .booleanValue()));
                }
            }
            // This has the same layout as phones, with Email and EmailType as the text and type
            // keys.
            if (intent.getParcelableArrayListExtra("EmailField") != null) {
                ArrayList<ContentValues> list = intent
                        .getParcelableArrayListExtra("EmailField");
                for (int i = 0; i < list.size(); i++) {
                    values = list.get(i);
                    data.emailData.add(new EmailData(values.getAsString("Email"), values.getAsInteger("EmailType")
                            .intValue(), new Rect(values.getAsInteger("EmailRectLeft").intValue(), values
                            .getAsInteger("EmailRectTop").intValue(), values.getAsInteger("EmailRectRight").intValue(),
                            values.getAsInteger("EmailRectBottom").intValue()), values.getAsBoolean("IsFrontData")
                            .booleanValue()));
                }
            }
            // Addresses follow the same layout; unlike makeContactIntent, every address in the
            // list is kept here, not just a single one.
            if (intent.getParcelableArrayListExtra("AddressField") != null) {
                ArrayList<ContentValues> list = intent
                        .getParcelableArrayListExtra("AddressField");
                for (int i = 0; i < list.size(); i++) {
                    values = list.get(i);
                    data.addressData.add(new AddressData(values.getAsString("Address"), values
                            .getAsInteger("AddressType").intValue(), new Rect(values.getAsInteger("AddressRectLeft")
                            .intValue(), values.getAsInteger("AddressRectTop").intValue(), values.getAsInteger(
                            "AddressRectRight").intValue(), values.getAsInteger("AddressRectBottom").intValue()),
                            values.getAsBoolean("IsFrontData").booleanValue()));
                }
            }
            // Web addresses and post codes carry no type key, so their constructors take only
            // text, rect and front flag.
            if (intent.getParcelableArrayListExtra("WebAddressField") != null) {
                ArrayList<ContentValues> list = intent
                        .getParcelableArrayListExtra("WebAddressField");
                for (int i = 0; i < list.size(); i++) {
                    values = list.get(i);
                    data.webAddressData.add(new WebAddressData(values.getAsString("WebAddress"), new Rect(values
                            .getAsInteger("WebAddressRectLeft").intValue(), values.getAsInteger("WebAddressRectTop")
                            .intValue(), values.getAsInteger("WebAddressRectRight").intValue(), values.getAsInteger(
                            "WebAddressRectBottom").intValue()), values.getAsBoolean("IsFrontData").booleanValue()));
                }
            }
            // Post codes are rebuilt the same way as web addresses, from PostCode and the
            // PostCodeRect keys.
            if (intent.getParcelableArrayListExtra("PostCodeField") != null) {
                ArrayList<ContentValues> list = intent
                        .getParcelableArrayListExtra("PostCodeField");
                for (int i = 0; i < list.size(); i++) {
                    values = list.get(i);
                    data.postCodeData.add(new PostCodeData(values.getAsString("PostCode"), new Rect(values
                            .getAsInteger("PostCodeRectLeft").intValue(), values.getAsInteger("PostCodeRectTop")
                            .intValue(), values.getAsInteger("PostCodeRectRight").intValue(), values.getAsInteger(
                            "PostCodeRectBottom").intValue()), values.getAsBoolean("IsFrontData").booleanValue()));
                }
            }
        }
        return data;
    }

    /**
     * Flattens the parser's ContactData into extras on the given intent and returns that same
     * intent. When the parser is released, it returns null and leaves the argument untouched. Each
     * field becomes a ContentValues holding its text, the four rect edges, the front flag and the
     * cursor position, under the keys that makeParcelableToContactData reads.
     */
    public Intent makeContactDataToParcelable(Intent intent) {
        if (mParser == null) {
            Log.e(TAG, "makeContactDataToParcelable mParser is null");
            intent = null;
        } else {
            // This is the parser's live object, so whatever a caller changed through
            // getContactData is what gets sent.
            ContactData data = mParser.mData;
            // The parser's paths are sent, and the reader stores them in the new ContactData's
            // imagePathFront and imagePathBack fields.
            intent.putExtra("ImagePathFront", mParser.mImagePathFront);
            intent.putExtra("ImagePathBack", mParser.mImagePathBack);
            // Singular fields are skipped when null, so the reader finds no extra and leaves its
            // own sub-object as constructed. A non-null field must have a non-null rect, since all
            // four of its edges are read without a check.
            if (data.nameData != null) {
                NameData nameData = data.nameData;
                ContentValues values = new ContentValues();
                values.put("Name", nameData.name);
                values.put("NameRectLeft", nameData.nameRect.left);
                values.put("NameRectTop", nameData.nameRect.top);
                values.put("NameRectRight", nameData.nameRect.right);
                values.put("NameRectBottom", nameData.nameRect.bottom);
                // IsFrontData and CursorPosition share key names across every field's
                // ContentValues; each field gets its own ContentValues object, so the values do
                // not collide.
                values.put("IsFrontData", nameData.isFrontData);
                values.put("CursorPosition", nameData.cursorPosition);
                intent.putExtra("NameField", values);
            }
            if (data.departmentData != null) {
                DepartmentData departmentData = data.departmentData;
                ContentValues values = new ContentValues();
                values.put("Department", departmentData.department);
                values.put("DepartmentRectLeft", departmentData.departmentRect.left);
                values.put("DepartmentRectTop", departmentData.departmentRect.top);
                values.put("DepartmentRectRight", departmentData.departmentRect.right);
                values.put("DepartmentRectBottom", departmentData.departmentRect.bottom);
                values.put("IsFrontData", departmentData.isFrontData);
                values.put("CursorPosition", departmentData.cursorPosition);
                intent.putExtra("DepartmentField", values);
            }
            if (data.jobTitleData != null) {
                JobTitleData jobTitleData = data.jobTitleData;
                ContentValues values = new ContentValues();
                values.put("JobTitle", jobTitleData.jobTitle);
                values.put("JobTitleRectLeft", jobTitleData.jobTitleRect.left);
                values.put("JobTitleRectTop", jobTitleData.jobTitleRect.top);
                values.put("JobTitleRectRight", jobTitleData.jobTitleRect.right);
                values.put("JobTitleRectBottom", jobTitleData.jobTitleRect.bottom);
                values.put("IsFrontData", jobTitleData.isFrontData);
                values.put("CursorPosition", jobTitleData.cursorPosition);
                // The key JobtitleField must stay spelled exactly as makeParcelableToContactData
                // reads it.
                intent.putExtra("JobtitleField", values);
            }
            if (data.companyData != null) {
                CompanyData companyData = data.companyData;
                ContentValues values = new ContentValues();
                values.put("Company", companyData.company);
                values.put("CompanyRectLeft", companyData.companyRect.left);
                values.put("CompanyRectTop", companyData.companyRect.top);
                values.put("CompanyRectRight", companyData.companyRect.right);
                values.put("CompanyRectBottom", companyData.companyRect.bottom);
                values.put("IsFrontData", companyData.isFrontData);
                values.put("CursorPosition", companyData.cursorPosition);
                intent.putExtra("CompanyField", values);
            }
            // Lists are written only when non-empty, so an empty list sends no extra, which the
            // reader treats the same as an absent one. The lists are dereferenced without a null
            // check, so ContactData must always hold them.
            if (data.phoneNumberData.size() != 0) {
                ArrayList<ContentValues> phoneNumbers = new ArrayList<ContentValues>();
                ArrayList<PhoneNumberData> phoneNumberList = data.phoneNumberData;
                for (int i = 0; i < phoneNumberList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("PhoneNumber", phoneNumberList.get(i).phoneNumber);
                    values.put("PhoneNumberType", phoneNumberList.get(i).phoneNumberType);
                    values.put("PhoneNumberRectLeft", phoneNumberList.get(i).phoneNumberRect.left);
                    values.put("PhoneNumberRectTop", phoneNumberList.get(i).phoneNumberRect.top);
                    values.put("PhoneNumberRectRight", phoneNumberList.get(i).phoneNumberRect.right);
                    values.put("PhoneNumberRectBottom", phoneNumberList.get(i).phoneNumberRect.bottom);
                    values.put("IsFrontData", phoneNumberList.get(i).isFrontData);
                    values.put("CursorPosition", phoneNumberList.get(i).cursorPosition);
                    phoneNumbers.add(values);
                }
                // The ArrayList keeps its order through the intent, so the reader rebuilds entries
                // at the same indices.
                intent.putParcelableArrayListExtra("PhoneNumberField", phoneNumbers);
            }
            if (data.emailData.size() != 0) {
                ArrayList<ContentValues> emails = new ArrayList<ContentValues>();
                ArrayList<EmailData> emailList = data.emailData;
                for (int i = 0; i < emailList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("Email", emailList.get(i).email);
                    values.put("EmailType", emailList.get(i).emailType);
                    values.put("EmailRectLeft", emailList.get(i).emailRect.left);
                    values.put("EmailRectTop", emailList.get(i).emailRect.top);
                    values.put("EmailRectRight", emailList.get(i).emailRect.right);
                    values.put("EmailRectBottom", emailList.get(i).emailRect.bottom);
                    values.put("IsFrontData", emailList.get(i).isFrontData);
                    values.put("CursorPosition", emailList.get(i).cursorPosition);
                    emails.add(values);
                }
                intent.putParcelableArrayListExtra("EmailField", emails);
            }
            // Every address is sent here, including when there are several, even though
            // makeContactIntent passes on only a single address.
            if (data.addressData.size() != 0) {
                ArrayList<ContentValues> addresses = new ArrayList<ContentValues>();
                ArrayList<AddressData> addressList = data.addressData;
                for (int i = 0; i < addressList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("Address", addressList.get(i).address);
                    values.put("AddressType", addressList.get(i).addressType);
                    values.put("AddressRectLeft", addressList.get(i).addressRect.left);
                    values.put("AddressRectTop", addressList.get(i).addressRect.top);
                    values.put("AddressRectRight", addressList.get(i).addressRect.right);
                    values.put("AddressRectBottom", addressList.get(i).addressRect.bottom);
                    values.put("IsFrontData", addressList.get(i).isFrontData);
                    values.put("CursorPosition", addressList.get(i).cursorPosition);
                    addresses.add(values);
                }
                intent.putParcelableArrayListExtra("AddressField", addresses);
            }
            // Web address and post code entries have no type key; the reader builds them from
            // text, rect and front flag alone.
            if (data.webAddressData.size() != 0) {
                ArrayList<ContentValues> webAddresses = new ArrayList<ContentValues>();
                ArrayList<WebAddressData> webAddressList = data.webAddressData;
                for (int i = 0; i < webAddressList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("WebAddress", webAddressList.get(i).webAddress);
                    values.put("WebAddressRectLeft", webAddressList.get(i).webAddressRect.left);
                    values.put("WebAddressRectTop", webAddressList.get(i).webAddressRect.top);
                    values.put("WebAddressRectRight", webAddressList.get(i).webAddressRect.right);
                    values.put("WebAddressRectBottom", webAddressList.get(i).webAddressRect.bottom);
                    values.put("IsFrontData", webAddressList.get(i).isFrontData);
                    values.put("CursorPosition", webAddressList.get(i).cursorPosition);
                    webAddresses.add(values);
                }
                intent.putParcelableArrayListExtra("WebAddressField", webAddresses);
            }
            if (data.postCodeData.size() != 0) {
                ArrayList<ContentValues> postcodes = new ArrayList<ContentValues>();
                ArrayList<PostCodeData> postCodeList = data.postCodeData;
                for (int i = 0; i < postCodeList.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("PostCode", postCodeList.get(i).postCode);
                    values.put("PostCodeRectLeft", postCodeList.get(i).postCodeRect.left);
                    values.put("PostCodeRectTop", postCodeList.get(i).postCodeRect.top);
                    values.put("PostCodeRectRight", postCodeList.get(i).postCodeRect.right);
                    values.put("PostCodeRectBottom", postCodeList.get(i).postCodeRect.bottom);
                    values.put("IsFrontData", postCodeList.get(i).isFrontData);
                    values.put("CursorPosition", postCodeList.get(i).cursorPosition);
                    postcodes.add(values);
                }
                intent.putParcelableArrayListExtra("PostCodeField", postcodes);
            }
        }
        // When the parser exists, this is the same object passed in, now carrying the extras; when
        // it does not, it is null.
        return intent;
    }
}
