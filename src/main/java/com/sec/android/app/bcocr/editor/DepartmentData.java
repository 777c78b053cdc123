/*
 * Holds the recognized department name, the area of the card image it came from, a front-side flag
 * and a cursor position. The constructor copies the Rect into a new one and sets cursorPosition to
 * -1.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class DepartmentData {
	
	public String department;
	public Rect departmentRect;
	public boolean isFrontData;
	public int cursorPosition;
	
	public DepartmentData(String department, Rect departmentRect, boolean isFrontData) {
		this.department = department;
		this.departmentRect = new Rect(departmentRect);
		this.isFrontData = isFrontData;
		this.cursorPosition = -1;
	}
	
	/**
	 * String keys for each field, with the rectangle split into its four edges.
	 */
	public static final String DEPARTMENT = "Department";
	public static final String DEPARTMENTTYPE = "DepartmentType";
	public static final String DEPARTMENTRECTLEFT = "DepartmentRectLeft";
	public static final String DEPARTMENTRECTTOP = "DepartmentRectTop";
	public static final String DEPARTMENTRECTRIGHT = "DepartmentRectRight";
	public static final String DEPARTMENTRECTBOTTOM = "DepartmentRectBottom";
	public static final String ISFRONTDATA = "IsFrontData";
	public static final String CURSORPOSITION = "CursorPosition";

}
