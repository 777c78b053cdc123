/*
 * Holds the recognized company name, the area of the card image it came from, a front-side flag
 * and a cursor position. The constructor copies the Rect and sets cursorPosition to -1.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class CompanyData {
	
	public String company;
	public Rect companyRect;
	public boolean isFrontData;
	public int cursorPosition;
		
	public CompanyData(String company, Rect companyRect, boolean isFrontData) {
		this.company = company;
		this.companyRect = new Rect(companyRect);
		this.isFrontData = isFrontData;
		this.cursorPosition = -1;
	}
	
	/**
	 * String keys for each field, with the rectangle split into its four edges.
	 */
	public static final String COMPANY = "Company";
	public static final String COMPANYTYPE = "CompanyType";
	public static final String COMPANYRECTLEFT = "CompanyRectLeft";
	public static final String COMPANYRECTTOP = "CompanyRectTop";
	public static final String COMPANYRECTRIGHT = "CompanyRectRight";
	public static final String COMPANYRECTBOTTOM = "CompanyRectBottom";
	public static final String ISFRONTDATA = "IsFrontData";
	public static final String CURSORPOSITION = "CursorPosition";

}
