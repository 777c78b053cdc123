/*
 * Declares three easing curves, each mapping elapsed time over a duration to a value offset from
 * start.
 */
package com.sec.android.app.bcocr.util;

public interface Easing {
	public double easeOut(double time, double start, double end, double duration);
	public double easeIn(double time, double start, double end, double duration);
	public double easeInOut(double time, double start, double end, double duration);
}
