/*
 * Cubic easing curves: each maps elapsed time over a duration to a value that moves from start to
 * start + end.
 */
package com.sec.android.app.bcocr.util;

public class Cubic implements Easing {

	@Override
	public double easeOut(double time, double start, double end, double duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}

	@Override
	public double easeIn(double time, double start, double end, double duration) {
		return end * (time /= duration) * time * time + start;
	}

	@Override
	public double easeInOut(double time, double start, double end, double duration) {
		// The first half reaches start + end/2 at the midpoint; the second half shifts time by 2
		// to ease out.
		if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
		return end / 2 * ((time -= 2) * time * time + 2) + start;
	}

}
