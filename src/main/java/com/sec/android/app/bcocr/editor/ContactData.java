/*
 * Gathers every field of one recognized business card: single entries for name, job title,
 * department and company, lists for the fields that can repeat, and the front and back image
 * paths. The constructor gives each single entry an empty string and an empty Rect flagged as
 * front data, and gives each list an empty ArrayList. The image paths start null. The address
 * adapters pass this object to each row's EditTextBoxWatcher.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

import java.util.ArrayList;

public class ContactData {

	public NameData nameData;
	public JobTitleData jobTitleData;
	public DepartmentData departmentData;
	public CompanyData companyData;
	public ArrayList<PhoneNumberData> phoneNumberData;
	public ArrayList<EmailData> emailData;
	public ArrayList<AddressData> addressData;
	public ArrayList<WebAddressData> webAddressData;
	public ArrayList<PostCodeData> postCodeData;
	public String imagePathFront;
	public String imagePathBack;
	
	public ContactData() {
		initVariables();
	}
	
	/**
	 * No list or single entry is left null, so callers can read a list's size or an entry's text
	 * at once.
	 */
	private void initVariables() {
		nameData = new NameData("", new Rect(), true);
		jobTitleData = new JobTitleData("", new Rect(), true);
		departmentData = new DepartmentData("", new Rect(), true);
		companyData = new CompanyData("", new Rect(), true);
		phoneNumberData = new ArrayList<PhoneNumberData>();
		emailData = new ArrayList<EmailData>();
		addressData = new ArrayList<AddressData>();
		webAddressData = new ArrayList<WebAddressData>();
		postCodeData = new ArrayList<PostCodeData>();
	}
	
	/**
	 * One key string per field and per image path.
	 */
	public static final String NAMEFIELD = "NameField";
	public static final String JOBTITLEFIELD = "JobtitleField";
	public static final String DEPARTMENTFIELD = "DepartmentField";
	public static final String COMPANTYFIELD = "CompanyField";
	public static final String PHONENUMBERFIELD = "PhoneNumberField";
	public static final String EMAILFIELD = "EmailField";
	public static final String ADDRESSFIELD = "AddressField";
	public static final String WEBADDRESSFIELD = "WebAddressField";
	public static final String POSTCODEFIELD = "PostCodeField";
	public static final String IMAGE_PATH_FRONT = "ImagePathFront";
	public static final String IMAGE_PATH_BACK = "ImagePathBack";

}
