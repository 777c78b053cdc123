/*
 * Checked exception that either carries no cause or wraps an underlying Throwable as its cause.
 */
package com.sec.android.app.bcocr.camera;

public class CameraHardwareException extends Exception {

	private static final long serialVersionUID = -4453804913829319918L;

	public CameraHardwareException() {
		super();
	}

	public CameraHardwareException(Throwable cause) {
		super(cause);
	}
}
