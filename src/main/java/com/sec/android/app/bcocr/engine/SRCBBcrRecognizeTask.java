/*
 * Runs the native business-card recognizer on an ARGB pixel array as an AsyncTask. The constructor
 * stores the pixels, size and listener; doInBackground converts the pixels to bytes and lets
 * JniFunction.BCRRecognize fill a new ResultPage, and onPostExecute passes that page with a status
 * string to the RecognitionListener on the main thread. Separate helpers flatten a ResultPage into
 * per-line type and text items and write them to a text file, map item types to labels, and draw
 * red boxes around labeled lines over mBitmap.
 */
package com.sec.android.app.bcocr.engine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.util.DecodeImageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class SRCBBcrRecognizeTask extends AsyncTask<Void, Integer, String> {
	private final String TAG = "LocalRecognizeTask";
	/**
	 * Resolved once when the class loads; result files go under its NameCard/Result folder.
	 */
	public static String BASE_FOLDER = Environment
			.getExternalStorageDirectory().toString();
	/**
	 * One map per recognized line, keyed "ItemType" and "ItemText"; filled by GetResult and read
	 * by makeResultString.
	 */
	private ArrayList<HashMap<String, String>> mResultList;

	public int[] imageData;
	public Bitmap mBitmap;

	/**
	 * Static, so all tasks share one size: each constructor overwrites it, and getRecBitmap uses
	 * whichever size was set last.
	 */
	public static int picWidth;
	public static int picHeight;

	private RecognitionListener mRecogListener;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute, which
	 * AsyncTask runs after it.
	 */
	private JniFunction.ResultPage mRecogResult;
	
	
	public SRCBBcrRecognizeTask(int[] intBitmap,int imgWidth, int imgHeight,RecognitionListener listener) {
		this.imageData = intBitmap;
		this.picWidth=imgWidth;
		this.picHeight =imgHeight;
		this.mResultList = new ArrayList<HashMap<String, String>>();
		this.mRecogListener = listener;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Void... params) {
		Log.e("do in background", "!recog! !!!!");
		int status = 0;
		String path = "";
		// The native call takes bytes, so the ARGB ints are converted through DecodeImageUtils
		// before recognition.
		byte[] arrayRGBdata = DecodeImageUtils.argbIntArray_to_rgbByteArray(imageData);
		mRecogResult = new JniFunction.ResultPage();
		status = JniFunction.BCRRecognize(arrayRGBdata,
				this.picWidth, this.picHeight,
				mRecogResult, 1);

		// Only status -1 yields null; any other status returns the empty string, so the listener
		// can tell failure by a null name.
		if (status == -1) { // fail
			path = null;
		}

		return path;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@SuppressLint("ShowToast")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the main thread, so the listener may touch views; mRecogResult was created
		// before the native call, so it is passed in both outcomes.
		mRecogListener.onFinishRecognition(result, mRecogResult);
	}
	
	

	/**
	 * Writes one line per item as the type string directly followed by the text, e.g. type "3" and
	 * text "ACME " become "3ACME \n", encoded as UTF-8. The file name is the result of
	 * getFileNameFromFilePath plus ".txt". An IOException is only printed, leaving no file or a
	 * partial one.
	 */
	private void makeResultString() {
		int nCount = mResultList.size();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < nCount; i++) {
			sb.append(mResultList.get(i).get("ItemType")).append(
					mResultList.get(i).get("ItemText")).append("\n");
			Log.v("sej",
					mResultList.get(i).get("ItemType")
							+ mResultList.get(i).get("ItemText"));
		}

		String filePath = "";
		String fileName = getFileNameFromFilePath(filePath);
		fileName += ".txt";
		Log.i("RESULT", "fileName : " + fileName);

		// directory check
		File file = new File(BASE_FOLDER + "/NameCard");
		if (!file.exists()) {
			file.mkdirs();
		}

		// directory check
		file = new File(BASE_FOLDER + "/NameCard/Result/");
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(BASE_FOLDER + "/NameCard/Result/" + fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			BufferedWriter buw = new BufferedWriter(new OutputStreamWriter(fos,
					"UTF8"));
			buw.write(sb.toString());
			buw.flush();

			buw.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears mResultList, then flattens the page block by block and line by line into it before
	 * saving with makeResultString. The type is the line's AttrbStyle in decimal, and the text
	 * joins each word's characters followed by one space, so words AB and CD give "AB CD ".
	 */
	private void GetResult(JniFunction.ResultPage result) {
		mResultList.clear();

		for (int i = 0; i < result.BlockCount; i++) {
			JniFunction.ResultBlock block = result.Blocks[i];

			// Block bounds are logged only when present; line rectangles below are read without
			// that check.
			if (block.blkRect != null)
				Log.i(TAG, "GetResult! BlockRect : " + block.blkRect.left
						+ " , " + block.blkRect.top + " , "
						+ block.blkRect.right + " , " + block.blkRect.bottom);

			for (int m = 0; m < block.LineCount; m++) {

				JniFunction.ResultLine line = block.Lines[m];

				String type = Integer.toString(line.AttrbStyle);
				StringBuilder text = new StringBuilder();

				Log.i(TAG, "GetResult! LineRect : " + line.Rect.left + " , "
						+ line.Rect.top + " , " + line.Rect.right + " , "
						+ line.Rect.bottom);

				for (int k = 0; k < line.WordCount; k++) {
					JniFunction.ResultWord word = line.Words[k];

					for (int j = 0; j < word.CharCount; j++) {
						text.append(word.Chars[j].Unicode);

					}
					text.append(" ");
				}

				HashMap<String, String> item = new HashMap<String, String>();
				item.put("ItemType", type);
				item.put("ItemText", text.toString());

				Log.i(TAG, "GetResult index : " + i + " , type : " + type);
				Log.i(TAG, "GetResult index : " + i + " , text : " + text);

				mResultList.add(item);
			}
		}

		// save text as a file
		makeResultString();

	}
	/**
	 * Maps a JniFunction item type to a display label; first- and last-name types map to the empty
	 * string, which getRecBitmap reads as "draw no box", and any unlisted type maps to "Other:".
	 */
	private String GetTypeName(int type) {
		String typeMsg = "";
		switch (type) {
		case JniFunction.ITEM_MOBILE:
			typeMsg = " [Mobile]: ";
			break;
		case JniFunction.ITEM_FAX:
			typeMsg = "    [FAX]: ";
			break;
		case JniFunction.ITEM_NAME:
			typeMsg = "   [Name]: ";
			break;
		case JniFunction.ITEM_WORKTEL:
			typeMsg = "[Worktel]: ";
			break;
		case JniFunction.ITEM_HOMETEL:
			typeMsg = "[HomeTel]: ";
			break;
		case JniFunction.ITEM_EMAIL:
			typeMsg = " [E-Mail]: ";
			break;
		case JniFunction.ITEM_COMPANY:
			typeMsg = "[Company]: ";
			break;
		case JniFunction.ITEM_JOBTITLE:
			typeMsg = "  [Title]: ";
			break;
		case JniFunction.ITEM_WEB:
			typeMsg = "[Website]: ";
			break;
		case JniFunction.ITEM_ADDRESS:
			typeMsg = "[Address]: ";
			break;
		case JniFunction.ITEM_POSTCODE:
			typeMsg = "Postcode:";
			break;
		case JniFunction.ITEM_NOTE:
			typeMsg = "Note:";
			break;
		case JniFunction.ITEM_IM:
			typeMsg = "IM:";
			break;
		case JniFunction.ITEM_SNS:
			typeMsg = "SNS:";
			break;
		case JniFunction.ITEM_DEPARTMENT:
			typeMsg = "Department:";
			break;
		case JniFunction.ITEM_OTHERNAME:
			typeMsg = "OtherName:";
			break;
		case JniFunction.ITEM_COMPANY_REGISTER_CODE:
			typeMsg = "Cop_Regis_Code:";
			break;
		case JniFunction.ITEM_PHONETIC_FIRST_NAME:
			typeMsg = "Phone_First_Name:";
			break;
		case JniFunction.ITEM_PHONETIC_LAST_NAME:
			typeMsg = "Phone_Last_Name;";
			break;
		case JniFunction.ITEM_PHONETIC_COMPANY:
			typeMsg = "Phone_Company:";
			break;
		case JniFunction.ITEM_FIRST_NAME:
		case JniFunction.ITEM_LAST_NAME:
			typeMsg = "";
			break;
		default:
			typeMsg = "Other:";
			break;
		}
		return typeMsg;
	}

	// get recognized images added box
	public Bitmap getRecBitmap(JniFunction.ResultPage res) {


		// The output has the shared static size and mBitmap is drawn at the origin, so any part of
		// mBitmap beyond that size is cut off.
		Bitmap bmp = Bitmap.createBitmap(picWidth, picHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		canvas.drawBitmap(mBitmap, 0, 0, paint);

		// draw rectangle around strings
		int blkCnt = res.BlockCount;

		// Boxes are 4-pixel red outlines with no fill.
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);


		for (int i = 0; i < blkCnt; i++) {
			JniFunction.ResultBlock block = res.Blocks[i];
			int lineCnt = block.LineCount;

			for (int j = 0; j < lineCnt; j++) {
				JniFunction.ResultLine line = block.Lines[j];

				// Lines whose label is empty, the first- and last-name types, get no box.
				if (GetTypeName(line.AttrbStyle).equals(""))
					continue;

				canvas.drawRect(line.Rect.left, line.Rect.top, line.Rect.right,
						line.Rect.bottom, paint);
			}
		}

		canvas.save();
		canvas.restore();

		return bmp;
	}

	/**
	 * Returns the text between the last '/' and the last '.', e.g. "/a/b/card.jpg" gives start 5,
	 * end 9 and "card". When there is no '.', or the last '.' comes before the last '/', substring
	 * throws, the error is logged and the empty string is returned.
	 */
	public String getFileNameFromFilePath(String filePath) {
		String result = "";
		int startidx = filePath.lastIndexOf('/') + 1;
		int endidx = filePath.lastIndexOf('.');
		try {
			result = filePath.substring(startidx, endidx);
		} catch (Exception e) {
			Log.e(TAG, "getFileNameFromFilePath error : " + e);
		}

		return result;
	}

}
