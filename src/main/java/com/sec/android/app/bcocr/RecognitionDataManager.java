/*
 * Copies the results of the last SecMOCR recognition pass into instance fields, then turns the
 * recognised special words (phones, e-mails, name, job title, company, address, web address) into
 * a contacts insert Bundle and a ContactData object, both held in static fields.
 * getOCRWholeDataFromImage has to run before makeContactData or isValidSavetoContact, because
 * those read the arrays it fills. Static counts and found-flags keep what an earlier call stored,
 * so that when sCaptureModeState is 2 a later call fills in only what is still missing.
 * resetContactData clears all of that shared state.
 */
package com.sec.android.app.bcocr;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.util.Log;

import com.dmc.ocr.SecMOCR;

import java.util.ArrayList;

public class RecognitionDataManager {
	private static final String TAG = "RecognitionDataManager";
	/**
	 * Result codes of getOCRWholeDataFromImage; the shown code returns only GET_RESULT_OK and
	 * GET_RESULT_NO_TEXT.
	 */
	public static final int GET_RESULT_OK = 0;
	public static final int GET_RESULT_NO_TEXT = 1;
	public static final int GET_RESULT_ERROR = 2;
	public static final int GET_RESULT_ERROR_SIZE = 3;
	public static final int GET_RESULT_ERROR_FORMAT = 4;
	public static final int GET_RESULT_CANCEL_DOUBLE_BACK_CAPTURE = 5;
    private Context mContext;
    
    /**
     * Value 2 makes makeContactData keep fields already stored by an earlier call;
     * resetContactData puts it back to 0.
     */
    public static int sCaptureModeState = 0;
    
    /**
     * The text, type and index arrays below are references to SecMOCR's own arrays, taken as they
     * are, while the rect arrays are filled with new Rect objects built from SecMOCR's rects.
     */
    private int nNumberOfWholeWord = 0;
    private int nNumberOfWholeOrinWord = 0;
    private int[] nWholeWordPerLine;
    private int nNumberOfFoundLink = 0;
    private String[] nWholeWordText;
    private int[] nWholeWordType;
    private boolean[] nWholeWordInSpcial;
    private int[] nWholeWordConfInSpcial;
    private Rect[] nWholeWordRect;
    private Rect[] nWholeOrinWordRect;
    private String[] nWholeOrinWordText;
    private int[] nWholeOrinWordLineIndex;
    private int[] nWholeOrinWordBlockIndex;
    /**
     * Parallel arrays for the special words, indexed 0 to nNumberOfFoundLink - 1; entry i of type,
     * text and rect describe the same word.
     */
    private int[] nFoundWordType;
    private String[] nFoundWordText;
    private Rect[] nFoundWordRect;
    
    public static String sImagePathFront;
    public static String sImagePathBack;
    
    /**
     * Static, so the bundle and mData outlive this instance and carry one call's results into the
     * next; the constructor replaces mData but leaves the bundle alone.
     */
    public static Bundle mContactDataBundle;
    public static ContactData mData;
    public static int numberOfPhoneNumber =0;
    public static int numberOfEmail =0;
    public static boolean founddepartment = false;
    public static boolean foundCompany = false;
    public static boolean foundAddress = false;
    public static boolean foundWebAddress = false;
    public static boolean foundPhone = false;
    public static boolean foundMobile = false;
    public static boolean foundFax = false;
    
    private boolean mDoesNameCardCropped = false;
    
    public RecognitionDataManager(Context context){
        mContext = context;
        mData = new ContactData();
    }
    
    /**
     * Takes the whole-word, original-word and special-word results from SecMOCR's static fields,
     * so it must follow a recognition pass. Only the rects get new objects; everything else shares
     * SecMOCR's arrays.
     */
    public synchronized int getOCRWholeDataFromImage(){
    	Log.i(TAG, "getOCRWholeDataFromImage");
    	nNumberOfWholeWord = SecMOCR.mWholeWordNum;
		nNumberOfWholeOrinWord = SecMOCR.mWholeOrinWordNum;
		nWholeWordPerLine = SecMOCR.mLinePerWordNum;
		nNumberOfFoundLink = SecMOCR.mSpecialWordNum;
		nWholeWordText = SecMOCR.mWholeWordText;
		nWholeWordType = SecMOCR.mWholeWordType;
		nWholeWordInSpcial = SecMOCR.mWholeWordInSpecial;
		nWholeWordConfInSpcial=SecMOCR.mSpecialWordConf;
		nWholeOrinWordText = SecMOCR.mWholeOrinWordText;
		nWholeOrinWordLineIndex = SecMOCR.mWholeOrinWordLineIndex;
		nWholeOrinWordBlockIndex = SecMOCR.mWholeOrinWordBlockIndex;
		nFoundWordType=SecMOCR.mSpecialWordType;
		nFoundWordText=SecMOCR.mSpecialWordText;
		
		
		
		if(SecMOCR.mLinePerWordNum!=null){
			Log.i(TAG, "WholeNum:"+SecMOCR.mWholeWordNum+"  SpecialWordNum:"+nNumberOfFoundLink+" mOCR.mLinePerWordNum:"+SecMOCR.mLinePerWordNum.toString());
			
		}			
		
		// A count of 0 leaves the rect array null rather than empty.
		if(nNumberOfWholeWord != 0) {
			nWholeWordRect = new Rect[nNumberOfWholeWord];
			for(int i = 0; i < nNumberOfWholeWord; i++)
				nWholeWordRect[i] = new Rect(SecMOCR.mWholeWordRect[i]);
		} else {
			nWholeWordRect = null;
		}
		
		if(nNumberOfWholeOrinWord != 0) {
			nWholeOrinWordRect = new Rect[nNumberOfWholeOrinWord];
			for(int i = 0; i < nNumberOfWholeOrinWord; i++)
				nWholeOrinWordRect[i] = new Rect(SecMOCR.mWholeOrinWordRect[i]);
		} else {
			nWholeOrinWordRect = null;
		}
		
		if(nNumberOfFoundLink != 0) {
			nFoundWordRect = new Rect[nNumberOfFoundLink];
			// If SecMOCR has no special-word rects, the array is allocated but its entries stay
			// null, and makeContactData uses an empty rect for those words.
			if(SecMOCR.mSpecialWordRect!=null){
				for(int i = 0; i < SecMOCR.mSpecialWordRect.length; i++)
					nFoundWordRect[i] = new Rect(SecMOCR.mSpecialWordRect[i]);
				
			}
		} else {
			nFoundWordRect = null;
		}
		
		System.gc();
		
		
    	// NO_TEXT depends only on the whole-word count, so special words still copied above are
    	// ignored by the caller's result code.
    	if(nNumberOfWholeWord == 0)
		{
			return GET_RESULT_NO_TEXT;
		}
		if (nFoundWordRect != null) {
			for (int i = 0; i < nFoundWordRect.length; i++) {
				Log.i(TAG, "!@%!@ rect "+i +" : " + nFoundWordRect[i]);
			}
		}
		for (int i = 0; i < nFoundWordType.length; i++) {
			Log.i(TAG, "!@%!@ type "+i +" : " + nFoundWordType[i]);
		}
		for (int i = 0; i < nFoundWordText.length; i++) {
			Log.i(TAG, "!@%!@ text "+i +" : " + nFoundWordText[i]);
		}
    	return GET_RESULT_OK;
    }
    /**
     * Makes two passes over the special words: the first handles phone types only, the second
     * everything else, so phone entries always go into mData before e-mails. Returns true if any
     * phone, e-mail, department, company, address or web address was found; a name or job title
     * alone gives false.
     */
    public boolean makeContactData(){
    	Log.i(TAG, "doubleSide savetoContact");
		
		int nFoundNum = 0;
		int NumberOfPhoneNumber = 0;
		int NumberOfEmail = 0;
		int mobilePhone = 0;
		int workPhone = 0;
		int faxNumber = 0;
		boolean focusOnName = false;
		boolean ffounddepartment = false;
		boolean ffoundCompany = false;
		boolean ffoundAddress = false;
		boolean ffoundWebAddress = false;
		String address = "";
		String postCode = null;
		boolean foundAddr = false;
		boolean foundJobTitle = false;
		boolean foundPostCode = false;
		int type;
		String text;
		// One Rect is reused for every word; mData's name, job title, company, address and web
		// rects take its values through set.
		Rect rect = new Rect();
    	nFoundNum = nNumberOfFoundLink;
    	if(mContactDataBundle == null){
    		Log.i(TAG, "doubleCapture mContactDataBundle is null");
    		mContactDataBundle = new Bundle();
    	}
    	if(mData == null){
    		Log.i(TAG, "doubleCapture mData is null");
    		mData = new ContactData();
    	}
		// Word types: 11 phone, 12 fax, 13 cell phone
		for(int i = 0; i < nFoundNum; i++){
			type = nFoundWordType[i];
			text = nFoundWordText[i];
			if (nFoundWordRect[i] != null) {
				rect.set(nFoundWordRect[i]);
			} else {
				rect.setEmpty();
			}
			if(text != null){
				// The flags read here are the static ones from an earlier call, so in state 2 a
				// single earlier phone of any kind makes this pass skip every word and add no
				// phone.
				if(sCaptureModeState == 2 && (foundFax ||foundPhone ||foundMobile)){
					Log.i(TAG, "doubleCapture skip foundFax, foundPhone, foundMobile "+foundFax+","+foundPhone+","+foundMobile);
					continue;
				}
				Log.i(TAG, "1/ TYPE : " + type + "/ Recognized Text : " + text+" ,wordRect : "+rect);
				// Each phone kind writes one fixed bundle key but appends to the list. For example
				// two type 13 words leave the second one under PHONE, both in phoneNumberData, and
				// NumberOfPhoneNumber at 2.
				if(( type == 13) || (type == 11)|| (type == 12)){
					if(type == 13){
						mobilePhone = 1;
						mContactDataBundle.putString(Contacts.Intents.Insert.PHONE, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE); 
						mData.phoneNumberData.add(new PhoneNumberData(text, Contacts.PhonesColumns.TYPE_MOBILE,rect));
						
					}else if(type == 11) {
						workPhone = 1;
						mContactDataBundle.putString(Contacts.Intents.Insert.SECONDARY_PHONE, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_WORK); 
						mData.phoneNumberData.add(new PhoneNumberData(text, Contacts.PhonesColumns.TYPE_WORK,rect));
					} else if(type == 12){
						faxNumber = 1;
						mContactDataBundle.putString(Contacts.Intents.Insert.TERTIARY_PHONE, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, Contacts.PhonesColumns.TYPE_FAX_WORK);
						mData.phoneNumberData.add(new PhoneNumberData(text, Contacts.PhonesColumns.TYPE_FAX_WORK,rect));
					}
				
					NumberOfPhoneNumber++;
					
				}
			}
		}
		// Word types: 0 name, 3 job title, 4 department, 5 company, 6 address, 7 post code, 14 web address, 15 e-mail
		for(int i = 0; i < nFoundNum; i++){
			type = nFoundWordType[i];
			text = nFoundWordText[i];
			if (nFoundWordRect[i] != null) {
				rect.set(nFoundWordRect[i]);
			} else {
				rect.setEmpty();
			}
			if(text != null){
				Log.i(TAG, "2/ TYPE : " + type + "/ Recognized Text : " + text+" ,wordRect : "+rect);
				if(type == 15){
					// The static numberOfEmail is the earlier call's total; in state 2 any earlier
					// e-mail makes this call skip all of them.
					if(sCaptureModeState == 2 && numberOfEmail>0){
							continue;
					}
					// The first three e-mails fill EMAIL, SECONDARY_EMAIL and TERTIARY_EMAIL in
					// order; a fourth or later one is dropped and the count stays at 3.
					if(NumberOfEmail == 0){
						mContactDataBundle.putString(Contacts.Intents.Insert.EMAIL, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
						mData.emailData.add(new EmailData(text, Contacts.ContactMethodsColumns.TYPE_WORK,rect));
						NumberOfEmail++;	
					}else if(NumberOfEmail == 1){
						mContactDataBundle.putString(Contacts.Intents.Insert.SECONDARY_EMAIL, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.SECONDARY_EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
						mData.emailData.add(new EmailData(text, Contacts.ContactMethodsColumns.TYPE_WORK,rect));
						NumberOfEmail++;
					}else if(NumberOfEmail == 2){
						mContactDataBundle.putString(Contacts.Intents.Insert.TERTIARY_EMAIL, text);
						mContactDataBundle.putInt(Contacts.Intents.Insert.TERTIARY_EMAIL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
						mData.emailData.add(new EmailData(text, Contacts.ContactMethodsColumns.TYPE_WORK,rect));
						NumberOfEmail++;
					}
			
				
				}else if(type == 0){
					// The first type 0 word becomes the name; focusOnName stops later ones, and in
					// state 2 a name already in the bundle is kept.
					if((sCaptureModeState == 2 && mContactDataBundle.getString(Contacts.Intents.Insert.NAME,"")!="")||focusOnName){
					}
					else{
						mContactDataBundle.putString(Contacts.Intents.Insert.NAME, text);
						mData.name = text;
						mData.nameRect.set(rect);
						focusOnName = true;
					}
				}else if(type == 4){
					
					// Departments and job titles both write JOB_TITLE and mData.jobTitle under
					// separate flags, so the one later in the array wins. Example: a department at
					// index 2 and a title at index 5 leave the title. In state 2 this checks the
					// JOB_TITLE key, not a department key.
					if(sCaptureModeState == 2 && mContactDataBundle.getString(Contacts.Intents.Insert.JOB_TITLE,"")!="") {
						ffounddepartment = true;
						Log.i(TAG,"///// DEPARTMENT continue");
					}else if(!ffounddepartment){
						Log.i(TAG,"///// JOB_TITLE department(jobTitle) : "+ text);
						mContactDataBundle.putString(Contacts.Intents.Insert.JOB_TITLE, text);
						mData.jobTitle = text;
						mData.jobTitleRect.set(rect);
						ffounddepartment = true;
					}
					
				}else if(type == 5){
					if(sCaptureModeState == 2 && mContactDataBundle.getString(Contacts.Intents.Insert.COMPANY,"")!="") {
						ffoundCompany = true;
						Log.i(TAG,"///// COMPANY continue");
					}else if(!ffoundCompany){
						Log.i(TAG,"///// JOB_TITLE company : "+ text);
						mContactDataBundle.putString(Contacts.Intents.Insert.COMPANY, text);
						mData.company = text;
						mData.companyRect.set(rect);
						ffoundCompany = true;
					}
				}else if(type == 3){
					
					
					if(sCaptureModeState == 2 && mContactDataBundle.getString(Contacts.Intents.Insert.JOB_TITLE,"")!="") {
						foundJobTitle = true;
						Log.i(TAG,"///// JOB_TITLE continue");
					}else if(!foundJobTitle){
						Log.i(TAG,"///// JOB_TITLE jobtitle : "+ text);
						mContactDataBundle.putString(Contacts.Intents.Insert.JOB_TITLE, text);
						mData.jobTitle = text;
						mData.jobTitleRect.set(rect);
						foundJobTitle = true;
					}
					
				}else if(type == 6){
					// Only the first address is kept, and in state 2 one kept from the earlier call.
					if(foundAddr || (sCaptureModeState == 2 && mData.address != null && !mData.address.isEmpty())){
							continue;
					}
					address = text;
					foundAddr = true;
					mData.address = text;
					mData.addressType =Contacts.ContactMethodsColumns.TYPE_WORK;
					mData.addressRect.set(rect);
					
				}else if(type == 14){
					// Only the first web address is stored, as a single Website row under the
					// "data" key. In state 2 one kept from the earlier call stays.
					if(!ffoundWebAddress && !(sCaptureModeState == 2 && mData.webAddress != null && !mData.webAddress.isEmpty())){
						ContentValues contentWebData = new ContentValues();
						contentWebData.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
						contentWebData.put(Website.URL, text);
						ArrayList <ContentValues> contactData = new ArrayList<ContentValues>();
						contactData.add(contentWebData);
						mContactDataBundle.putParcelableArrayList("data", contactData);
						mData.webAddress = text;
						mData.webAddressRect.set(rect);
						ffoundWebAddress = true;
					}else{
						continue;
					}
				}else if(type == 7){
					// Each type 7 word replaces the last, so only the final post code is kept.
					foundPostCode = true;
					postCode = text;
				}
			}
		}

		// The post code is appended with a space, for example address "12 Main St" and post code
		// "12345" give "12 Main St 12345".
		if(foundPostCode){
			address += " "+postCode;
		}
		boolean doTask = true;
		// In state 2 values from an earlier call count as found, so they affect the return value
		// and the static flags even when this call found none.
		if(sCaptureModeState == 2){
			if(mData.webAddress!=null && !mData.webAddress.isEmpty()){
				ffoundWebAddress = true;
			}
			if(mData.address!=null && !mData.address.isEmpty()){
				foundAddr = true;
			}
		}
		// getInt returns -1 when POSTAL_TYPE is absent, so in state 2 a postal address already
		// written by an earlier call is not overwritten.
		if(foundAddr && sCaptureModeState == 2 && mContactDataBundle.getInt(Contacts.Intents.Insert.POSTAL_TYPE,-1)!=-1){
			doTask = false;
		}
		if(foundAddr && doTask){
			mContactDataBundle.putInt(Contacts.Intents.Insert.POSTAL_TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
			mContactDataBundle.putString(Contacts.Intents.Insert.POSTAL, address);
			mData.address = address;
		}
		// The counts are replaced by this call's totals, while the three phone flags below are
		// only ever raised here and are cleared only by resetContactData.
		numberOfPhoneNumber = NumberOfPhoneNumber;
		numberOfEmail = NumberOfEmail;
		founddepartment = ffounddepartment;
		foundCompany = ffoundCompany;
		foundAddress = foundAddr;
		foundWebAddress = ffoundWebAddress;
		if(workPhone > 0) foundPhone = true;
		if(mobilePhone > 0) foundMobile = true;
		if(faxNumber > 0) foundFax = true;

		if(NumberOfPhoneNumber == 0 && NumberOfEmail == 0 
				&& !ffounddepartment && !ffoundCompany && !foundAddr && !ffoundWebAddress) {
			Log.i(TAG,"savetoContact :  not found a item");
			return false;
		}
		// This marker key is added only on the success path.
		mContactDataBundle.putBoolean("is_businesscard_contact", true);
		return true;
    	
    }
    /**
     * Counts entries of nFoundWordType in 0 to 15 and returns true as soon as there are two.
     * Example: types {0, 20, 13} count 0 and 13, returning true at index 2. A null array or fewer
     * than two in-range types gives false.
     */
    public boolean isValidSavetoContact(){
    	int maxContactItem = 0;
    	if(nFoundWordType != null) {
			for(int i = 0; i < nFoundWordType.length; i++){
				// 16 is the number of recognised word types
				if(nFoundWordType[i] >= 0 && nFoundWordType[i] < 16) 
					maxContactItem++;
				if(maxContactItem >= 2)
					return true;
			}
		}
    	Log.i(TAG,"There is no valid contact : "+maxContactItem);
    	return false;
    }
    /**
     * Returns the static bundle, which is null after resetContactData until makeContactData runs
     * again.
     */
    public Bundle getmContactDataBundle(){
    	return mContactDataBundle;
    }
    /**
     * Clears the static state shared between calls; makeContactData rebuilds the null bundle and
     * mData when next called. sImagePathBack is left unchanged.
     */
    public static void resetContactData(){
    	sImagePathFront = null;
    	mContactDataBundle = null;
    	mData = null;
        numberOfPhoneNumber =0;
        numberOfEmail =0;
        founddepartment = false;
        foundCompany = false;
        foundAddress = false;
        foundWebAddress = false;
        foundPhone = false;
        foundMobile = false;
        foundFax = false;
        sCaptureModeState = 0;
    }
}
