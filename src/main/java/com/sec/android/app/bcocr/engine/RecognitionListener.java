/*
 * Callback receiving a finished recognition's result page and its name string.
 */
package com.sec.android.app.bcocr.engine;

import com.samsung.bcrlibrary.JniFunction;

public interface RecognitionListener {
	public void onFinishRecognition(String fileName,
			JniFunction.ResultPage recResult);

}
