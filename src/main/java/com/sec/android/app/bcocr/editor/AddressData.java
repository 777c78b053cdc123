/*
 * Holds one recognized address with its type, the area of the card image it came from, a
 * front-side flag and a cursor position. The constructor copies the Rect, so later changes to the
 * caller's Rect do not reach this object, and sets cursorPosition to -1.
 */
package com.sec.android.app.bcocr.editor;

import android.graphics.Rect;

public class AddressData {
	public String address;
	public int addressType;
	public Rect addressRect;
	public boolean isFrontData;
	public int cursorPosition;

	public AddressData(String address, int addressType, Rect addressRect, boolean isFrontData) {
		this.address = address;
		this.addressType = addressType;
		this.addressRect = new Rect(addressRect);
		this.isFrontData = isFrontData;
		this.cursorPosition = -1;
	}

	/**
	 * One key string per field, with the rectangle split into its four edges.
	 */
	public static final String ADDRESS = "Address";
	public static final String ADDRESSTYPE = "AddressType";
	public static final String ADDRESSRECTLEFT = "AddressRectLeft";
	public static final String ADDRESSRECTTOP = "AddressRectTop";
	public static final String ADDRESSRECTRIGHT = "AddressRectRight";
	public static final String ADDRESSRECTBOTTOM = "AddressRectBottom";
	public static final String ISFRONTDATA = "IsFrontData";
	public static final String CURSORPOSITION = "CursorPosition";

}
