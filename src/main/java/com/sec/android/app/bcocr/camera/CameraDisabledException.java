/*
 * Checked exception that declares no members of its own, so it carries no message or cause.
 */
package com.sec.android.app.bcocr.camera;

public class CameraDisabledException extends Exception {
}
