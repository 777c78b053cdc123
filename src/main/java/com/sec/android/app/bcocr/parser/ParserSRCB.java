/*
 * Turns one page of business-card recognition output into contact fields. onInit flattens the
 * engine's tree of pages, blocks, lines, words and characters into a list of typed text lines with
 * their rectangles. onParse, which must follow it, sorts those lines into the shared ContactData
 * by their type codes. A capture mode of 2 marks the second side of a double capture: found flags
 * and fields kept from the first side decide which second-side lines are skipped, and entries
 * added on that pass are marked as not front data. The found flags are updated as parsing goes and
 * decide whether anything usable was read.
 */
package com.sec.android.app.bcocr.parser;

import android.graphics.Rect;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.editor.AddressData;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.EmailData;
import com.sec.android.app.bcocr.editor.PhoneNumberData;
import com.sec.android.app.bcocr.editor.PostCodeData;
import com.sec.android.app.bcocr.editor.WebAddressData;
import com.sec.android.app.bcocr.util.OCRUtils;

import java.util.ArrayList;

public class ParserSRCB extends AbstractBCRParser {
    private final String TAG = "ParserSRCB";

    /**
     * One recognised line: the engine's style code for what the line holds, its joined text, and
     * its bounding box.
     */
    public class SRCBResult {
        int type;
        String value;
        Rect rect;

        SRCBResult(int eType, String szResult, Rect rect) {
            this.type = eType;
            this.value = szResult;
            this.rect = rect;
        }
    }

    /**
     * Filled by onInit through makeSRCBResult and read by onParse; it is cleared for each new
     * page, so only the latest page is parsed.
     */
    private ArrayList<SRCBResult> mSRCBResult = new ArrayList<SRCBResult>();

    ParserSRCB() {
    }

    /**
     * Accepts only a JniFunction.ResultPage; any other object, null included, leaves the line list
     * as it was and returns false.
     */
    @Override
    public boolean onInit(Object obj) {
        boolean bReturn = false;
        if (obj instanceof JniFunction.ResultPage) {
            JniFunction.ResultPage page = (JniFunction.ResultPage) obj;
            makeSRCBResult(page);
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Walks every block and every line in order, so list order follows the engine's output order.
     * The characters of each word are appended without separators, and words are joined by one
     * space with none trailing; for example, the words "Sales" and "Team" give "Sales Team". Lines
     * whose text comes out empty are dropped.
     */
    private void makeSRCBResult(JniFunction.ResultPage page) {
        mSRCBResult.clear();

        for (int i = 0; i < page.BlockCount; i++) {
            JniFunction.ResultBlock block = page.Blocks[i];

            for (int j = 0; j < block.LineCount; j++) {
                JniFunction.ResultLine line = block.Lines[j];

                int eType = line.AttrbStyle;
                // Stored in a new Rect rather than holding the engine's line rectangle.
                Rect rect = new Rect(line.Rect.left, line.Rect.top, line.Rect.right, line.Rect.bottom);

                StringBuilder szResult = new StringBuilder();

                for (int k = 0; k < line.WordCount; k++) {
                    JniFunction.ResultWord words = line.Words[k];
                    for (int l = 0; l < words.CharCount; l++)
                        szResult.append(words.Chars[l].Unicode);

                    if (k != line.WordCount - 1)
                        szResult.append(" ");
                }

                if (!szResult.toString().equalsIgnoreCase("")) {
                    mSRCBResult.add(new SRCBResult(eType, szResult.toString(), rect));
                    // The logged index is the block index i, so all lines of one block log the
                    // same index.
                    Log.i(TAG, "GetResult index : " + i + " , type : " + eType);
                    Log.i(TAG, "GetResult index : " + i + " , text : " + szResult);
                    Log.i(TAG, "GetResult index : " + i + " , rect : " + rect);
                } else {
                    Log.i(TAG, "GetResult skip adding");
                }
            }
        }
    }

    /**
     * Returns false when onInit left no lines, or when no phone, mobile, fax or email was counted
     * and no department, company, address or web flag is set; a name or job title alone does not
     * count. Runs two passes over the lines: the first takes only phone, mobile and fax lines, and
     * the second takes all other types.
     */
    @Override
    public boolean onParse() {
        Log.i(TAG, "onParse");

        boolean bResult = true;

        if (mSRCBResult != null && mSRCBResult.size() == 0) {
            Log.i(TAG, "onParser return false recognition result is 0");
            return false;
        }

        int nPhoneFound = 0;
        int nMobileFound = 0;
        int nFaxFound = 0;
        int nEmailFound = 0;
        int nNameFound = 0;
        int nCompanyFound = 0;
        int nJobTitleFound = 0;
        int nDepartmentFound = 0;
        int nAddressFound = 0;
        int nPostCodeFound = 0;
        int nWebAddressFound = 0;

        // One Rect is reused for every line and is reset to empty when a line has no rect.
        Rect rcItem = new Rect();

        // On a second side mData can already hold first-side fields, so it is created only when
        // absent.
        if (mData == null) {
            mData = new ContactData();
        }

        // capture mode 2 is the second side of a double capture
        if (mCaptureModeState == 2) {
            setFoundFlags();
        }

        mData.imagePathFront = mImagePathFront;
        mData.imagePathBack = mImagePathBack;
        // Entries added on the second side are tagged false; any other mode counts as front.
        boolean bIsFrontData = mCaptureModeState != 2;

        for (int i = 0; i < mSRCBResult.size(); i++) {
            int eType = mSRCBResult.get(i).type;
            String szResult = mSRCBResult.get(i).value;

            if (mSRCBResult.get(i).rect != null)
                rcItem.set(mSRCBResult.get(i).rect);
            else
                rcItem.setEmpty();

            if (szResult == null)
                continue;

            // Once any phone-type flag is set on the second side, every phone, mobile and fax line
            // is skipped, not just the matching type; setFoundFlags sets all three when the first
            // side had any number.
            if ((mCaptureModeState == 2) && (foundFax || foundPhone || foundMobile)) {
                Log.i(TAG, "doubleCapture skip foundFax, foundPhone, foundMobile " + foundFax + "," + foundPhone +
                        "," + foundMobile);
                continue;
            }

            if ((eType == JniFunction.ITEM_WORKTEL) || (eType == JniFunction.ITEM_MOBILE) || (eType == JniFunction.ITEM_FAX)) {
                if (eType == JniFunction.ITEM_MOBILE) {
                    nMobileFound++;
                    mData.phoneNumberData.add(new PhoneNumberData(szResult, Phone.TYPE_MOBILE, rcItem, bIsFrontData));
                } else if (eType == JniFunction.ITEM_WORKTEL) {
                    nPhoneFound++;
                    mData.phoneNumberData.add(new PhoneNumberData(szResult, Phone.TYPE_WORK, rcItem, bIsFrontData));
                } else if (eType == JniFunction.ITEM_FAX) {
                    nFaxFound++;
                    mData.phoneNumberData.add(new PhoneNumberData(szResult, Phone.TYPE_FAX_WORK, rcItem, bIsFrontData));
                }
            }
        }

        for (int i = 0; i < mSRCBResult.size(); i++) {
            int eType = mSRCBResult.get(i).type;
            String szResult = mSRCBResult.get(i).value;

            if (mSRCBResult.get(i).rect != null)
                rcItem.set(mSRCBResult.get(i).rect);
            else
                rcItem.setEmpty();

            if (szResult == null)
                continue;

            // Up to three email lines are kept, all as work type; a fourth or later email matches
            // no branch and is ignored. On the second side all emails are skipped if the first
            // side had one.
            if (eType == JniFunction.ITEM_EMAIL) {
                if ((mCaptureModeState == 2) && (foundEmail)) {
                    continue;
                }
                if (nEmailFound == 0) {
                    mData.emailData.add(new EmailData(szResult, Email.TYPE_WORK, rcItem, bIsFrontData));
                    nEmailFound++;
                } else if (nEmailFound == 1) {
                    mData.emailData.add(new EmailData(szResult, Email.TYPE_WORK, rcItem, bIsFrontData));
                    nEmailFound++;
                } else if (nEmailFound == 2) {
                    mData.emailData.add(new EmailData(szResult, Email.TYPE_WORK, rcItem, bIsFrontData));
                    nEmailFound++;
                }
            } else if (eType == JniFunction.ITEM_NAME) {
                // Only the first name line is kept. The second side skips names when a name is
                // already set; nameData.name must be non-null here.
                if ((mCaptureModeState == 2) && (!mData.nameData.name.isEmpty())) {
                    continue;
                }

                if (nNameFound == 0) {
                    mData.nameData.name = szResult;
                    mData.nameData.nameRect.set(rcItem);
                    mData.nameData.isFrontData = bIsFrontData;
                    nNameFound++;
                }
            } else if (eType == JniFunction.ITEM_DEPARTMENT) {
                // Counting here, though nothing is stored, still makes nDepartmentFound positive;
                // the merge below skips a department kept from the first side.
                if ((mCaptureModeState == 2) &&
                        (mData.departmentData.department != null) &&
                        (!mData.departmentData.department.isEmpty())) {
                    nDepartmentFound++;
                    Log.i(TAG, "///// DEPARTMENT continue");
                    continue;
                }

                // On the first side every department line is merged into one string and the rect
                // grows to cover them all; on the second side only the first department line is
                // taken.
                if ((nDepartmentFound == 0) || (mCaptureModeState != 2)) {
                    Log.i(TAG, "///// DEPARTMENT : " + szResult + " / " + rcItem);
                    mData.departmentData.department = OCRUtils.mergeStringByRect(
                            mData.departmentData.department,
                            szResult, mData.departmentData.departmentRect, rcItem);
                    // A still-empty rect is replaced outright rather than passed to mergeRect.
                    if (!mData.departmentData.departmentRect.isEmpty()) {
                        mData.departmentData.departmentRect.set(OCRUtils.mergeRect(
                                mData.departmentData.departmentRect,
                                rcItem
                        ));
                    } else {
                        mData.departmentData.departmentRect.set(rcItem);
                    }
                    mData.departmentData.isFrontData = bIsFrontData;
                    nDepartmentFound++;
                }
            } else if (eType == JniFunction.ITEM_COMPANY) {
                // Only the first company line is stored. The second side keeps a company already
                // read and counts it, so the found flag stays set.
                if ((mCaptureModeState == 2) &&
                        (!mData.companyData.company.isEmpty())) {
                    nCompanyFound++;
                    Log.i(TAG, "///// COMPANY continue");
                    continue;
                }

                if (nCompanyFound == 0) {
                    Log.i(TAG, "///// COMPANY : " + szResult);
                    mData.companyData.company = szResult;
                    mData.companyData.companyRect.set(rcItem);
                    mData.companyData.isFrontData = bIsFrontData;
                    nCompanyFound++;
                }
            } else if (eType == JniFunction.ITEM_JOBTITLE) {
                if ((mCaptureModeState == 2) &&
                        (!mData.jobTitleData.jobTitle.isEmpty())) {
                    nJobTitleFound++;
                    Log.i(TAG, "///// JOB_TITLE continue");
                    continue;
                }

                // Same rules as department: the first side merges every job title line, and the
                // second side takes only the first one.
                if ((nJobTitleFound == 0) || (mCaptureModeState != 2)) {
                    Log.i(TAG, "///// JOB_TITLE jobtitle : " + szResult + " / " + rcItem);
                    mData.jobTitleData.jobTitle = OCRUtils.mergeStringByRect(
                            mData.jobTitleData.jobTitle,
                            szResult, mData.jobTitleData.jobTitleRect, rcItem);
                    if (!mData.jobTitleData.jobTitleRect.isEmpty()) {
                        mData.jobTitleData.jobTitleRect.set(OCRUtils.mergeRect(
                                mData.jobTitleData.jobTitleRect,
                                rcItem
                        ));
                    } else {
                        mData.jobTitleData.jobTitleRect.set(rcItem);
                    }
                    mData.jobTitleData.isFrontData = bIsFrontData;
                    nJobTitleFound++;
                }

            } else if (eType == JniFunction.ITEM_ADDRESS) {
                // Every address line is added as a work address; on the second side none are added
                // once an address was found.
                if ((mCaptureModeState == 2) && (foundAddress)) {
                    Log.i(TAG, "///// ADDRESS continue");
                    continue;
                }
                mData.addressData.add(new AddressData(szResult, StructuredPostal.TYPE_WORK, rcItem, bIsFrontData));
                nAddressFound++;
            } else if (eType == JniFunction.ITEM_WEB) {
                // Every web line is added; the second side skips them when the list already has
                // entries.
                if ((mCaptureModeState == 2) &&
                        (mData.webAddressData != null) &&
                        (mData.webAddressData.size() != 0)) {
                    Log.i(TAG, "///// WEB ADDRESS continue");
                    continue;
                }
                mData.webAddressData.add(new WebAddressData(szResult, rcItem, bIsFrontData));
                nWebAddressFound++;
            } else if (eType == JniFunction.ITEM_POSTCODE) {
                // Postcodes follow the address flag rather than a postcode check, so a second side
                // adds none once any address exists.
                if ((mCaptureModeState == 2) && (foundAddress)) {
                    Log.i(TAG, "///// PostCode continue");
                    continue;
                }
                mData.postCodeData.add(new PostCodeData(szResult, rcItem, bIsFrontData));
                nPostCodeFound++;
            }
        }

        // Pairs addresses and postcodes by list index, appends each postcode after one space and
        // widens the address rect. For example, addresses [A, B] with one postcode P give "A P"
        // and leave B unchanged. Postcodes beyond the number of addresses stay unattached.
        if (nPostCodeFound > 0) {
            for (int i = 0; i < mData.addressData.size(); i++) {
                AddressData address = mData.addressData.get(i);
                if ((mData.postCodeData != null) && (mData.postCodeData.size() > i)) {
                    PostCodeData postCode = mData.postCodeData.get(i);
                    address.addressRect.set(OCRUtils.mergeRect(
                            address.addressRect,
                            postCode.postCodeRect
                    ));
                    address.address += (" " + postCode.postCode);
                }
            }
        }

        // Folds department text and rect into the job title. A department kept from the first
        // side was folded in there already, so it is not folded in again on the second.
        if (nDepartmentFound > 0 && mData.departmentData.isFrontData == bIsFrontData) {
            // The department text and rect are passed first and the job title second to
            // mergeStringByRect.
            mData.jobTitleData.jobTitle = OCRUtils.mergeStringByRect(
                    mData.departmentData.department,
                    mData.jobTitleData.jobTitle,
                    mData.departmentData.departmentRect,
                    mData.jobTitleData.jobTitleRect);
            if (!mData.jobTitleData.jobTitleRect.isEmpty()) {
                mData.jobTitleData.jobTitleRect = OCRUtils.mergeRect(
                        mData.jobTitleData.jobTitleRect,
                        mData.departmentData.departmentRect
                );
            } else {
                mData.jobTitleData.jobTitleRect.set(mData.departmentData.departmentRect);
            }
        }

        // On the second side the counters also count fields kept from the first side, so the flags
        // below describe the whole card, not just this side.
        if (mCaptureModeState == 2) {
            if ((mData.jobTitleData.jobTitle != null) && !mData.jobTitleData.jobTitle.isEmpty())
                nJobTitleFound++;
            if ((mData.departmentData.department != null) && !mData.departmentData.department.isEmpty())
                nDepartmentFound++;
            if ((mData.companyData.company != null) && !mData.companyData.company.isEmpty())
                nCompanyFound++;
            if ((mData.webAddressData != null) && (mData.webAddressData.size() != 0))
                nWebAddressFound++;
            if ((mData.addressData != null) && (mData.addressData.size() != 0))
                nAddressFound++;
        }

        // These flags are overwritten on each call, while the phone flags below are only ever set
        // here, never cleared.
        founddepartment = nDepartmentFound > 0;
        foundJobTitle = nJobTitleFound > 0;
        foundCompany = nCompanyFound > 0;
        foundAddress = nAddressFound > 0;
        foundWebAddress = nWebAddressFound > 0;
        if (nPhoneFound > 0) {
            foundPhone = true;
        }
        if (nMobileFound > 0) {
            foundMobile = true;
        }
        if (nFaxFound > 0) {
            foundFax = true;
        }

        if (nPhoneFound == 0 && nMobileFound == 0 && nFaxFound == 0 && nEmailFound == 0 &&
                !founddepartment && !foundCompany && !foundAddress && !foundWebAddress) {
            Log.i(TAG, "savetoContact :  not found a item");
            bResult = false;
        }

        return bResult;
    }

    /**
     * Raises flags from what mData already holds before the second side is parsed; it only sets
     * flags to true and never clears them. Any stored phone number raises all three phone flags at
     * once.
     */
    private void setFoundFlags() {
        if ((mData.departmentData.department != null) && !mData.departmentData.department.isEmpty())
            founddepartment = true;
        if ((mData.companyData.company != null) && !mData.companyData.company.isEmpty())
            foundCompany = true;
        if ((mData.jobTitleData.jobTitle != null) && !mData.jobTitleData.jobTitle.isEmpty())
            foundJobTitle = true;
        if ((mData.phoneNumberData != null) && mData.phoneNumberData.size() > 0) {
            foundPhone = true;
            foundFax = true;
            foundMobile = true;
        }
        if ((mData.emailData != null) && mData.emailData.size() > 0)
            foundEmail = true;
        if ((mData.addressData != null) && mData.addressData.size() > 0)
            foundAddress = true;
        if ((mData.webAddressData != null) && mData.webAddressData.size() > 0)
            foundWebAddress = true;
    }

    @Override
    public void onRelease() {
    }
}
