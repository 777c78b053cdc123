/*
 * Turns OCR results held in static fields of SecMOCR into a ContactData of typed fields, each with
 * its image rectangle. It also moves that ContactData between screens as Intent extras.
 * getOCRWholeDataFromImage must run first: it copies counts, word types, texts and rectangles into
 * instance arrays, and makeContactData then walks those arrays. makeContactData fills mData,
 * creating it if null, in two passes (phones first, then the other fields) and records in public
 * flags which kinds it found. When the static sCaptureModeState is 2, fields already in mData from
 * an earlier call are kept rather than overwritten. makeContactDataToParcelable writes mData as
 * ContentValues extras, and the static makeParcelableToContactData reads the same keys back into a
 * new ContactData.
 */
package com.sec.android.app.bcocr.editor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.util.Log;

import com.dmc.ocr.SecMOCR;
import com.sec.android.app.bcocr.util.OCRUtils;

import java.util.ArrayList;

/**
 * An instance holds the arrays copied by getOCRWholeDataFromImage and the ContactData built from
 * them. The public found flags and the static sCaptureModeState carry state from one
 * makeContactData call to the next.
 */
public class RecognitionDataManager {

	private static final String TAG = "RecognitionDataManager";

	/**
	 * Created by makeContactData on first use and then reused, so each later call appends to the
	 * same lists. It stays null until makeContactData or setmData sets it, and
	 * makeContactDataToParcelable dereferences it without a check.
	 */
	private ContactData mData;

	/**
	 * Both image paths are copied into mData on every makeContactData call and written as extras
	 * by makeContactDataToParcelable.
	 */
	private String sImagePathFront;
	private String sImagePathBack;
	public String sOriginalLoadImagePath;

	/**
	 * These two fields are assigned the SecMOCR arrays themselves, not copies, so they share
	 * whatever SecMOCR holds.
	 */
	private String[] nFoundWordText;
	private int[] nFoundWordType;
	/**
	 * Indexed in parallel with nFoundWordText and nFoundWordType for the first nNumberOfFoundLink
	 * entries. A slot may be null, and makeContactData then uses an empty rectangle for it.
	 */
	private Rect[] nFoundWordRect;
	private Rect[] nWholeWordRect;
	private Rect[] nWholeOrinWordRect;

	/**
	 * nNumberOfFoundLink is the bound of both loops in makeContactData, so the type and text
	 * arrays must hold at least that many entries.
	 */
	private int nNumberOfWholeWord = 0;
	private int nNumberOfWholeOrinWord = 0;
	private int nNumberOfFoundLink = 0;

	/**
	 * makeContactData sets these flags, and so does setFoundFlags when sCaptureModeState is 2;
	 * they then tell makeContactData which kinds to skip. Department, company, job title, address
	 * and web address are reassigned on each makeContactData call. Phone, mobile, fax and email
	 * are only ever raised to true in this class.
	 */
	public boolean founddepartment = false;
	public boolean foundCompany = false;
	public boolean foundJobTitle = false;
	public boolean foundAddress = false;
	public boolean foundWebAddress = false;
	public boolean foundPhone = false;
	public boolean foundEmail = false;
	public boolean foundMobile = false;
	public boolean foundFax = false;

	/**
	 * Return codes of getOCRWholeDataFromImage.
	 */
	public final static int GET_RESULT_OK = 0;
	public final static int GET_RESULT_NO_TEXT = 1;
	/**
	 * Static, so its value is shared by every instance. When it is 2, makeContactData keeps fields
	 * already present in mData; resetContactData puts it back to 0.
	 */
	public static int sCaptureModeState = 0;

	/**
	 * The context is not stored, and mData starts as null.
	 */
	public RecognitionDataManager(Context context) {
	}

	/**
	 * Takes its counts from SecMOCR and copies each rectangle into a new Rect, so later changes to
	 * SecMOCR's rectangles do not reach these arrays. It returns GET_RESULT_NO_TEXT only when the
	 * whole-word count is 0. It returns GET_RESULT_OK otherwise, even when no special words were
	 * found; for example, 12 whole words and 0 special words gives GET_RESULT_OK with
	 * nFoundWordRect set to null.
	 */
	public synchronized int getOCRWholeDataFromImage() {

		Log.i(TAG, "getOCRWholeDataFromImage");

		// The SecMOCR rectangle arrays must be at least as long as these counts, because the copy
		// loops index them up to the counts.
		nNumberOfWholeWord = SecMOCR.mWholeWordNum;
		nNumberOfWholeOrinWord = SecMOCR.mWholeOrinWordNum;
		nNumberOfFoundLink = SecMOCR.mSpecialWordNum;
		nFoundWordType = SecMOCR.mSpecialWordType;
		nFoundWordText = SecMOCR.mSpecialWordText;

		if (SecMOCR.mLinePerWordNum != null) {
			Log.i(TAG, "WholeNum:" + nNumberOfWholeWord + "  SpecialWordNum:"
					+ nNumberOfFoundLink + " mOCR.mLinePerWordNum:"
					+ SecMOCR.mLinePerWordNum.toString());
		}

		int i = 0;

		// A count of zero leaves the array null rather than empty.
		if (nNumberOfWholeWord != 0) {
			nWholeWordRect = new Rect[nNumberOfWholeWord];

			for (i = 0; i < nNumberOfWholeWord; i++) {
				nWholeWordRect[i] = new Rect(SecMOCR.mWholeWordRect[i]);
			}
		} else {
			nWholeWordRect = null;
		}

		if (nNumberOfWholeOrinWord != 0) {
			nWholeOrinWordRect = new Rect[nNumberOfWholeOrinWord];

			for (i = 0; i < nNumberOfWholeOrinWord; i++) {
				nWholeOrinWordRect[i] = new Rect(SecMOCR.mWholeOrinWordRect[i]);
			}
		} else {
			nWholeOrinWordRect = null;
		}

		// This loop runs over the length of mSpecialWordRect, not over the count, and its result
		// is replaced by the block below whenever the count is non-zero.
		if (nNumberOfFoundLink != 0) {
			nFoundWordRect = new Rect[nNumberOfFoundLink];

			if (SecMOCR.mSpecialWordRect != null) {
				for (i = 0; i < SecMOCR.mSpecialWordRect.length; i++) {
					nFoundWordRect[i] = new Rect(SecMOCR.mSpecialWordRect[i]);
				}
			}
		} else {
			nFoundWordRect = null;
		}

		// The trimmed rectangles replace the ones collected above
		if (nNumberOfFoundLink != 0) {
			// The i < length check drops trimmed rectangles beyond the count. A slot with no
			// trimmed rectangle stays null. For example, a count of 3 with 5 trimmed rectangles
			// keeps the first 3, and a count of 3 with 2 trimmed rectangles leaves slot 2 null.
			nFoundWordRect = new Rect[nNumberOfFoundLink];

			if (SecMOCR.mTrimmedSpecialWordRect != null) {
				for (i = 0; i < SecMOCR.mTrimmedSpecialWordRect.length; i++) {
					if (i < nFoundWordRect.length)
						nFoundWordRect[i] = new Rect(
								SecMOCR.mTrimmedSpecialWordRect[i]);
				}
			}
		} else {
			nFoundWordRect = null;
		}

		// Only the whole-word count decides the result.
		int nRecognition = GET_RESULT_OK;
		if (nNumberOfWholeWord == 0) {
			nRecognition = GET_RESULT_NO_TEXT;
		}

		return nRecognition;
	}

	/**
	 * Runs before parsing when sCaptureModeState is 2 and raises a flag for each kind mData
	 * already holds, so the parsing passes leave those kinds alone. A non-empty phone list raises
	 * all three phone flags at once, so any earlier number blocks mobile, work and fax numbers
	 * alike. The department, company and job-title objects are dereferenced without a null check.
	 */
	private void setFoundFlags() {

		if (mData.departmentData.department != null
				&& !mData.departmentData.department.isEmpty()) {
			founddepartment = true;
		}
		if (mData.companyData.company != null
				&& !mData.companyData.company.isEmpty()) {
			foundCompany = true;
		}
		if (mData.jobTitleData.jobTitle != null
				&& !mData.jobTitleData.jobTitle.isEmpty()) {
			foundJobTitle = true;
		}
		if (mData.phoneNumberData != null && mData.phoneNumberData.size() > 0) {
			foundPhone = true;
			foundFax = true;
			foundMobile = true;
		}
		if (mData.emailData != null && mData.emailData.size() > 0) {
			foundEmail = true;
		}
		if (mData.addressData != null && mData.addressData.size() > 0) {
			foundAddress = true;
		}
		if (mData.webAddressData != null && mData.webAddressData.size() > 0) {
			foundWebAddress = true;
		}
	}

	/**
	 * Returns true when this call found at least one phone, email, department, company, address or
	 * web address. A name, job title or post code alone gives false. When sCaptureModeState is 2,
	 * kinds kept from an earlier call also count as found.
	 */
	public boolean makeContactData(boolean isFrontSide) {

		Log.i(TAG, "doubleSide savetoContact");

		// nCntLink counts phone entries added in the first pass, and nFoundEmail counts emails
		// added so the limit of three can be enforced.
		int nCntLink = 0;
		int nFoundEmail = 0;

		boolean bFoundPhone = false;
		boolean bFoundMobile = false;
		boolean bFoundFax = false;
		boolean bFoundName = false;
		boolean bFoundDepartMent = false;
		boolean bFoundCompany = false;
		boolean bFoundJobTitle = false;
		boolean bFoundAddress = false;
		boolean bFoundWebAddress = false;
		boolean bFoundPostCode = false;

		int type = 0;
		String nText;
		boolean nData = false;

		// Uses the count from the last getOCRWholeDataFromImage call; with 0 both loops are
		// skipped.
		int LinkingNum = nNumberOfFoundLink;

		// A single Rect is reused for every item, and it is reset from that item's slot before
		// each use.
		Rect fieldRect = new Rect();

		// Reusing an existing mData is what lets a second call with sCaptureModeState 2 see the
		// fields found by the first call.
		if (mData == null) {
			mData = new ContactData();
		}

		if (sCaptureModeState == 2) {
			setFoundFlags();
		}

		// Both paths are overwritten on every call, whichever side is being processed.
		mData.imagePathFront = sImagePathFront;
		mData.imagePathBack = sImagePathBack;

		// First pass: phone numbers
		for (int i = 0; i < LinkingNum; i++) {
			type = nFoundWordType[i];
			nText = nFoundWordText[i];

			if (nFoundWordRect[i] != null) {
				fieldRect.set(nFoundWordRect[i]);
			} else {
				fieldRect.setEmpty();
			}

			if (nText != null) {
				// When sCaptureModeState is 2, any one raised phone flag skips every phone item of
				// this call, whatever its type.
				if ((sCaptureModeState == 2)
						&& (foundFax || foundPhone || foundMobile)) {
					Log.i(TAG, "doubleCapture skip foundFax, foundPhone, foundMobile "
									+ foundFax + "," + foundPhone + ","	+ foundMobile);
				} else {
					// Type 13 is stored as Phone.TYPE_MOBILE, 11 as Phone.TYPE_WORK and 12 as
					// Phone.TYPE_FAX_WORK; other types are left for the second pass. For example,
					// types [11, 15, 13] add two phone entries and leave nCntLink at 2.
					if (type == 13 || type == 11
							|| type == 12) {
						if (type == 13)
						{
							bFoundMobile = true;
							mData.phoneNumberData.add(new PhoneNumberData(nText, Phone.TYPE_MOBILE, fieldRect,
	                                isFrontSide));
						}
						else if (type == 11)
						{
							bFoundPhone = true;
							mData.phoneNumberData.add(new PhoneNumberData(nText, Phone.TYPE_WORK, fieldRect,
	                                isFrontSide));
						}
						else if (type == 12)
						{
							bFoundFax = true;
							mData.phoneNumberData.add(new PhoneNumberData(nText, Phone.TYPE_FAX_WORK, fieldRect,
	                                isFrontSide));
						}

						nCntLink++;
					}
				}
			}
		} // for

		// Second pass: all other fields
		for (int i = 0; i < LinkingNum; i++) {
			type = nFoundWordType[i];
			nText = nFoundWordText[i];

			if (nFoundWordRect[i] != null) {
				fieldRect.set(nFoundWordRect[i]);
			} else {
				fieldRect.setEmpty();
			}

			if (nText != null) {
				Log.i(TAG, "2/ TYPE : " + type + "/ Recognized Text : " + nText
						+ " ,wordRect : " + fieldRect);
				// Type 15 is an email. When sCaptureModeState is 2, emails are skipped if
				// foundEmail is already set, and in this class only setFoundFlags sets that flag.
				if (type == 15) {
					if (sCaptureModeState != 2 || !foundEmail) {
						// At most three e-mail addresses are kept
						if (nFoundEmail < 3) {
							mData.emailData.add(new EmailData(nText, Email.TYPE_WORK, fieldRect, isFrontSide));
							nFoundEmail++;
						}
					}

				} else if (type == 0) {
					// Type 0 is the name, and only the first one in a call is kept. When
					// sCaptureModeState is 2, a name is taken only if the stored name is empty,
					// which requires that name to be non-null. In any other state the
					// short-circuit means isEmpty is never called on it.
					if ((sCaptureModeState != 2 || mData.nameData.name.isEmpty())
							&& !bFoundName) {
						mData.nameData.name = nText;
						mData.nameData.nameRect.set(fieldRect);
						mData.nameData.isFrontData = isFrontSide;
						bFoundName = true;
					}
				} else if (type == 4) {
					// Type 4 is a department. Outside state 2, every fragment is merged into the
					// stored text with OCRUtils.mergeStringByRect; for example, "Sales" then
					// "Dept" are combined into one string. In state 2, a non-empty stored
					// department blocks all fragments, and an empty one accepts only the first
					// fragment, because bFoundDepartMent then becomes true.
					DepartmentData departmentData = mData.departmentData;
					if (sCaptureModeState == 2
							&& departmentData.department != null
							&& !(departmentData.department.isEmpty())) {
						Log.i(TAG, "///// DEPARTMENT continue");
						bFoundDepartMent = true;
					} else if (!bFoundDepartMent || sCaptureModeState != 2) {
						Log.i(TAG, "///// DEPARTMENT : " + nText + " / " + fieldRect);
						departmentData.department = OCRUtils.mergeStringByRect(
								departmentData.department, nText,
								departmentData.departmentRect, fieldRect);
						
						// An empty stored rectangle is replaced outright rather than merged, so
						// the first fragment's rectangle becomes the starting area.
						if(!departmentData.departmentRect.isEmpty())
						{
							departmentData.departmentRect.set(OCRUtils.mergeRect(
									departmentData.departmentRect,
									fieldRect));
						}
						else
						{
							departmentData.departmentRect.set(fieldRect);
						}

						departmentData.isFrontData = isFrontSide;
						bFoundDepartMent = true;
					}
				} else if (type == 5) {

					// Type 5 is the company, and only the first one per call is taken. Outside
					// state 2, that first company replaces any value kept from an earlier call,
					// because bFoundCompany starts false on every call. In state 2, a non-empty
					// stored company is kept, and that check requires the stored company to be
					// non-null.
					if (sCaptureModeState == 2
							&& !(mData.companyData.company.isEmpty())) {
						Log.i(TAG, "///// COMPANY continue");
						bFoundCompany = true;
					} else if (!bFoundCompany) {
						Log.i(TAG, "///// COMPANY : " + nText);
						mData.companyData.company = nText;
						mData.companyData.companyRect.set(
								fieldRect);
						mData.companyData.isFrontData = isFrontSide;
						bFoundCompany = true;
					}
				} else if (type == 3) {
					// Type 3 is the job title and follows the same rules as department: outside
					// state 2 every fragment is merged, and in state 2 only the first fragment is
					// taken, and only if nothing is stored yet.
					JobTitleData jobTitleData = mData.jobTitleData;
					if (sCaptureModeState == 2
							&& !(jobTitleData.jobTitle.isEmpty())) {
						Log.i(TAG, "///// JOB_TITLE continue");
						bFoundJobTitle = true;
					} else if (!bFoundJobTitle || sCaptureModeState != 2) {
						Log.i(TAG, "///// JOB_TITLE jobtitle : " + nText
								+ " / " + fieldRect);
						jobTitleData.jobTitle = OCRUtils.mergeStringByRect(
								jobTitleData.jobTitle, nText,
								jobTitleData.jobTitleRect, fieldRect);
						
						if(!jobTitleData.jobTitleRect.isEmpty())
						{
							jobTitleData.jobTitleRect.set(OCRUtils.mergeRect(
									jobTitleData.jobTitleRect,
									fieldRect));
						}
						else
						{
							jobTitleData.jobTitleRect.set(fieldRect);
						}
						jobTitleData.isFrontData = isFrontSide;
						bFoundJobTitle = true;
					}
				} else if (type == 6) {
					// Type 6 is an address, and every one is appended. In state 2, all of them are
					// skipped when foundAddress was already raised by setFoundFlags or by an
					// earlier call.
					if (sCaptureModeState == 2
							&& foundAddress) {
						Log.i(TAG, "///// ADDRESS continue");
					} else {
						mData.addressData.add(new AddressData(nText, StructuredPostal.TYPE_WORK, fieldRect, isFrontSide));
						bFoundAddress = true;
					}
				} else if (type == 14) {
					// Type 14 is a web address. In state 2 this check looks at the list itself, so
					// the first web address added in this pass blocks the rest, and at most one is
					// added per call. In any other state all of them are appended.
					if (sCaptureModeState == 2
							&& mData.webAddressData != null
							&& mData.webAddressData.size() != 0) {
						Log.i(TAG, "///// WEB ADDRESS continue");
					} else {
						mData.webAddressData.add(new WebAddressData(nText, fieldRect, isFrontSide));
						bFoundWebAddress = true;

					}
				} else if (type == 7) {
					// Type 7 is a post code. It is gated by foundAddress, because post codes end
					// up appended to addresses below.
					if (sCaptureModeState == 2
							&& foundAddress) {
						Log.i(TAG, "///// PostCode continue");
					} else {
						mData.postCodeData.add(new PostCodeData(nText, fieldRect, isFrontSide));
						bFoundPostCode = true;
					}

				}
			}
		} // for
		  
		// Append each post code to the address with the same index
		if (bFoundPostCode) {
			// Pairs entries by their position in the whole lists, including entries kept from
			// earlier calls. For example, with 2 addresses and 1 post code, only address 0 gets "
			// " plus the code and the merged rectangle; address 1 is unchanged, and any extra post
			// codes are ignored.
			for (int i = 0; i < mData.addressData.size(); i++) {
				AddressData addressData = mData.addressData
						.get(i);
				if (mData.postCodeData != null
						&& mData.postCodeData.size() > i) {
					PostCodeData postCodeData = mData
							.postCodeData.get(i);
					 addressData.addressRect.set(OCRUtils
					 .mergeRect(addressData.addressRect,
					 postCodeData.postCodeRect));
					 addressData.address = addressData.address + " " +
					 postCodeData.postCode;
				}
			}
		}

		// Department text read on this side is merged into the job title; one kept from the
		// earlier side was merged there already.
		if (bFoundDepartMent && mData.departmentData.isFrontData == isFrontSide) {
			// Only the job title text and rectangle change here; the department fields keep their
			// own values and are still written out as a separate field.
			mData.jobTitleData.jobTitle =
					OCRUtils.mergeStringByRect(
							mData.departmentData.department, mData
									.jobTitleData.jobTitle, mData
									.departmentData.departmentRect,
							mData.jobTitleData.jobTitleRect);
			
			// An empty job-title rectangle simply takes the department's rectangle, so the merge
			// never starts from an empty area.
			if(!mData.jobTitleData.jobTitleRect.isEmpty())
			{
				mData.jobTitleData.jobTitleRect = OCRUtils.mergeRect(
						mData.jobTitleData.jobTitleRect,
						mData.departmentData.departmentRect);
			}
			else
			{
				mData.jobTitleData.jobTitleRect.set(mData.departmentData.departmentRect);
			}
		}

		
		// In state 2, found-flags are worked out again from mData, so kinds kept from the earlier
		// call count as found. The method can therefore return true even when this call added
		// nothing of those kinds.
		if(sCaptureModeState ==  2)
		{
			if (mData.jobTitleData.jobTitle != null && !mData.jobTitleData.jobTitle.isEmpty()) {
				bFoundJobTitle = true;
			}
			if (mData.departmentData.department != null && !mData.departmentData.department.isEmpty()) {
				bFoundDepartMent = true;
			}
			if (mData.companyData.company != null && !mData.companyData.company.isEmpty()) {
				bFoundCompany = true;
			}
			if (mData.webAddressData != null && mData.webAddressData.size() != 0) {
				bFoundWebAddress = true;
			}
			if (mData.addressData != null && mData.addressData.size() != 0) {
				bFoundAddress = true;
			}
		}

		// These five flags are overwritten and can drop back to false outside state 2, whereas the
		// phone flags below are only raised.
		founddepartment = bFoundDepartMent;
		foundJobTitle = bFoundJobTitle;
		foundCompany = bFoundCompany;
		foundAddress = bFoundAddress;
		foundWebAddress = bFoundWebAddress;

		if (bFoundPhone) {
			foundPhone = true;
		}
		if (bFoundMobile) {
			foundMobile = true;
		}
		if (bFoundFax) {
			foundFax = true;
		}

		// For example, a card yielding only a name and a job title reaches this branch and returns
		// false.
		if (nCntLink == 0 && nFoundEmail == 0 && !bFoundDepartMent && !bFoundCompany && !bFoundAddress
				&& !bFoundWebAddress) {
			// not found a item
			Log.i(TAG, "savetoContact :  not found a item");
			nData = false;
		} else {
			nData = true;
		}
		return nData;
	}

	/**
	 * Clears only the static mode; mData and the public flags of any instance are left as they
	 * are.
	 */
	public static void resetContactData() {
		sCaptureModeState = 0;
	}

	/**
	 * Rebuilds a ContactData from extras written by makeContactDataToParcelable, so key names must
	 * match exactly, including "JobtitleField". Returns null for a null intent. Every rect
	 * coordinate, CursorPosition and IsFrontData must be present: getAsInteger and getAsBoolean
	 * return null for a missing key, and unboxing that null throws NullPointerException.
	 */
	public static ContactData makeParcelableToContactData(Intent intent) {
		// Created before the null check and dropped to null when there is no intent.
		ContactData data = new ContactData();
		if (intent == null) {
			Log.e(TAG, "intent is null");
			data = null;
		} else {
			data.imagePathFront = intent.getStringExtra("ImagePathFront");
			data.imagePathBack = intent.getStringExtra("ImagePathBack");

			// Each single field is replaced only when its extra is present; otherwise the
			// ContactData defaults stay. The rectangles are new Rect objects rather than values
			// copied into the existing ones.
			if (intent.getParcelableExtra("NameField") != null) { /* NameData */
				ContentValues item = intent.getParcelableExtra("NameField");

				data.nameData.name = item.getAsString("Name");
				data.nameData.nameRect = new Rect(item.getAsInteger("NameRectLeft"),	item.getAsInteger("NameRectTop"),
								item.getAsInteger("NameRectRight"),	item.getAsInteger("NameRectBottom"));
				data.nameData.cursorPosition = item.getAsInteger("CursorPosition");
				data.nameData.isFrontData = item.getAsBoolean("IsFrontData");
			}
			if (intent.getParcelableExtra("DepartmentField") != null) { /* DepartmentData */
				ContentValues item = intent.getParcelableExtra("DepartmentField");

				data.departmentData.department = item.getAsString("Department");
				data.departmentData.departmentRect = new Rect(item.getAsInteger("DepartmentRectLeft"),
								item.getAsInteger("DepartmentRectTop"),
								item.getAsInteger("DepartmentRectRight"),
								item.getAsInteger("DepartmentRectBottom"));
				data.departmentData.cursorPosition = item.getAsInteger("CursorPosition");
				data.departmentData.isFrontData = item.getAsBoolean("IsFrontData");
			}
			if (intent.getParcelableExtra("JobtitleField") != null) { /* JobTitleData */
				ContentValues item = intent.getParcelableExtra("JobtitleField");

				data.jobTitleData.jobTitle = item.getAsString("JobTitle");
				data.jobTitleData.jobTitleRect = new Rect(item.getAsInteger("JobTitleRectLeft"),
								item.getAsInteger("JobTitleRectTop"),
								item.getAsInteger("JobTitleRectRight"),
								item.getAsInteger("JobTitleRectBottom"));
				data.jobTitleData.cursorPosition = item.getAsInteger("CursorPosition");
				data.jobTitleData.isFrontData = item.getAsBoolean("IsFrontData");
			}
			if (intent.getParcelableExtra("CompanyField") != null) { /* CompanyData */
				ContentValues item = intent.getParcelableExtra("CompanyField");

				data.companyData.company = item.getAsString("Company");
				data.companyData.companyRect = new Rect(item.getAsInteger("CompanyRectLeft"),
								item.getAsInteger("CompanyRectTop"),
								item.getAsInteger("CompanyRectRight"),
								item.getAsInteger("CompanyRectBottom"));
				data.companyData.cursorPosition = item.getAsInteger("CursorPosition");
				data.companyData.isFrontData = item.getAsBoolean("IsFrontData");
			}
			// List entries are appended in the order they were stored. PhoneNumberType is unboxed
			// here, so a missing key throws NullPointerException just as a missing coordinate
			// does.
			if (intent.getParcelableArrayListExtra("PhoneNumberField") != null) { /* PhoneNumberData */
				ArrayList<ContentValues> arrayList = intent.getParcelableArrayListExtra("PhoneNumberField");

				for (int index = 0; index < arrayList.size(); index++) {
					ContentValues item = arrayList.get(index);
					PhoneNumberData phoneNumberItem = new PhoneNumberData(item.getAsString("PhoneNumber"), item.getAsInteger("PhoneNumberType"),
                            new Rect(item.getAsInteger("PhoneNumberRectLeft"), item.getAsInteger("PhoneNumberRectTop"), 
                                     item.getAsInteger("PhoneNumberRectRight"), item.getAsInteger("PhoneNumberRectBottom")),
                            item.getAsBoolean("IsFrontData"));
					data.phoneNumberData.add(phoneNumberItem);
				}
			}
			if (intent.getParcelableArrayListExtra("EmailField") != null) { /* EmailData */
				ArrayList<ContentValues> arrayList = intent.getParcelableArrayListExtra("EmailField");

				for (int index = 0; index < arrayList.size(); index++) {
					ContentValues item = arrayList.get(index);
					EmailData emailItem = new EmailData(item.getAsString("Email"), item.getAsInteger("EmailType"),
                            new Rect(item.getAsInteger("EmailRectLeft"), item.getAsInteger("EmailRectTop"), 
                                     item.getAsInteger("EmailRectRight"), item.getAsInteger("EmailRectBottom")),
                            item.getAsBoolean("IsFrontData"));
					data.emailData.add(emailItem);
				}
			}
			if (intent.getParcelableArrayListExtra("AddressField") != null) { /* AddressData */
				ArrayList<ContentValues> arrayList = intent.getParcelableArrayListExtra("AddressField");

				for (int index = 0; index < arrayList.size(); index++) {
					ContentValues item = arrayList.get(index);
					AddressData addressItem = new AddressData(item.getAsString("Address"), item.getAsInteger("AddressType"),
                            new Rect(item.getAsInteger("AddressRectLeft"), item.getAsInteger("AddressRectTop"), 
                                     item.getAsInteger("AddressRectRight"), item.getAsInteger("AddressRectBottom")),
                            item.getAsBoolean("IsFrontData"));
					data.addressData.add(addressItem);
				}
			}
			if (intent.getParcelableArrayListExtra("WebAddressField") != null) { /* WebAddressData */
				ArrayList<ContentValues> arrayList = intent.getParcelableArrayListExtra("WebAddressField");

				for (int index = 0; index < arrayList.size(); index++) {
					ContentValues item = arrayList.get(index);
					WebAddressData webAddrItem = new WebAddressData(item.getAsString("WebAddress"),
							new Rect(item.getAsInteger("WebAddressRectLeft"),
									item.getAsInteger("WebAddressRectTop"),
									item.getAsInteger("WebAddressRectRight"),
									item.getAsInteger("WebAddressRectBottom")),
							item.getAsBoolean("IsFrontData"));
					data.webAddressData.add(webAddrItem);
				}
			}
			// Post codes come back as their own list. The addresses already carry any post-code
			// text that makeContactData appended before they were written.
			if (intent.getParcelableArrayListExtra("PostCodeField") != null) { /* PostCodeData */
				ArrayList<ContentValues> arrayList = intent.getParcelableArrayListExtra("PostCodeField");

				for (int index = 0; index < arrayList.size(); index++) {
					ContentValues item = arrayList.get(index);
					PostCodeData postCodeItem = new PostCodeData(item.getAsString("PostCode"),
							new Rect(item.getAsInteger("PostCodeRectLeft"),
									item.getAsInteger("PostCodeRectTop"),
									item.getAsInteger("PostCodeRectRight"),
									item.getAsInteger("PostCodeRectBottom")),
							item.getAsBoolean("IsFrontData"));
					data.postCodeData.add(postCodeItem);
				}
			}
		}
		return data;
	}

	/**
	 * Writes into the given intent and returns that same intent. mData must be non-null, and its
	 * list fields must be non-null because they are sized without a check. The image paths come
	 * from this manager's fields, which makeContactData has also copied into mData.
	 */
	public Intent makeContactDataToParcelable(Intent intent) {
		ContactData contactData = mData;

		intent.putExtra("ImagePathFront", sImagePathFront);
		intent.putExtra("ImagePathBack", sImagePathBack);

		// A single field is written whenever its object exists, even if its text is empty or null,
		// so the reader always gets its rectangle keys.
		if (contactData.nameData != null) {
			NameData nameData = contactData.nameData;
			ContentValues nameContentValues = new ContentValues();

			nameContentValues.put("Name", nameData.name);
			nameContentValues.put("NameRectLeft", nameData.nameRect.left);
			nameContentValues.put("NameRectTop", nameData.nameRect.top);
			nameContentValues.put("NameRectRight", nameData.nameRect.right);
			nameContentValues.put("NameRectBottom", nameData.nameRect.bottom);
			nameContentValues.put("IsFrontData", nameData.isFrontData);
			nameContentValues.put("CursorPosition", nameData.cursorPosition);

			intent.putExtra("NameField", nameContentValues);
		}
		if (contactData.departmentData != null) {
			DepartmentData departmentData = contactData.departmentData;
			ContentValues departmentContentValues = new ContentValues();

			departmentContentValues.put("Department", departmentData.department);
			departmentContentValues.put("DepartmentRectLeft", departmentData.departmentRect.left);
			departmentContentValues.put("DepartmentRectTop", departmentData.departmentRect.top);
			departmentContentValues.put("DepartmentRectRight", departmentData.departmentRect.right);
			departmentContentValues.put("DepartmentRectBottom", departmentData.departmentRect.bottom);
			departmentContentValues.put("IsFrontData", departmentData.isFrontData);
			departmentContentValues.put("CursorPosition", departmentData.cursorPosition);

			intent.putExtra("DepartmentField", departmentContentValues);
		}
		if (contactData.jobTitleData != null) {
			JobTitleData jobTitleData = contactData.jobTitleData;
			ContentValues jobTitleContentValues = new ContentValues();

			jobTitleContentValues.put("JobTitle", jobTitleData.jobTitle);
			jobTitleContentValues.put("JobTitleRectLeft", jobTitleData.jobTitleRect.left);
			jobTitleContentValues.put("JobTitleRectTop", jobTitleData.jobTitleRect.top);
			jobTitleContentValues.put("JobTitleRectRight", jobTitleData.jobTitleRect.right);
			jobTitleContentValues.put("JobTitleRectBottom", jobTitleData.jobTitleRect.bottom);
			jobTitleContentValues.put("IsFrontData", jobTitleData.isFrontData);
			jobTitleContentValues.put("CursorPosition", jobTitleData.cursorPosition);

			// The key "JobtitleField" must match the spelling that makeParcelableToContactData
			// reads.
			intent.putExtra("JobtitleField", jobTitleContentValues);
		}
		if (contactData.companyData != null) {
			CompanyData companyData = contactData.companyData;
			ContentValues companyContentValues = new ContentValues();

			companyContentValues.put("Company", companyData.company);
			companyContentValues.put("CompanyRectLeft", companyData.companyRect.left);
			companyContentValues.put("CompanyRectTop", companyData.companyRect.top);
			companyContentValues.put("CompanyRectRight", companyData.companyRect.right);
			companyContentValues.put("CompanyRectBottom", companyData.companyRect.bottom);
			companyContentValues.put("IsFrontData", companyData.isFrontData);
			companyContentValues.put("CursorPosition", companyData.cursorPosition);

			intent.putExtra("CompanyField", companyContentValues);
		}
		// An empty list writes no extra at all, and the reader's null check then leaves the
		// rebuilt list empty.
		if (contactData.phoneNumberData.size() != 0) {
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			ArrayList<PhoneNumberData> phoneNumberDataArray = contactData.phoneNumberData;

			for (int index = 0; index < phoneNumberDataArray.size(); index++) {
				ContentValues phoneNumberContentValues = new ContentValues();

				phoneNumberContentValues.put("PhoneNumber", phoneNumberDataArray.get(index).phoneNumber);
				// The type holds the Phone constant that makeContactData chose, such as
				// Phone.TYPE_MOBILE, and the reader passes it back to the PhoneNumberData
				// constructor.
				phoneNumberContentValues.put("PhoneNumberType", phoneNumberDataArray.get(index).phoneNumberType);
				phoneNumberContentValues.put("PhoneNumberRectLeft", phoneNumberDataArray.get(index).phoneNumberRect.left);
				phoneNumberContentValues.put("PhoneNumberRectTop", phoneNumberDataArray.get(index).phoneNumberRect.top);
				phoneNumberContentValues.put("PhoneNumberRectRight", phoneNumberDataArray.get(index).phoneNumberRect.right);
				phoneNumberContentValues.put("PhoneNumberRectBottom", phoneNumberDataArray.get(index).phoneNumberRect.bottom);
				phoneNumberContentValues.put("IsFrontData", phoneNumberDataArray.get(index).isFrontData);
				phoneNumberContentValues.put("CursorPosition", phoneNumberDataArray.get(index).cursorPosition);

				array.add(phoneNumberContentValues);
			}

			intent.putParcelableArrayListExtra("PhoneNumberField", array);
		}
		if (contactData.emailData.size() != 0) {
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			ArrayList<EmailData> emailDataArray = contactData.emailData;

			for (int index = 0; index < emailDataArray.size(); index++) {
				ContentValues emailContentValues = new ContentValues();

				emailContentValues.put("Email", emailDataArray.get(index).email);
				emailContentValues.put("EmailType", emailDataArray.get(index).emailType);
				emailContentValues.put("EmailRectLeft", emailDataArray.get(index).emailRect.left);
				emailContentValues.put("EmailRectTop", emailDataArray.get(index).emailRect.top);
				emailContentValues.put("EmailRectRight", emailDataArray.get(index).emailRect.right);
				emailContentValues.put("EmailRectBottom", emailDataArray.get(index).emailRect.bottom);
				emailContentValues.put("IsFrontData", emailDataArray.get(index).isFrontData);
				emailContentValues.put("CursorPosition", emailDataArray.get(index).cursorPosition);

				array.add(emailContentValues);
			}

			intent.putParcelableArrayListExtra("EmailField", array);
		}
		if (contactData.addressData.size() != 0) {
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			ArrayList<AddressData> addressDataArray = contactData.addressData;

			for (int index = 0; index < addressDataArray.size(); index++) {
				ContentValues addressContentValues = new ContentValues();

				addressContentValues.put("Address", addressDataArray.get(index).address);
				addressContentValues.put("AddressType", addressDataArray.get(index).addressType);
				addressContentValues.put("AddressRectLeft", addressDataArray.get(index).addressRect.left);
				addressContentValues.put("AddressRectTop", addressDataArray.get(index).addressRect.top);
				addressContentValues.put("AddressRectRight", addressDataArray.get(index).addressRect.right);
				addressContentValues.put("AddressRectBottom", addressDataArray.get(index).addressRect.bottom);
				addressContentValues.put("IsFrontData", addressDataArray.get(index).isFrontData);
				addressContentValues.put("CursorPosition", addressDataArray.get(index).cursorPosition);

				array.add(addressContentValues);
			}

			intent.putParcelableArrayListExtra("AddressField", array);
		}
		if (contactData.webAddressData.size() != 0) {
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			ArrayList<WebAddressData> webAddressDataArray = contactData.webAddressData;

			for (int index = 0; index < webAddressDataArray.size(); index++) {
				ContentValues webAddressContentValues = new ContentValues();

				// Web address rows, like post code rows, have no type key, which matches their
				// constructors in the reader.
				webAddressContentValues.put("WebAddress", webAddressDataArray.get(index).webAddress);
				webAddressContentValues.put("WebAddressRectLeft", webAddressDataArray.get(index).webAddressRect.left);
				webAddressContentValues.put("WebAddressRectTop", webAddressDataArray.get(index).webAddressRect.top);
				webAddressContentValues.put("WebAddressRectRight", webAddressDataArray.get(index).webAddressRect.right);
				webAddressContentValues.put("WebAddressRectBottom", webAddressDataArray.get(index).webAddressRect.bottom);
				webAddressContentValues.put("IsFrontData", webAddressDataArray.get(index).isFrontData);
				webAddressContentValues.put("CursorPosition", webAddressDataArray.get(index).cursorPosition);

				array.add(webAddressContentValues);
			}

			intent.putParcelableArrayListExtra("WebAddressField", array);
		}
		if (contactData.postCodeData.size() != 0) {
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			ArrayList<PostCodeData> postCodeDataArray = contactData.postCodeData;

			for (int index = 0; index < postCodeDataArray.size(); index++) {
				ContentValues postCodeContentValues = new ContentValues();

				// Post codes are written separately even when their text has already been appended
				// to an address.
				postCodeContentValues.put("PostCode", postCodeDataArray.get(index).postCode);
				postCodeContentValues.put("PostCodeRectLeft", postCodeDataArray.get(index).postCodeRect.left);
				postCodeContentValues.put("PostCodeRectTop", postCodeDataArray.get(index).postCodeRect.top);
				postCodeContentValues.put("PostCodeRectRight", postCodeDataArray.get(index).postCodeRect.right);
				postCodeContentValues.put("PostCodeRectBottom", postCodeDataArray.get(index).postCodeRect.bottom);
				postCodeContentValues.put("IsFrontData", postCodeDataArray.get(index).isFrontData);
				postCodeContentValues.put("CursorPosition", postCodeDataArray.get(index).cursorPosition);

				array.add(postCodeContentValues);
			}

			intent.putParcelableArrayListExtra("PostCodeField", array);
		}

		return intent;
	}

	public void setsImagePathFront(String sImagePathFront) {
		this.sImagePathFront = sImagePathFront;
	}

	public void setsImagePathBack(String sImagePathBack) {
		this.sImagePathBack = sImagePathBack;
	}

	public String getsImagePathFront() {
		return sImagePathFront;
	}

	public String getsImagePathBack() {
		return sImagePathBack;
	}

    /**
     * A replaced mData is what the next makeContactData call adds to, and what
     * makeContactDataToParcelable writes out.
     */
    public void setmData(ContactData mData) {
        this.mData = mData;
    }

    /**
     * Returns null until makeContactData or setmData has run.
     */
    public ContactData getmData() {
        return mData;
    }
}
