/*
 * Shows a business-card image, runs text recognition on it in a worker thread, and returns the
 * extracted contact fields to the caller as a contacts insert intent. onCreate reads the launch
 * intent: the image path, the view mode and the capture-mode state. onResume decodes a display
 * bitmap and then either plays a perspective animation or starts recognition directly. The worker
 * thread fills the n* word arrays and RecognitionDataManager, then posts a stop message to
 * MainHandler. MainHandler runs every UI step on the main thread: the progress dialog, error
 * results, the finish messages that build the contact result, and the animation frames. The
 * handler, the thread, its parameters and the language table are static, so they are shared across
 * instances and torn down only by the last live one.
 */
package com.sec.android.app.bcocr;

import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.interpolator.QuintEaseInOut;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dmc.ocr.SecMOCR;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.RecognitionDataManager;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ImageSavingUtils;
import com.sec.android.app.bcocr.util.OCRUtils;
import com.sec.android.app.bcocr.util.PostImageView;
import com.sec.cidt.HSPrep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * mCaptureModeState drives most branches. State 0 saves to the single-card temp file. State 1
 * saves to the DoubleFront file and can play a flip animation. State 2 saves to the DoubleBack
 * file and merges front-side data carried in from the launching intent.
 */
public class PostViewActivity extends Activity {
	private final static String TAG = "PostViewActivity";
	/**
	 * Outcome codes stored in mResultOfGetDataFromImage. MainHandler treats any value above
	 * GET_RESULT_OK as an error and passes it to sendResult.
	 */
	public static final int GET_RESULT_OK  = 0;
	public static final int GET_RESULT_NO_TEXT  = 1;
	public static final int GET_RESULT_ERROR  = 2;
	public static final int GET_RESULT_ERROR_SIZE = 3;
	public static final int GET_RESULT_ERROR_FORMAT  = 4;
	public static final int GET_RESULT_CANCEL_DOUBLE_BACK_CAPTURE = 5;

	/**
	 * Extra key under which sendResult returns the outcome code to the caller.
	 */
	public static final String KEY_POSTVIEW_RESULT = "postview_result";
	
	/**
	 * What-codes for MainHandler. START and STOP drive the progress dialog, the FINISH codes build
	 * the contact result, and 1007 launches the flip animation.
	 */
	private static final int   	START_CAPTURE_PROGRESS_TIMER_EXPIRED	=	1001; 
	private static final int   	STOP_CAPTURE_PROGRESS_TIMER_EXPIRED		=	1002; 
	private static final int   	FINISH_NAMECARD_CAPTURE_MODE			=	1003;
	private static final int   	FINISH_DOUBLE_CAPTURE_FRONT				=	1004;
	private static final int   	FINISH_DOUBLE_CAPTURE_BACK				=	1005;
	private static final int   	HANDLE_ACTIVITY_FINISH					=	1006;
	private static final int   	START_DOUBLE_CAPTURE_FRONT_ANIMATION	=	1007;
	
	/**
	 * While this preference is true, the finish steps show a save-contacts notice. The notice's OK
	 * button writes false so the notice appears only once.
	 */
	public static final String KEY_SAVE_CONTACTS_NOTICE_POPUP = "pref_save_contact_popup";
	public static final String KEY_SETTING_AUTO_SAVE_SWITCH = "setting_image_auto_save";
	public static final String KEY_SETTING_AUTO_CAPTURE_SWITCH = "setting_image_auto_capture";

	/**
	 * Starting values taken from the default back-camera resolution. getOCRWholeDataFromImageAsync
	 * overwrites them with the rotated bitmap size before the worker passes them to the engine.
	 */
	public int nCapturedImageWidth = CameraResolution.getIntWidth(CameraResolution.getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));
	public int nCapturedImageHeight = CameraResolution.getIntHeight(CameraResolution.getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));

	/**
	 * Reference screen size, read only by isFitImageHeight.
	 */
	public int nWholeDisplayWidth = 1080;
	public int nWholeDisplayHeight = 1920;
	/**
	 * Longest edge decodeImageForView accepts before it halves the decode.
	 */
	public int nBitmpaMaxSize = 4096;

    
	/**
	 * Counts written by getOCRWholeDataFromImage and reset to zero at the start of each run.
	 */
	public int nNumberOfWholeWord = 0;				
	public int nNumberOfWholeOrinWord = 0;							
	public int nNumberOfFoundLink = 0;				
																	
	/**
	 * Copies of the engine's rectangles. Each array is null when its count is zero.
	 */
	public Rect[] nSelectedRecogWordRect;							
																	
	public Rect[] nWholeWordRect;							
	public String[] nWholeWordText; 
	public boolean[] nWholeWordInSpcial;  
	public int[] nWholeWordConfInSpcial;	
	public int[] nWholeWordType;	
	/**
	 * Type code per special word, read in step with nFoundWordText by savetoContact and
	 * isValidSavetoContact.
	 */
	public int[] nFoundWordType;		
	public String[] nFoundWordText;
	public Rect[] nWholeOrinWordRect;							
	public int[] nWholeOrinWordLineIndex;
	public int[] nWholeOrinWordBlockIndex;
	public String[] nWholeOrinWordText;
	public int[] nWholeWordPerLine;									
	public int[] nBCardRect;
	/**
	 * Number of live instances. onDestroy tears down the shared static state only when this is at
	 * most one.
	 */
	protected static int mPostViewContextNum = 0;
	
	/**
	 * Engine language ids, where zero marks an empty slot. It is static, so all instances share
	 * and overwrite the same 27 slots.
	 */
	private static int mOCREngineLanguageSelectedSet[] = new int [27]; 
	private int mOCREnginelanguageSelectedNum = 0;
	private PostImageView mImageView = null;
	private SecMOCR mOCR = null;
	public int nPostViewMode = 0;
	public String nCapturedFilePath = null;
	public String nCapturedFilePath_for_contact = null;
	private RecognitionDataManager mRecognitionManager;
	private static ContentResolver mContentResolver = null;
	public DecodeImageUtils decodeImage;
	/**
	 * Static, so onPause, onDestroy and onResume can reach the thread started by the last
	 * recognition call. Its two parameters pass through the static fields below and are cleared
	 * when the thread ends.
	 */
	private static Thread mRecognitionThread = null;
	private static String mStrRecogThreadParam = null;
	private static Intent mIntRecogThreadParam = null;
	private static boolean mIsForceCancel = false;
	
	public static final int IMAGE_DECODE_SCALEDOWN_NUMBER = 1;
	/**
	 * Resize ratio reported by DecodeImageUtils for the image most recently prepared for
	 * recognition.
	 */
	public static float nLoadImageOrginalResizedRatio = 0;
	private Boolean mIsNameCardCaptureMode = false;
	/**
	 * Value of the MODE_STATE extra. Values 0, 1 and 2 select temp file names, animations and
	 * finish messages.
	 */
	private int mCaptureModeState = 0;
	private Boolean mCreateContactMode = false;
	
	public long nIDByTime = 0;
	
	private Bitmap mBitmap;
	
	public boolean mIsLocalFilePath = true;
	public Intent intent;
	private ActionBar mActionBar;
	private int mResultOfGetDataFromImage = GET_RESULT_OK;

	/**
	 * Slot [0] holds the downscaled source thumbnail and slot [1] the warped frame on screen. The
	 * old [1] is recycled before each new frame is made.
	 */
	protected Bitmap[] mPerspectiveThumbImg = null;	
	protected boolean bIsPerspectiveImage = false;
	protected boolean bIsPerspectiveAniState = false;		
	protected int mPerspectiveFrameIndex = 0;
	/**
	 * Frames 0 to 9 are drawn. With a wait of 0, each frame message is queued as soon as the
	 * previous frame is handled.
	 */
	protected static final int PERSPECTIVE_SCENE_NUM                    = 10;
	protected static final int PERSPECTIVE_SCENE_WAIT_TIME              = 0;
	protected float mPerspectiveProcessRate;
	/**
	 * Filled by HSPrep.GetPerspectiveCorner. onResume rescales only the first eight entries to
	 * thumbnail scale.
	 */
	protected int[] mPerspectiveCornerImagePt  =  new int [8*2];
	private static final int PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED  = 2001;
	private static final int PERSPECTIVE_ADJUST_DONE_TIMER_EXPIRED  = 2002; 
	/**
	 * Longest edge of the perspective-animation thumbnail.
	 */
	protected int nBitmapMaxSize_PersVI = 816;
	
	private ProgressDialogHelper mProgressBar = null;
	/**
	 * Replaced in every onCreate and nulled in onDestroy only by the last instance, so every place
	 * that posts to it checks for null.
	 */
	private static MainHandler mMainHandler;
	private Uri mImageUri = null;
	private String mDropBoxDirectory = null;
	private OCRSettings mOCRSettings = null;
	
	private int mImageOrientation;
	
	private int mLastOrientation = -1;
	
	/**
	 * Read from preferences only when the notice feature is enabled; otherwise it stays false.
	 */
	private boolean mIsNeedSaveContactsNoticePopup = false;
	private Intent mSavetoContactIntent;
	public int mCallFromWhere = 0;
	/**
	 * Set by waitForRecognizeThread after a join and cleared in onResume after notifying the
	 * thread object.
	 */
	private boolean mRecognitionThreadIsWaiting = false;
	private boolean mCallFromUnknownSource = false;
	
	private boolean mIsSnapBizCardImage = false;   
	
	/**
	 * One-shot flag so each flip swaps the front and back views only once.
	 */
	private boolean visiblityswapped = true;
	private static final int FLIP_ANIMATION_DURATION = 1000;
	/**
	 * Collects the contact extras. In state 2 it starts as the launching intent's extras, so
	 * front-side values are already present when back-side values are added.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Multiplied by screen density in startRotateAnimation3d.
	 */
	private static final int FLIP_ANIMATION_IMAGE_CAMERA_DISTANCE = 13000;
	
	protected void onCreate(Bundle savedBundleInstance) {
		super.onCreate(savedBundleInstance);
		// Counted first so onDestroy can tell whether it is tearing down the last instance.
		mPostViewContextNum++;
		Log.v(TAG, "onCreate+(" + mPostViewContextNum + ")");
		
		// The storage volumes must be known before ImageSavingUtils builds its folder paths.
		CheckMemory.setStorageVolume(this);
		com.sec.android.app.bcocr.OCRUtils.copyDatabase(this);
		FeatureManage.initFeature(this);
		 
		// Read again here, now that FeatureManage.initFeature has run.
		nCapturedImageWidth = CameraResolution.getIntWidth(CameraResolution.getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));
		nCapturedImageHeight= CameraResolution.getIntHeight(CameraResolution.getResolutionID(Feature.BACK_CAMERA_PICTURE_DEFAULT_RESOLUTION));
		
		mDropBoxDirectory = Feature.DROPBOX_DIRECTORY_PATH;
		mOCRSettings = new OCRSettings(this);
		mOCRSettings.resetObservers();
		
		intent = getIntent();
		mIsNameCardCaptureMode = intent.getBooleanExtra("OCR_NAMECARD_CAPTURE_MODE", false);
		mCaptureModeState = intent.getIntExtra("MODE_STATE", 0);
		mCreateContactMode = intent.getBooleanExtra("IS_FROM_CONTACT", false);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.postview);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mProgressBar = new ProgressDialogHelper(this);
		mContentResolver = getApplicationContext().getContentResolver();
		// Created on the UI thread, so the handler runs on the main looper. The recognition thread
		// posts into it.
		mMainHandler = new MainHandler();
		mImageView = findViewById(R.id.imageViewOfPostView);
		mImageView.setContentDescription(" ");
		mImageView.setFitToScreen(true);
		
		// Image given by path. Name-card mode forces mode -1, which the check below turns into 1.
		if("ONLYFILEPATH".equals(intent.getStringExtra("WHERE"))){
			Log.i(TAG, "intent ONLYFILEPATH");
			nCapturedFilePath =  intent.getStringExtra("FILE_PATH");
			if(mIsNameCardCaptureMode){
				nPostViewMode = -1;
			}else{
				nPostViewMode = intent.getIntExtra("MODE", -1);
			}
			mCallFromWhere = intent.getIntExtra("FROM", -1);
			mIsSnapBizCardImage = intent.getBooleanExtra("SNAPBIZCARD_IMAGE", false);
		    
			if(nPostViewMode == -1) {
			    nPostViewMode = 1;
			}
			if ( (nCapturedFilePath.matches("(?i).*http://.*")) || (nCapturedFilePath.matches("(?i).*https://.*"))) {
				mIsLocalFilePath = false;
			}
			
			mImageUri = intent.getData();
			mCallFromUnknownSource = false;
		} 
		else if("NAMECARDCAPTURE".equals(intent.getStringExtra("WHERE"))){
			// Launch from the capture flow. In state 2 the whole extras bundle is kept so
			// front-side contact fields can be merged.
			Log.i(TAG, "intent NameCard Capture");
			mIsNameCardCaptureMode = true;
			nCapturedFilePath =  intent.getStringExtra("FILE_PATH"); 
			nPostViewMode = intent.getIntExtra("MODE", -1);
			if(mCaptureModeState == 2) {
				bundle = intent.getExtras();
			}
			
			if(nPostViewMode == -1) {
			    nPostViewMode = 1;
			}
			mCallFromUnknownSource = false;
			
		} else {
			// Unknown launch. onResume finishes it, and onDestroy skips the shared teardown for
			// it.
			Log.e(TAG, "There is no information for starting capture result");
			mCallFromUnknownSource = true;
		}
		
		nIDByTime = System.currentTimeMillis();
		Log.i(TAG, "nIDByTime, From device : " + nIDByTime);
		
		mActionBar = getActionBar();
		// The action bar with an up button appears only outside name-card mode; otherwise it is
		// hidden.
		if (mActionBar != null && !mIsNameCardCaptureMode) {
			mActionBar.setDisplayShowHomeEnabled(true);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeButtonEnabled(true);
			mActionBar.show();
		} else {
			if (mActionBar != null) 
				mActionBar.hide();
		}
		
		if (!mCallFromUnknownSource) {
			// Skipped for unknown launches because nCapturedFilePath is still null then.
			mImageOrientation = DecodeImageUtils.getImageOrientation(mContentResolver, nCapturedFilePath);
			if (mLastOrientation == -1) {
				mLastOrientation = getResources().getConfiguration().orientation;
			}
		}
		
		if (Feature.BCR_USE_SAVE_CONTACT_NOTICE_POPUP) {
			mIsNeedSaveContactsNoticePopup = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_SAVE_CONTACTS_NOTICE_POPUP, true);
		}
	}

	/**
	 * Returns true once two special words carry a type between 0 and 15. For example, types {0,
	 * 20, 15} count 0 and 15 and return true, while {20, 15} count one and return false. A null
	 * array returns false.
	 */
	public boolean isValidSavetoContact() {
		int count = 0;
		if(nFoundWordType != null) {
			for (int i = 0; i < nFoundWordType.length; i++) {
				if (nFoundWordType[i] >= 0 && nFoundWordType[i] < 16) {
					count++;
					if (count >= 2) {
						return true;
					}
				}
			}
		}
		Log.i(TAG, "There is no valid contact : " + count);
		return false;
	}
	private void startRotateAnimation3d() {
		// Flips the container 180 degrees about the Y axis over 1000 ms. At density 3 the camera
		// distance becomes 39000, which keeps the perspective depth the same across screens. The
		// end action posts HANDLE_ACTIVITY_FINISH 20 ms later, so the activity closes only after
		// the last frame.
		final RelativeLayout fullrotateview = findViewById(R.id.post_rotate_animation_view);
		final ImageView frontView = findViewById(R.id.imageViewOfPostView);
		final ImageView backView = findViewById(R.id.animation_back_img);
		final float scale = backView.getContext().getResources().getDisplayMetrics().density;
		// Starts with the front image showing, so the halfway swap reveals the back image.
		frontView.setVisibility(View.VISIBLE);
		backView.setVisibility(View.INVISIBLE);
		fullrotateview.setCameraDistance(FLIP_ANIMATION_IMAGE_CAMERA_DISTANCE * scale);
		fullrotateview.animate().rotationYBy(-180)
			.setDuration(FLIP_ANIMATION_DURATION).setInterpolator(new QuintEaseInOut())
			.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
              public void onAnimationUpdate(ValueAnimator animation) {
              Float value = (Float) animation.getAnimatedValue();
              // Swap front and back halfway through the flip
              if (value > 0.5f && visiblityswapped) {
            	  frontView.setVisibility(View.INVISIBLE);
            	  backView.setVisibility(View.VISIBLE);
            	  visiblityswapped = false;
              	}
              }
          })
          .withEndAction(new Runnable() {
              @Override
              public void run() {
            	  // Message.obtain reuses pooled messages; if the handler is already gone, the
            	  // activity is not finished from here.
            	  Message msgEmpty = Message.obtain();
						msgEmpty.what = HANDLE_ACTIVITY_FINISH;

						if (mMainHandler != null) {
							mMainHandler.sendMessageDelayed(msgEmpty, 20);
						} else {
							Log.e(TAG, "mMainHandler is null. Finish activity");
						}
              		}
              	})
          .start();
	}
	private void initPostView(){
		// Forces mode 1 whatever mode the launch intent gave.
		Log.i(TAG, "initPostView , mPostViewMode :"+ nPostViewMode);
		
		mImageView = findViewById(R.id.imageViewOfPostView);
		mImageView.setContentDescription(" ");
		
		nPostViewMode = 1;
	}
	
	private void setImageViewOnOrientation(String aGalleryFilePath){
		// Dropping mBitmap first is what forces decodeImageForView to read the file again, because
		// it only decodes when mBitmap is null. After recognition the path can point at the saved
		// crop, so the crop replaces the original on screen.
		if(mBitmap != null){
			mBitmap.recycle();
			mBitmap = null;
		}
		
		decodeImageForView(aGalleryFilePath);
		setImageView();
		// The zoom is reset because the new bitmap can have a different size from the old one.
		if (mImageView != null)	mImageView.resetZoom();
	}
	
	private void decodeImageForView(String aGalleryFilePath) {
		// Decodes into mBitmap only when it is null. A local file first gets a bounds-only pass.
		// For example, a 4608x3456 photo exceeds 4096, so inSampleSize 2 decodes it at about
		// 2304x1728. Remote images are loaded from mImageUri through the media store. After an
		// OutOfMemoryError it retries once with RGB_565 pixels; a second failure leaves mBitmap
		// null.
		Log.i(TAG, "decodeImageForView #S");
   		      
   	    try {
   	    	if(mBitmap == null) {    	
   	    		if (mIsLocalFilePath) {	 
				BitmapFactory.Options options = new BitmapFactory.Options();
   	    		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no
   	    		// pixels are allocated.
   	    		options.inJustDecodeBounds = true;
   	    		BitmapFactory.decodeFile(aGalleryFilePath, options); 
   	    		options.inJustDecodeBounds = false;
   	    		int photoWidth = options.outWidth;
   	    		int photoHeight = options.outHeight;
   	    		
   	    		if(photoWidth > nBitmpaMaxSize || photoHeight > nBitmpaMaxSize){
					options.inSampleSize = 2;					
   	    		}					
   	    		else{
					options.inSampleSize = 1;
				} 
				options.inPurgeable = true;
   	    		mBitmap = BitmapFactory.decodeFile(aGalleryFilePath, options);					
				} else{ 
					mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
				}
   	    	}
   	    }  
		catch (IOException e) {
			Log.e(TAG, "[setImageView()] IOException !");
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.e(TAG, "[setImageView()] Out of memory 1st !");
			
			// The partial bitmap is freed before the retry so the second attempt has the memory.
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			System.gc();
			try {
				if (mIsLocalFilePath) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inSampleSize = 1;
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					mBitmap = BitmapFactory.decodeFile(aGalleryFilePath, opt);
				} else {
					mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
				}
		
			}catch (IOException e2) {
				Log.e(TAG, "[setImageView()] IOException !");
			}catch (OutOfMemoryError e2) {
				e2.printStackTrace();
				Log.e(TAG, "[setImageView()] Out of memory 2nd !");
				
				if (mBitmap != null) {
					mBitmap.recycle();
					mBitmap = null;
				}
				System.gc();
			}
		}
		
		System.gc();
    	Log.i(TAG, "decodeImageForView #E");
    }
	
	/**
	 * Pushes mBitmap into the post view. If either the bitmap or the view is null it only logs,
	 * and the view keeps its previous content.
	 */
	private void setImageView(){ 
		Log.i(TAG, "setImageView #S");
		if(mImageView != null) {
			if(mBitmap != null) { 
				Log.i(TAG, "rotationTest: mBitmap.getWidth(), Bitmap.getHeight()= " + mBitmap.getWidth() + ", " + mBitmap.getHeight() + " , mImageOrientation : " + mImageOrientation);
				mImageView.setImageBitmap(mBitmap, true);
			} else {
				Log.e(TAG, "[setImageView()] Error, mBitmap == null !");
			}
		} else {
			Log.e(TAG, "[setImageView()] Error, mImageView == null !");
		}
		
		Log.i(TAG, "setImageView #E");
	}
	
	public boolean isPortrait() {
	Configuration configuration = getResources().getConfiguration();

	// Reads the current resource configuration, so the value follows the device orientation at the
	// moment of the call.
	return configuration.orientation==Configuration.ORIENTATION_PORTRAIT;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		if (mCallFromUnknownSource) {
			Log.e(TAG, "Stop on Resume :Activity called from unknown source");
			// finish only schedules the close. The rest of onResume still runs, and the null path
			// makes recognition report GET_RESULT_ERROR.
			finish();
		}
		
		if (Feature.IS_SURFACE_INVISIBLE_AFTER_CAPTURING_ENABLED) {
			sendBroadcast(new Intent("SurfaceInvisibleAfterCapturing"));
		}

		invalidateOptionsMenu();
		
		// Replays an orientation change that happened while the activity was not resumed.
		if (mLastOrientation != getResources().getConfiguration().orientation) {
			onConfigurationChanged(getResources().getConfiguration());
		}
		
		// After waitForRecognizeThread has joined the thread, this wakes anything waiting on the
		// thread object and clears the flag.
		if (mRecognitionThread != null && mRecognitionThreadIsWaiting) {
			synchronized (mRecognitionThread) {
				mRecognitionThread.notify();
			}
			mRecognitionThreadIsWaiting = false;
		}
		
		// Snap-biz images keep their dimension margins; for other images the margins are reset to
		// zero.
		setMarginOfResultView(!mIsSnapBizCardImage);
		
		decodeImageForView(nCapturedFilePath);
		
		if(Feature.OCR_BUSINESSCARD_CAPTURE_ANIMATION && mCaptureModeState == 0) {
			if (mBitmap != null && mPerspectiveCornerImagePt != null) {
				bIsPerspectiveImage = getPerspectiveCorner(mBitmap, mPerspectiveCornerImagePt);
			} 
		}
		
        if(Feature.OCR_BUSINESSCARD_CAPTURE_ANIMATION && mCaptureModeState == 0 && bIsPerspectiveImage) {
            float persScaleRate;
			
            // Example: a 4000x3000 bitmap has a longest edge of 4000, above 816, so the rate is
            // 0.204. That gives an 816x612 thumbnail, and the corner values are scaled by the same
            // rate. An 800x600 bitmap keeps rate 1.
            final int wd = mBitmap.getWidth();
            final int ht = mBitmap.getHeight();
			if(mBitmap.getWidth()>mBitmap.getHeight()){
				persScaleRate=mBitmap.getWidth();
			} else {
				persScaleRate=mBitmap.getHeight();
			}
			
			if (persScaleRate <= nBitmapMaxSize_PersVI) {
				persScaleRate = 1;
			} else {
				persScaleRate = nBitmapMaxSize_PersVI/persScaleRate;
			}
			
			mPerspectiveThumbImg = new Bitmap[2];
			mPerspectiveThumbImg[0] = Bitmap.createScaledBitmap(mBitmap, (int)(wd*persScaleRate), (int)(ht*persScaleRate), true);
			
			for(int i=0; i<8; i++){
				mPerspectiveCornerImagePt[i] = (int)(mPerspectiveCornerImagePt[i]*persScaleRate);
			}
			
			// The result view stays hidden while the perspective frames play in their own view.
			setVisibilityOfResultView(View.GONE);
			Log.v(TAG, "~!@~!@ ONRESUME PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED");
			bIsPerspectiveAniState = true;
			// Starts the frame chain. Recognition begins only when
			// PERSPECTIVE_ADJUST_DONE_TIMER_EXPIRED arrives.
			mMainHandler.sendEmptyMessageDelayed(PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED, PERSPECTIVE_SCENE_WAIT_TIME);
			
		} else {
			setVisibilityOfResultView(View.VISIBLE);
			
			// State 1 leaves the view empty here. When the flip feature is on, the cropped card is
			// shown from inside getOCRWholeDataFromImageAsync.
			if(mCaptureModeState == 0 || mCaptureModeState == 2){
				setImageView();
			}
			else if (mCaptureModeState == 1) {
				setMarginOfResultView(false);
			}
			
			getOCRWholeDataFromImageAsync(nCapturedFilePath, this.intent);
			
			bIsPerspectiveAniState = false;
		}
	}
	
	protected void onDestroy() {
		// Releases resources. The progress bar, the static handler, the word arrays, the image
		// view and the temp file are released only by the last live instance.
		super.onDestroy();
		Log.v(TAG, "onDestroy(" + mPostViewContextNum + ")");
		
		if (mOCRSettings != null) {
			mOCRSettings.clear();
			mOCRSettings = null;
		}
		
		if (mBitmap == null) {
			Log.i(TAG, "onPause mBitmap is null");
		}
		
		if (mPostViewContextNum <= 1 && !mCallFromUnknownSource) {
			if(mProgressBar != null) {
				mProgressBar.onDestroy();
				mProgressBar = null;
			}
			
			if (mMainHandler != null) {
				mMainHandler = null;
			}
			
			destroyRecogData();
			
			if (mImageView != null) {
				mImageView.onDestroy();
				mImageView = null;
			}
			
			// Removes the OCRTemp.jpg work file in the phone bucket.
			OCRUtils.deleteFile(getApplicationContext(), getBCRTempFile());
			nCapturedFilePath = null;
		}
		
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap=null;
		}	
		
		if (mRecognitionThread != null){
			try {
				// Joins a still-running recognition thread so it ends before the instance count
				// drops.
				mRecognitionThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mPostViewContextNum--;
	}
	
	public int getOrientation()
	{
		return getApplicationContext().getResources().getConfiguration().orientation;
	}
	
	protected void onPause() {
		// Blocks the UI thread until recognition ends. The rotated bitmap and pixel buffer freed
		// next are read by that worker thread.
		Log.i(TAG, "onPause");
		if (mBitmap == null) {
			Log.i(TAG, "onPause mBitmap is null");
		}
		
		Log.e(TAG, "waitForRecognizeThread+++" + mRecognitionThread);
		waitForRecognizeThread();
		Log.e(TAG, "waitForRecognizeThread---" + mRecognitionThread);

		if(decodeImage != null) {
			decodeImage.getRotateBitmap().recycle();
			decodeImage.recycle();
			decodeImage = null;
		}
		super.onPause();
	}
	
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	public int getPostViewMode()
	{
		return nPostViewMode;
	}
	
	public int getImageOrientation() {
		return mImageOrientation;
	}
	
	public void loadCurrentOCREngineLanguageByTransDic(){
		
		int langSrcID = mOCRSettings.getDictionarySrcID();
		boolean duplicate = false;
		loadCurrentOCREngineLanguage();
		
		int translatorLanguage = OCRDicManager.getLangID2MocrID(this,langSrcID);

		for(int i = 0 ; i<mOCREngineLanguageSelectedSet.length ; i++){
			// The scan covers all 27 slots, so a translator id of 0 matches an empty slot and is
			// not inserted.
			if(mOCREngineLanguageSelectedSet[i]==translatorLanguage){
				duplicate = true;
			}
		}
		
		if(!duplicate){
			for(int i = mOCREngineLanguageSelectedSet.length -2; i>=0 ;i--){
				mOCREngineLanguageSelectedSet[i+1] = mOCREngineLanguageSelectedSet[i];
			}
			mOCREngineLanguageSelectedSet[0] = translatorLanguage;
		}
		
		mOCREnginelanguageSelectedNum = 0;
		for(int i=0; i<mOCREngineLanguageSelectedSet.length; i++){
			if(mOCREngineLanguageSelectedSet[i]!=0){
				mOCREnginelanguageSelectedNum++;
			}
		}
	}
	
	public void loadCurrentOCREngineLanguage(){
		// Clears the table and fills it from the caret-separated language string, capped at 27
		// entries. Each name is mapped through the ocrengine_language_id array. A name the index
		// lookup rejects, or whose index is outside that array, stores 16 instead.
		int engine_lang_id[] = getResources().getIntArray(R.array.ocrengine_language_id);
		
        for(int i =0; i<mOCREngineLanguageSelectedSet.length; i++) {
			mOCREngineLanguageSelectedSet[i] = 0;
		}
        
		String languageSet = mOCRSettings.getEngineSelectedLanguage(true);
		StringTokenizer stringtokenizer = new StringTokenizer(languageSet, "^");
		int selectedLanguageNum = stringtokenizer.countTokens();
		
		if(selectedLanguageNum > mOCREngineLanguageSelectedSet.length) {
			selectedLanguageNum = mOCREngineLanguageSelectedSet.length;
		}        		
        
		mOCREnginelanguageSelectedNum = 0;
		for(int i =0; i<selectedLanguageNum; i++){
			int languageIndex = OCRDicManager.getOCREngineIndexLanguageString(this,stringtokenizer.nextToken());
			if(languageIndex != -1 &&  engine_lang_id != null
					&& languageIndex < engine_lang_id.length) {
				mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum] = engine_lang_id[languageIndex];
			}
			else {
				mOCREngineLanguageSelectedSet[mOCREnginelanguageSelectedNum] = 16;
			}
			mOCREnginelanguageSelectedNum++;
		}
	}

	private void getOCRWholeDataFromImageAsync(String aGalleryFilePath, Intent intent) {
		// Validates and decodes the image on the calling thread, then runs
		// getOCRWholeDataFromImage on a worker. Each early failure stores an error code and posts
		// STOP, and MainHandler turns that into sendResult and finish. decodeImage stays in the
		// field because the worker reads its pixel array.
		mStrRecogThreadParam = aGalleryFilePath;
		mIntRecogThreadParam = intent;
		mResultOfGetDataFromImage = GET_RESULT_OK;
		
		// START is posted before any STOP, so the handler processes them in FIFO order: the dialog
		// opens before it is closed, even on an immediate failure.
		showCaptureProgressTimer();
		
		if(mContentResolver==null){
			mContentResolver = getApplicationContext().getContentResolver();
		}
		
		if(aGalleryFilePath == null) {			
			mResultOfGetDataFromImage = GET_RESULT_ERROR;
			hideCaptureProgressTimer();
		} else {
			File file = null;
			
			if (mIsLocalFilePath) {
				// The size is checked before existence. The format check repeats the existence
				// test afterwards.
				if (!com.sec.android.app.bcocr.OCRUtils.checkImageSize(PostViewActivity.this, aGalleryFilePath)) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR_SIZE;
					hideCaptureProgressTimer();
					return;
				}
				file = new File(aGalleryFilePath);
				if(!file.exists()) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR;
					hideCaptureProgressTimer();
					return;
				}
			} else {
				if (!com.sec.android.app.bcocr.OCRUtils.checkImageSize(PostViewActivity.this, mImageUri)) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR_SIZE;
					hideCaptureProgressTimer();	
					return;
				}
			}
			
			if (mIsLocalFilePath) {
				if (!OCRUtils.checkImageFormat(PostViewActivity.this, aGalleryFilePath)) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR_FORMAT;
					hideCaptureProgressTimer();
					return;
				}
				file = new File(aGalleryFilePath);
				if(!file.exists()) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR;
					hideCaptureProgressTimer();
					return;
				}
			} else {
				if (!com.sec.android.app.bcocr.OCRUtils.checkImageFormat(PostViewActivity.this, mImageUri)) {
					mResultOfGetDataFromImage = GET_RESULT_ERROR_FORMAT;
					hideCaptureProgressTimer();
					return;
				}	 
			}
			
			decodeImage = new DecodeImageUtils();
			boolean result = false;
				
			if (mIsLocalFilePath) {		
				// Local files and remote URIs use separate decoders. resizeBitmap runs before the
				// result is checked.
				result = decodeImage.decodeFileToBitmap(aGalleryFilePath);
			} else {
				result = decodeImage.decodeURIToBitmap(mContentResolver, mImageUri);	
			}
			decodeImage.resizeBitmap();
				
			if (!result) {
				Log.e(TAG, "decode image fail!");
				decodeImage.recycle();
				decodeImage = null;
					
				mResultOfGetDataFromImage = GET_RESULT_ERROR;
				hideCaptureProgressTimer();
				return;
			} else {
				// Only local files read an EXIF orientation; remote images are treated as
				// unrotated, with orientation 0.
				int orient = 0;
				if (mIsLocalFilePath) {
					orient = DecodeImageUtils.getImageOrientation(mContentResolver, aGalleryFilePath);
				}
				// Example: an EXIF ROTATE_90 tag becomes 90 degrees, so the bitmap's width and
				// height swap before they are measured below.
				decodeImage.setRotation(convertOrientation(orient));
				if(!decodeImage.rotateBitmap() || decodeImage.getRotateBitmap() == null) {
					decodeImage.recycle();
					decodeImage = null;
					mResultOfGetDataFromImage = GET_RESULT_ERROR;
					hideCaptureProgressTimer();
					return;
				}
				int imageWidth = decodeImage.getRotateBitmap().getWidth();
				int imageHeight = decodeImage.getRotateBitmap().getHeight();
				
				nCapturedImageWidth = imageWidth;
				nCapturedImageHeight = imageHeight;
				nLoadImageOrginalResizedRatio = decodeImage.getResizedRatio();
				Log.i(TAG, "nLoadImageOrginalResizedRatio : "+nLoadImageOrginalResizedRatio);
					
				// The engine has a pixel limit; a larger image returns GET_RESULT_ERROR_SIZE
				// instead of being recognised.
				if (!SecMOCR.isSupported(imageWidth, imageHeight)) {
					Log.e(TAG, "Image size(" + imageWidth + " x " + imageHeight + ") is bigger than "
							+ SecMOCR.MAX_RECOG_SIZE + "(" + SecMOCR.MAX_RECOG_SIZE / 1000000 + ")M");
					decodeImage.recycle();
					decodeImage = null;
					mResultOfGetDataFromImage = GET_RESULT_ERROR_SIZE;
					hideCaptureProgressTimer();
					return;
				} else if (!decodeImage.convertRotateBitmapToArray() || decodeImage.getImage() == null) {
					decodeImage.recycle();
					decodeImage = null;
					mResultOfGetDataFromImage = GET_RESULT_ERROR;
					hideCaptureProgressTimer();
					return;
				}
				// With the flip feature on, state 1 shows the trimmed card on the front face
				// before recognition starts.
				if(Feature.OCR_BUSINESSCARD_FLIP_ANIMATION && mCaptureModeState == 1) {
					getCroppedImage(decodeImage, imageWidth, imageHeight);
					setImageView();
				}

				Log.i(TAG, "recognitionThread [+++]");
				mRecognitionThread = new Thread(new Runnable() {
					public void run() {
						// The result is written before STOP is posted, so the handler reads the
						// final code.
						mResultOfGetDataFromImage = getOCRWholeDataFromImage(mStrRecogThreadParam, mIntRecogThreadParam);
						Log.i(TAG, "recognitionThread [---]");
				
						hideCaptureProgressTimer();
						// The flip message is queued after STOP, so the STOP and
						// FINISH_DOUBLE_CAPTURE_FRONT steps run before the animation starts.
						if(Feature.OCR_BUSINESSCARD_FLIP_ANIMATION && mCaptureModeState == 1 && 
							mResultOfGetDataFromImage == GET_RESULT_OK && mMainHandler != null) {					
							mMainHandler.sendEmptyMessageDelayed(START_DOUBLE_CAPTURE_FRONT_ANIMATION, 0);		
						}
				
						mStrRecogThreadParam = null;
						mIntRecogThreadParam = null;
					}
				});
				mRecognitionThread.setName("recognizeTextThread");
				mRecognitionThread.start();
			}
		}	
	}

	private void getCroppedImage(DecodeImageUtils decodeImage, int imageWidth, int imageHeight) {
		
		int bcardRect[] = SecMOCR.MOCR_GetBCardRect(decodeImage.getImage(), imageWidth, imageHeight);
		int retCrop[] = SecMOCR.MOCR_TrimCardImage(decodeImage.getImage(), imageWidth, imageHeight, bcardRect);
	
		if (retCrop != null) { 
			int croppedwidth = retCrop[0];
			int croppedheight = retCrop[1];
			SecMOCR.MOCR_EnhanceCardImage(retCrop, croppedwidth, croppedheight);
			mBitmap = Bitmap.createBitmap(retCrop, 2, croppedwidth, croppedwidth, croppedheight, Bitmap.Config.ARGB_8888);

		} else {
			Log.e(TAG, "Namecard crop fail. Use full image for animation");
			mBitmap = decodeImage.getRotateBitmap().copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public synchronized int getOCRWholeDataFromImage(String aGalleryFilePath, Intent intent) {
		// Runs on the worker thread. It configures the engine's static settings, recognises the
		// full image, copies the results into the n* fields, and saves a card image for the
		// contact when the result qualifies. It returns GET_RESULT_NO_TEXT for zero words, and
		// otherwise fills RecognitionDataManager.
		Log.i(TAG, "getOCRWholeDataFromImage");
		nNumberOfWholeWord = 0;				
		nNumberOfWholeOrinWord = 0;				
		nNumberOfFoundLink = 0;
		
		// Uses the rotated size stored by getOCRWholeDataFromImageAsync, which matches the pixel
		// array in decodeImage.
		int imageWidth  = nCapturedImageWidth;
		int imageHeight = nCapturedImageHeight;
		mOCR  = SecMOCR.getInstance();
		
		if(mOCR==null){
			Log.e(TAG,"[getOCRWholeDataFromImage()] mOCR is null");
			
			// Frees the decoder buffers here because the caller only posts STOP after this
			// returns.
			decodeImage.recycle();
			decodeImage = null;
			
			return GET_RESULT_ERROR;
		}
		
		String _OCRDataBasePath = ImageSavingUtils.BCR_DB_BASE_FOLDER + getResources().getString(R.string.ocr_data_path);
		String _licensePath = _OCRDataBasePath;
		
		loadCurrentOCREngineLanguageByTransDic();
		
		// The language table is set before the previous results are reset. The image is passed
		// with an inclusive region from (0,0) to (width-1, height-1), which covers the whole
		// frame.
		SecMOCR.setRecognitionType(1);
		SecMOCR.setRecognitionLanguage(mOCREngineLanguageSelectedSet);
        SecMOCR.resetRecogResult();
        SecMOCR.setRecognitionMode(1);
        SecMOCR.setDataBasePath(_OCRDataBasePath);
		SecMOCR.setLicenseBasePath(_licensePath);
		SecMOCR.setJPEGData(decodeImage.getImage(), imageWidth, imageHeight, 0, 0, imageWidth-1, imageHeight-1);
		
				
		mOCR.startRecognition(getApplicationContext()); 

		
		mOCR.getRecogResult();						
		mOCR.getWholeRecogResult();	
		
		// These assignments share the engine's static arrays by reference; only the rectangles
		// below are copied into new Rect objects.
		nNumberOfWholeWord = SecMOCR.mWholeWordNum;
		nNumberOfWholeOrinWord = SecMOCR.mWholeOrinWordNum;
		nWholeWordPerLine = SecMOCR.mLinePerWordNum;
		nNumberOfFoundLink = SecMOCR.mSpecialWordNum;
		nWholeWordText = SecMOCR.mWholeWordText;
		nWholeWordType = SecMOCR.mWholeWordType;
		nWholeWordInSpcial = SecMOCR.mWholeWordInSpecial;
		nWholeWordConfInSpcial = SecMOCR.mSpecialWordConf;
		nWholeOrinWordText = SecMOCR.mWholeOrinWordText;
		nWholeOrinWordLineIndex = SecMOCR.mWholeOrinWordLineIndex;
		nWholeOrinWordBlockIndex = SecMOCR.mWholeOrinWordBlockIndex;
		nFoundWordType = SecMOCR.mSpecialWordType;
		nFoundWordText = SecMOCR.mSpecialWordText;
		
		if( SecMOCR.mLinePerWordNum != null)
		{
			Log.i(TAG, "WholeNum:"+nNumberOfWholeWord+"  SpecialWordNum:"+nNumberOfFoundLink+" mOCR.mLinePerWordNum:"+SecMOCR.mLinePerWordNum.toString());

		} 		
		
		if(nNumberOfWholeWord == 0)
		{
			nWholeWordRect = null;
		}
		else
		{
			nWholeWordRect = new Rect[nNumberOfWholeWord];
			for(int i=0;i<nNumberOfWholeWord;i++)
			{
				nWholeWordRect[i] = new Rect(SecMOCR.mWholeWordRect[i]);				
			}
		}
		
		if(nNumberOfWholeOrinWord == 0)
		{
			nWholeOrinWordRect = null;
		}
		else
		{
			nWholeOrinWordRect = new Rect[nNumberOfWholeOrinWord];
			for(int i = 0; i < nNumberOfWholeOrinWord; i++)
			{
				nWholeOrinWordRect[i] = new Rect(SecMOCR.mWholeOrinWordRect[i]);
			}
		}
		
		if(nNumberOfFoundLink == 0)
		{
			nSelectedRecogWordRect = null;
		}
		else
		{
			nSelectedRecogWordRect = new Rect[nNumberOfFoundLink];
			if(SecMOCR.mSpecialWordRect!=null){
				for(int i = 0; i < SecMOCR.mSpecialWordRect.length; i++)
				{
					nSelectedRecogWordRect[i] = new Rect(SecMOCR.mSpecialWordRect[i]);
					Log.i(TAG, "mSpecialWordRect "+i+" : "+nSelectedRecogWordRect[i]);
				}
			}
		}
		
		// A card image is saved only when at least two typed special words were found.
		if (isValidSavetoContact()) {
			// The old temp file is deleted first so a failed save does not leave the previous card
			// behind.
			OCRUtils.deleteFile(getApplicationContext(), getAddToContactTempFile());
			String imageBaseFolder = "";
			String imageFileName = "";
			FileOutputStream fullpathStream = null;
			String fullPath = "";
			
			int[] tmpretCrop = null;
			if(decodeImage != null && !mIsSnapBizCardImage) { 
				// Snap-biz images skip trimming and are saved whole.
				tmpretCrop = SecMOCR.MOCR_TrimCardImage(decodeImage.getImage(), imageWidth, imageHeight, null);
			}
			int croppedwidth = imageWidth;
			int croppedheight = imageHeight;
			int[] rgbSrc = null;
			
			if (tmpretCrop != null) {
				rgbSrc = tmpretCrop;
				croppedwidth = rgbSrc[0];
				croppedheight = rgbSrc[1];
				SecMOCR.MOCR_EnhanceCardImage(rgbSrc, croppedwidth, croppedheight);
			} else { 
				Log.e(TAG, "Namecard crop fail. Use full image");
			}
			mOCR.getTrimmedSpecialWordRect();
			try {
				// The folder follows the storage setting, and the directory is created if it is
				// missing.
				if(mOCRSettings.getStorage() == OCRSettings.STORAGE_PHONE) {
					imageBaseFolder = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE;
				}else{ 
					imageBaseFolder = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_MMC;
				}
				
				// File name table: state 0 uses .NameCardTemp, state 1 uses
				// .NameCardTempDoubleFront, and state 2 uses .NameCardTempDoubleBack. In
				// contact-creation mode they become Front, Front and Back. Any other state leaves
				// the name empty.
				if(mCaptureModeState == 0) {
					if(mCreateContactMode) {
						imageFileName = ".NameCardTempFront.jpg";
					} else {
						imageFileName = ".NameCardTemp.jpg";
					}
				} else if(mCaptureModeState == 1) {
					if(mCreateContactMode) {
						imageFileName = ".NameCardTempFront.jpg";
					} else {
						imageFileName = ".NameCardTempDoubleFront.jpg";
					}
				} else if (mCaptureModeState == 2) {
					if(mCreateContactMode) {
						imageFileName = ".NameCardTempBack.jpg";
					} else {
						imageFileName = ".NameCardTempDoubleBack.jpg";
					}
				}
				fullPath = imageBaseFolder + "/" + imageFileName;

				File dir = new File(imageBaseFolder);
				if (!dir.exists()) {
					dir.mkdir();
				}
				
				if(rgbSrc != null){
					// Writes the trimmed pixels as JPEG at quality 100. nCapturedFilePath then
					// points at this crop, so the later redisplay shows the card instead of the
					// original photo.
					Bitmap tmpBitmap = Bitmap.createBitmap(rgbSrc, 2, croppedwidth, croppedwidth, croppedheight, Bitmap.Config.ARGB_8888);
					
					try{
						fullpathStream = new FileOutputStream(fullPath);
						if (!tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fullpathStream)) {
							Log.e(TAG, "Could not compress the bitmap to JPEG format");
						}
						
						OCRUtils.addNewFileToDB(getApplicationContext(), fullPath);
						nCapturedFilePath = fullPath;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						tmpBitmap.recycle();					
						if (fullpathStream != null) {
				            try { 
				            	fullpathStream.flush();
				            	fullpathStream.close();
				            } catch (Exception e) {
				            	e.printStackTrace();
				            }
				        }					
					}
				}else{
					Log.e(TAG, "cropping failed. Use original image");
					
					// Without a crop, the whole rotated bitmap is saved, stamped with the current
					// time in the default zone.
					Bitmap reRotatedBitmap = decodeImage.getRotateBitmap();
					
					try {
						GregorianCalendar calendar = new GregorianCalendar();
					    Time time = new Time();
						TimeZone timezone = TimeZone.getTimeZone(time.timezone);
						calendar.setTimeZone(timezone);
					    long dateTaken = calendar.getTimeInMillis();

					    ImageSavingUtils.addImage(imageBaseFolder, imageFileName,
					    		dateTaken, reRotatedBitmap, null);
						
					    OCRUtils.addNewFileToDB(getApplicationContext(), fullPath);
					} catch (OutOfMemoryError e) {
						if (reRotatedBitmap != null) {
							reRotatedBitmap.recycle();
							reRotatedBitmap = null;
						}
					}
				}
				
				// This path becomes the contact photo in makeContactIntent and in the image paths
				// of RecognitionDataManager.
				nCapturedFilePath_for_contact = fullPath;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The engine is closed on every path that reaches here, whether or not an image was saved.
		mOCR.MOCR_Close();
		System.gc();
		
		if (Feature.OCR_SAVE_CROPPED_EFFECTED_IMAGE && mCreateContactMode) {
			try {
				// The counter is advanced and stored so the next saved crop gets a new file name.
				String srcImagePath = ImageSavingUtils.getFileCroppedImageFileName(getApplicationContext());
				OCRUtils.copyImage(new File(nCapturedFilePath_for_contact), new File(srcImagePath));
				ImageSavingUtils.setExifUserComment(srcImagePath, "SnapBizCardImage");
			} catch (Exception e){
			}
		}

		
		if(nNumberOfWholeWord==0){
			return GET_RESULT_NO_TEXT;
		}else{
			if(mRecognitionManager==null){
				mRecognitionManager = new RecognitionDataManager(getApplicationContext());
			}
			
			// State 2 keeps the front-side data decoded from the launch intent and adds the
			// back-side image. The other states reset the contact data and start fresh.
			if(mCaptureModeState != 2) {
				RecognitionDataManager.resetContactData();
				mRecognitionManager.setsImagePathFront(nCapturedFilePath_for_contact);
			} else {
				RecognitionDataManager.sCaptureModeState = 2;
				mRecognitionManager.setsImagePathBack(nCapturedFilePath_for_contact);
				mRecognitionManager.setmData(RecognitionDataManager.makeParcelableToContactData(intent));
			}

			mRecognitionManager.getOCRWholeDataFromImage();
			mRecognitionManager.makeContactData(mCaptureModeState != 2);
		}
		
		return GET_RESULT_OK;
	}
	
	/**
	 * Acts only on the four error codes. It sets activity result code 0, which is
	 * Activity.RESULT_CANCELED, with the actual reason in the KEY_POSTVIEW_RESULT extra, and then
	 * finishes. Other codes only log.
	 */
	public void sendResult(int aResultCode) {
		Log.i(TAG, "sendResult, result(0 is OK) : " +aResultCode);
		switch(aResultCode)
		{
			case GET_RESULT_ERROR :
			case GET_RESULT_ERROR_SIZE :
			case GET_RESULT_ERROR_FORMAT :
			case GET_RESULT_NO_TEXT : 
				setResult(GET_RESULT_OK, new Intent().putExtra(KEY_POSTVIEW_RESULT, aResultCode));
				finish();
				break;
		}
	}
	
    public boolean isFitImageHeight(int handler_height, int actionbar_height) {
		// Compares scale ratios against the reference screen. Example: a 3000x4000 image with
		// handler height 100 and action bar height 200 gives 3000/980 ≈ 3.06 and 4000/1720 ≈ 2.33,
		// so the result is false.
		float rWidth = (float)(nCapturedImageWidth) / (float)(nWholeDisplayWidth-handler_height);
		float rHeigth = (float)(nCapturedImageHeight) / (float)(nWholeDisplayHeight-actionbar_height);
		Log.d(TAG, "[isFitImageHeight] ratio width/height: " + rWidth + "/" + rHeigth);
		
		boolean isFit = rWidth <= rHeigth;
		Log.d(TAG, "[isFitImageHeight] result: " + isFit);
		return isFit;
	}
    
    public boolean isJpeg(String path) {
    	
		// The extension is the text after the last dot, compared with case. "a.JPG" returns false,
		// and a path without a dot compares the whole path.
		if (null != path) {
			int dotPos = path.lastIndexOf(".");
			String extension = path.substring(dotPos + 1, path.length());
			
			if (!(("jpg").equals(extension) || ("jpeg").equals(extension))) {
				Log.e(TAG, "we only support jpeg for rotation.");
				
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
    
    public boolean isDropBoxImage(String path) {
    	// The directory string is inserted into the regular expression unescaped, so any regex
    	// characters in it act as pattern syntax.
    	return path != null && path.matches("(?i).*" + mDropBoxDirectory + ".*");
	}
    
	
	private void showCaptureProgressTimer() {		
		// Posting with zero delay lets the worker thread drive the dialog, because the handler
		// runs it on the main thread.
		Message msg = Message.obtain();
		msg.what = START_CAPTURE_PROGRESS_TIMER_EXPIRED;
		
		if(mMainHandler != null) {
		    mMainHandler.sendMessageDelayed(msg, 0);
		}
	}
	
	private void hideCaptureProgressTimer() {		      
		Message msg = Message.obtain();
		msg.what = STOP_CAPTURE_PROGRESS_TIMER_EXPIRED;
		
		if(mMainHandler != null) {
			mMainHandler.sendMessageDelayed(msg, 0);
		}
	}
	
	public void waitForRecognizeThread() {
		// Joins rather than waits, so a running recognition always completes; the flag tells
		// onResume to notify afterwards.
		if (mRecognitionThread != null) {
			try {
				mRecognitionThread.join();
				mRecognitionThreadIsWaiting = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void destroyRecogData()
	{
		this.nSelectedRecogWordRect=null;
		this.nWholeWordRect=null;
		this.nWholeOrinWordRect = null;
		this.nWholeWordPerLine=null;
		this.nWholeWordType=null;
		this.nFoundWordType=null;
		this.nWholeWordInSpcial = null;
		this.nWholeOrinWordLineIndex = null;
		this.nWholeOrinWordBlockIndex = null;
		this.nWholeWordText = null;
		this.nWholeOrinWordText = null;
		this.nFoundWordText = null;
		
	}
	
	/**
	 * Serialises the post-view flow on the main thread. It handles the progress dialog, error
	 * exits, the finish messages that build the contact intent, and the chain of
	 * perspective-animation frames.
	 */
	private class MainHandler extends Handler {
		public void handleMessage(Message msg) {
			Log.v(TAG, "[OCR] handleMessage :: msg.what = " + msg.what);
			
			switch (msg.what) {
			
				case START_CAPTURE_PROGRESS_TIMER_EXPIRED :
					if (mProgressBar != null && getWindow().getDecorView() != null) {
						mProgressBar.onStart();
					}
					break;
					
				case STOP_CAPTURE_PROGRESS_TIMER_EXPIRED :
					Log.d(TAG, "!!!!! result of recognizing : " + mResultOfGetDataFromImage);

					// The dialog is closed before the result is handled, on every path.
					if (mProgressBar != null && getWindow().getDecorView() != null) {
						mProgressBar.onStop();
					} 
					
					// Any error code ends the activity through sendResult; no contact is built.
					if (mResultOfGetDataFromImage > GET_RESULT_OK) {
						sendResult(mResultOfGetDataFromImage);
						
					} else {
						invalidateOptionsMenu();
						
						initPostView();
						
						if(isValidSavetoContact()) {
							// Chooses the finish route. Example: state 0 with the capture
							// animation disabled fails the first test and, not being 1 or 2, takes
							// the last branch: margins set and finish after 500 ms.
							if(Feature.OCR_BUSINESSCARD_CAPTURE_ANIMATION && 
								(mCaptureModeState == 0)) {
								RelativeLayout perspective_view = findViewById(R.id.perspective_animation_view);
								ImageView perspectiveImageView = findViewById(R.id.perspective_animation_img);
								
								// Hides the perspective views so the reloaded card shows in the
								// normal result view.
								perspective_view.setVisibility(View.GONE);
								perspectiveImageView.setVisibility(View.GONE);
								
								setVisibilityOfResultView(View.VISIBLE);
								setImageViewOnOrientation(nCapturedFilePath);
								
								Message msgFinish = Message.obtain();
								msgFinish.what = FINISH_NAMECARD_CAPTURE_MODE;
								// The 500 ms delay keeps the reloaded card on screen before the
								// result is returned.
								mMainHandler.sendMessageDelayed(msgFinish, 500); 

							} else if (mCaptureModeState == 1) {
								Message msgFinish = Message.obtain();
								msgFinish.what = FINISH_DOUBLE_CAPTURE_FRONT;
								mMainHandler.sendMessageDelayed(msgFinish, 0); 
							} else if(mCaptureModeState == 2){
								setMarginOfResultView(false);
								setImageViewOnOrientation(nCapturedFilePath);
								Message msgFinish = Message.obtain();
								msgFinish.what = FINISH_DOUBLE_CAPTURE_BACK;
								mMainHandler.sendMessageDelayed(msgFinish, 0); 
								if (Feature.OCR_BUSINESSCARD_FLIP_ANIMATION) {
									sendResult(mResultOfGetDataFromImage);
								}
							} else {
								setMarginOfResultView(false);
								setImageViewOnOrientation(nCapturedFilePath);

								Message msgFinish = Message.obtain();
								msgFinish.what = FINISH_NAMECARD_CAPTURE_MODE;
								mMainHandler.sendMessageDelayed(msgFinish, 500); 
							}
							
						} else {
							
							// Text was found but fewer than two typed fields, so the result is
							// reported as no text.
							mResultOfGetDataFromImage = GET_RESULT_NO_TEXT;
							sendResult(mResultOfGetDataFromImage);
							Log.e(TAG, "isValidSaveToContact failed. Set result to GET_RESULT_NO_TEXT");
						}
						
					}
					break;
					
				case FINISH_NAMECARD_CAPTURE_MODE:
					
					Log.d(TAG, "Handler : FINISH_NAMECARD_CAPTURE_MODE");
					// makeContactIntent already sets RESULT_OK. Both the OK button and dismissal
					// store false and finish.
					makeContactIntent();
					mSavetoContactIntent = mRecognitionManager.makeContactDataToParcelable(mSavetoContactIntent);
					
					if (Feature.OCR_BUSINESSCARD_CAPTURE_ANIMATION && mIsNeedSaveContactsNoticePopup) {
						String message = getString(R.string.save_contacts_dialog_messages);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(PostViewActivity.this);
						builder.setTitle(R.string.save_contacts_dialog_title);
						builder.setMessage(message);
						builder.setNegativeButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								OCRUtils.setPreferenceValue(getApplicationContext(), KEY_SAVE_CONTACTS_NOTICE_POPUP, false);
								finish();
							}
						});
						
						builder.setOnDismissListener(new DialogInterface.OnDismissListener(){
							@Override
							public void onDismiss(DialogInterface arg0) {
								OCRUtils.setPreferenceValue(getApplicationContext(), KEY_SAVE_CONTACTS_NOTICE_POPUP, false);
								finish();
							}
						});
						
						builder.show();
					} else {
						setResult(RESULT_OK, mSavetoContactIntent);
						finish();
					}
					break;
					
				case FINISH_DOUBLE_CAPTURE_FRONT:
					Log.d(TAG, "Handler : FINISH_DOUBLE_CAPTURE_FRONT");
					makeContactIntent();
					mSavetoContactIntent = mRecognitionManager.makeContactDataToParcelable(mSavetoContactIntent);
					setResult(RESULT_OK, mSavetoContactIntent);
					
					// With the flip feature on, the activity stays open; the flip's end action
					// finishes it instead.
					if(!Feature.OCR_BUSINESSCARD_FLIP_ANIMATION) {
						finish();
					}
					break;
					
				case FINISH_DOUBLE_CAPTURE_BACK:
					
					Log.d(TAG, "Handler : FINISH_DOUBLE_CAPTURE_BACK");
					
					makeContactIntent();
					// The photo paths always come from the phone bucket, whatever storage setting
					// was used when the files were saved.
					String imageFolderPath = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/";
					
					bundle.putString("photomode",  imageFolderPath + ".NameCardTempFront.jpg");
					bundle.putString("photomode_back", imageFolderPath + ".NameCardTempBack.jpg");
					mSavetoContactIntent.putExtras(bundle);
					
					mRecognitionManager.setsImagePathFront( imageFolderPath + ".NameCardTempDoubleFront.jpg");
					mRecognitionManager.setsImagePathBack( imageFolderPath + ".NameCardTempDoubleBack.jpg");
						
					mSavetoContactIntent = mRecognitionManager.makeContactDataToParcelable(mSavetoContactIntent);
					if (Feature.OCR_BUSINESSCARD_CAPTURE_ANIMATION && mIsNeedSaveContactsNoticePopup) {
						AlertDialog.Builder builder = new AlertDialog.Builder(PostViewActivity.this);
						builder.setTitle(R.string.save_contacts_dialog_title);
						builder.setMessage(R.string.save_contacts_dialog_messages);
						builder.setNegativeButton(R.string.ocr_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								OCRUtils.setPreferenceValue(getApplicationContext(), KEY_SAVE_CONTACTS_NOTICE_POPUP, false);
								setResult(RESULT_OK, mSavetoContactIntent);
								finish();
							}
						});
						// This dialog has no dismiss listener, so the preference is written and
						// the result set only through the OK button.
						builder.show();
					} else {
						setResult(RESULT_OK, mSavetoContactIntent);
						finish();
					}
					break;
				case HANDLE_ACTIVITY_FINISH:
					finish();
					break;
		       case START_DOUBLE_CAPTURE_FRONT_ANIMATION:
		    	   // The flip runs only for a successful recognition; otherwise the activity
		    	   // closes at once.
		    	   if(mResultOfGetDataFromImage==GET_RESULT_OK) {
					startRotateAnimation3d();
				} else {
					Log.e(TAG, "Finish START_DOUBLE_CAPTURE_FRONT_ANIMATION no data");
					finish();
				}
				break;
			case PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED : 
				// Draws one warped frame per message until ten frames are done, then posts the
				// done message.
				if((mPerspectiveThumbImg != null) && (mPerspectiveFrameIndex < PERSPECTIVE_SCENE_NUM)) {
					RelativeLayout perspective_view = findViewById(R.id.perspective_animation_view);
					ImageView perspectiveImageView = findViewById(R.id.perspective_animation_img);
					
					perspective_view.setVisibility(View.VISIBLE);
					perspectiveImageView.setVisibility(View.VISIBLE);
					
					Log.v(TAG, "[startPerspectiveAnimation]GetPerspective ani : " + mPerspectiveFrameIndex);
					// Progress runs from 0 to 100 across the frames. Frame 0 gives 0, frame 4
					// gives 44.4, and frame 9 gives 100.
					mPerspectiveProcessRate = mPerspectiveFrameIndex*100/(float)(PERSPECTIVE_SCENE_NUM-1);
					
					if (mPerspectiveThumbImg[1] != null) {
						mPerspectiveThumbImg[1].recycle();
						mPerspectiveThumbImg[1] = null;
					}
					
					if(mPerspectiveThumbImg[0] == null) {
						Log.e(TAG, "mPerspectiveThumbImg[0] is null");
					}
					
					if(mPerspectiveCornerImagePt == null) {
						Log.e(TAG, "mPerspectiveCornerImagePt is null");
					}
					
					int tmp[] = new int [8];
					try { 
						// An out-of-memory error skips the frame but still advances the index, so
						// the chain always ends.
						mPerspectiveThumbImg[1] = HSPrep.PerspectiveMatrixTransAreaFillColor(
							mPerspectiveThumbImg[0], mPerspectiveCornerImagePt, 
							tmp, mPerspectiveProcessRate, 2, 1,  Color.BLACK);
					} catch (OutOfMemoryError e)
					{
						Log.e(TAG, "PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED:Out of memory (skip):" + e);
						if (mPerspectiveThumbImg[1] != null) {
							mPerspectiveThumbImg[1].recycle();
							mPerspectiveThumbImg[1] = null;
						}
					}
					
					if (mPerspectiveThumbImg[1] != null) {
						perspectiveImageView.setImageBitmap(mPerspectiveThumbImg[1]);
					} else { Log.e(TAG, "mPerspectiveThumbImg[1] is null"); }
					mPerspectiveFrameIndex ++;
					// mIsForceCancel stops the chain; it is never set to true here.
					if (mMainHandler != null && !mIsForceCancel) {
						Log.e(TAG, "~!@~!@ ani_update timer expired message");
						mMainHandler.sendEmptyMessageDelayed(PERSPECTIVE_ANI_UPDATE_TIMER_EXPIRED, PERSPECTIVE_SCENE_WAIT_TIME);
					}
					
				} else {
					if (mMainHandler != null && !mIsForceCancel) {
						Log.e(TAG, "~!@~!@ done timer expired message");
						mMainHandler.sendEmptyMessageDelayed(PERSPECTIVE_ADJUST_DONE_TIMER_EXPIRED, PERSPECTIVE_SCENE_WAIT_TIME);
					}
				}
				break;
					
			case PERSPECTIVE_ADJUST_DONE_TIMER_EXPIRED : 
				// The state flag ensures recognition starts only once, for the animation that set
				// it.
				if(bIsPerspectiveAniState) {			
					bIsPerspectiveAniState = false;
					Log.e(TAG, "~!@~!@ PERSPECTIVE_ADJUST_DONE_TIMER_EXPIRED message");
					getOCRWholeDataFromImageAsync(nCapturedFilePath, intent);
				}		
				break;
					
			default : 
				break;
			}
		}
	}

	public OCRSettings getOCRSettings() {
		return mOCRSettings;
	}

	// Maps the EXIF orientation tag to a rotation in degrees
	public int convertOrientation(int orientation) {
		
		// Any other tag, including the flip tags and undefined, yields 0.
		return (orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 :
				orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 :
				orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 :
				0 )	;
	}
	
	public Boolean getIsNameCardCaptureMode() {
		return mIsNameCardCaptureMode;
	}
	
	public void makeContactIntent() {
		// Copies RecognitionDataManager's contact data into the shared bundle and wraps it in an
		// ACTION_INSERT intent for the contacts URI. It sets this as the RESULT_OK result.
		// Requires mRecognitionManager to have been created by a successful recognition.
		Log.i(TAG, "makeContactIntent");
		ContactData data = mRecognitionManager.getmData();
		mSavetoContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		
		if (data.nameData != null) bundle.putString("name", data.nameData.name);
		if (data.jobTitleData != null) bundle.putString("job_title", data.jobTitleData.jobTitle);
		if (data.companyData != null) bundle.putString("company", data.companyData.company);
		if (data.phoneNumberData != null) {
			int size = data.phoneNumberData.size();
			// Phones are copied only when the list has one to three entries. A list of four or
			// more contributes nothing, and null entries leave their slot unset.
			if (size != 0 && size <= 3) {
				String number = "";
				int type;
				for (int i=0; i<size; i++) {
					if (i > 2) break;
					if (data.phoneNumberData.get(i) != null) {
						number = data.phoneNumberData.get(i).phoneNumber;
						type = data.phoneNumberData.get(i).phoneNumberType;
						if (i==0) {
							bundle.putString("phone", number);
							bundle.putInt("phone_type", type);
						} else if (i==1) { 
							bundle.putString("secondary_phone", number);
							bundle.putInt("secondary_phone_type", type);
						} else if (i==2) {
							bundle.putString("tertiary_phone", number);
							bundle.putInt("tertiary_phone_type", type);
						}
					}
				}
			}
		}
		if (data.emailData != null) {
			int size = data.emailData.size();
			if (size != 0 && size <= 3) {
				String email = "";
				int type;
				for (int i=0; i<size; i++) {
					if (i > 2) break;
					if (data.emailData.get(i) != null) {
						email = data.emailData.get(i).email;
						type = data.emailData.get(i).emailType;
						if (i==0) {
							bundle.putString("email", email);
							bundle.putInt("email_type", type);
						} else if (i==1) {
							bundle.putString("secondary_email", email);
							bundle.putInt("secondary_email_type", type);
						} else if (i==2) {
							bundle.putString("tertiary_email", email);
							bundle.putInt("tertiary_email_type", type);
						}
					}
				}
			}
		}
		// An address is added only when exactly one was found.
		if (data.addressData != null && data.addressData.size()==1) {
				bundle.putInt("postal_type", data.addressData.get(0).addressType);
				bundle.putString("postal", data.addressData.get(0).address);
		}
		bundle.putString("photomode", nCapturedFilePath_for_contact);
		bundle.putBoolean("is_businesscard_contact",  true);
		mSavetoContactIntent.putExtras(bundle);

		setResult(RESULT_OK, mSavetoContactIntent);

	}
	
	public boolean savetoContact() {
		// Builds the insert intent directly from the engine's special words in three passes over
		// the list. The first pass fills the phone slots by type, the second fills the remaining
		// phone slots with any number, and the third takes emails, name, job title, company,
		// address, website and postcode. It returns false when no field other than the name was
		// found.
		Log.i(TAG, "doubleSide savetoContact");
		mSavetoContactIntent = new Intent(Intent.ACTION_INSERT);
		mSavetoContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

		int nFoundNumber=0,nFoundEmail=0;
		int _nPhoneIndex=-1, _nMobileIndex=-1, _nFaxIndex=-1;
		boolean bFoundName = false;
		boolean bFoundDepartMent = false;
		boolean bFoundCompany = false;
		boolean bFoundAddress = false;
		boolean bFoundURL = false;
		boolean bFoundPostCode = false;
		String tmpPost = null;
		int nNumberOfFoundLink = this.nNumberOfFoundLink;
		String tmpAddress="";
		for(int i=0;i<nNumberOfFoundLink;i++)
		{
			int linkType = nFoundWordType[i];
			String linkText = nFoundWordText[i];
			if(linkText == null){
				continue;
			}
			// In state 2, words whose type code equals a stored phone-type value are skipped.
			if( mCaptureModeState == 2 ) {
				int bundleH = bundle.getInt("phone_type", -1);
				int bundleS = bundle.getInt("secondary_phone_type", -1);
				
				if ((linkType == bundleH) || (linkType == bundleS) || (linkType == bundle.getInt("tertiary_phone_type", -1))) continue;
			}
			switch(linkType)
			{
				case 11:
				case 12:
				case 13:
					// Example: types [13, 11, 11]. The first word fills phone as mobile and the
					// second fills secondary_phone as work. The third word is not placed, yet
					// nFoundNumber still reaches 3.
					if(_nMobileIndex == -1 && linkType == 13){
						_nMobileIndex = i;
						bundle.putString("phone",  linkText);
						bundle.putInt("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					}else if(_nPhoneIndex == -1 && linkType == 11){
						_nPhoneIndex = i;
						bundle.putString("secondary_phone", linkText);
						bundle.putInt("secondary_phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
					}else if(_nFaxIndex == -1 && linkType == 12){
						_nFaxIndex = i;
						bundle.putString("tertiary_phone", linkText);
						bundle.putInt("tertiary_phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
					}
					nFoundNumber++;
					break;
			}
		}

		// Second pass. It runs while any phone slot is still empty and places unused numbers of
		// any of the three types, all marked as work numbers. In the example, the third word fills
		// tertiary_phone and the loop stops.
		if(_nMobileIndex == -1 || _nPhoneIndex == -1 || _nFaxIndex == -1){
			phoneLoop:
			for(int i=0;i<nNumberOfFoundLink;i++)
			{
				int linkType = nFoundWordType[i];
				String linkText = nFoundWordText[i];
				if(linkText == null){
					continue;
				}
				if( mCaptureModeState == 2 ) {
					int bundleH = bundle.getInt("phone_type", -1);
					int bundleS = bundle.getInt("secondary_phone_type", -1);
					
					if ((linkType == bundleH) || (linkType == bundleS) || (linkType == bundle.getInt("tertiary_phone_type", -1))) continue;
				}
				switch(linkType)
				{
					case 11:
					case 12:
					case 13:
						// Skips the indices the first pass already placed, so the same number is
						// not stored twice.
						if(_nMobileIndex == i || _nPhoneIndex  ==i || _nFaxIndex ==i ) continue;
						
						if(_nMobileIndex == -1){
							_nMobileIndex = i;
							bundle.putString("phone", linkText);
							bundle.putInt("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK );
						}else if(_nPhoneIndex == -1){
							_nPhoneIndex = i;
							bundle.putString("secondary_phone", linkText);
							bundle.putInt("secondary_phone_type",  ContactsContract.CommonDataKinds.Phone.TYPE_WORK );
						}else{
							if(_nFaxIndex == -1){
								bundle.putString("tertiary_phone", linkText);
								bundle.putInt("tertiary_phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK );
							}
							// All phone slots are taken, stop looking for more numbers
							break phoneLoop;
						}
						break;
				}
			}
		}

		// Third pass. Emails fill up to three slots in order, while the name, job title, company,
		// address and website keep only their first match. A later postcode overwrites an earlier
		// one.
		for(int i=0;i<nNumberOfFoundLink;i++)
		{
			int linkType = nFoundWordType[i];
			String linkText = nFoundWordText[i];
			if(linkText == null){
				continue;
			}
			 
			if(mCaptureModeState == 2 ) {
				if ((linkType == bundle.getInt("email_type", -1)) || (linkType == bundle.getInt("secondary_email_type", -1)) || (linkType == bundle.getInt("tertiary_email_type", -1))) continue;
			}
			
			switch(linkType)
			{
				case 15:
					if(nFoundEmail ==0){
						bundle.putString("email", linkText);
						bundle.putInt("email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
						nFoundEmail++;
					}else if(nFoundEmail == 1){
						bundle.putString("secondary_email", linkText);
						bundle.putInt("secondary_email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
						nFoundEmail++;
					}else if(nFoundEmail==2){
						bundle.putString("tertiary_email", linkText);
						bundle.putInt("tertiary_email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
						nFoundEmail++;
					}
					break;
				case 0:
					// In state 2, a name already carried in from the front side is kept.
					if( mCaptureModeState == 2 && !bundle.getString("name", "").equalsIgnoreCase("") ) {
						bFoundName = true;
						continue;
					}
					
					if(!bFoundName){
						bundle.putString("name", linkText);
						bFoundName = true;
					}
					
					break;
				case 4:
					if( mCaptureModeState == 2 && !bundle.getString("job_title", "").equalsIgnoreCase("") ) {
						bFoundDepartMent = true;
						continue;
					}
					
					if(!bFoundDepartMent) {
						bundle.putString("job_title", linkText);
						bFoundDepartMent = true;
					}
					break;
				case 5:
					if( mCaptureModeState == 2 && !bundle.getString("company", "").equalsIgnoreCase("") ) {
						bFoundCompany = true;
						continue;
					}
					
					if(!bFoundCompany){
						bundle.putString("company", linkText);
						bFoundCompany = true;
					}
					break;
				case 6:
					if(!bFoundAddress){
						tmpAddress = linkText;
						bFoundAddress = true;
					}
					break;
				case 14:
					if(!bFoundURL){
						ContentValues value = new ContentValues();
						value.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
						value.put(ContactsContract.CommonDataKinds.Website.DATA1, linkText);
						ArrayList<ContentValues> values = new ArrayList<ContentValues>();
						values.add(value);
						// Only the first website goes in, as a one-row DATA list of content
						// values.
						bundle.putParcelableArrayList(ContactsContract.Intents.Insert.DATA,values);
						bFoundURL = true;
					}
					break;
				case 7:
					bFoundPostCode = true;
					tmpPost = linkText;
					break;
			}
		}
		
		// The postcode is appended after a space. It reaches the bundle only if an address was
		// also found.
		if (bFoundPostCode) {
			tmpAddress+=" "+tmpPost;
		}
		
		boolean POSTAL_TYPE_ERROR = true;
		// In state 2, a postal type already present from the front side keeps the front address.
		if( bFoundAddress && mCaptureModeState == 2 ) {
			int type = bundle.getInt("postal_type", -1);
			if (type != -1) POSTAL_TYPE_ERROR = false;
		}
	
		if( bFoundAddress && POSTAL_TYPE_ERROR ){
			bundle.putInt("postal_type", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
			bundle.putString("postal", tmpAddress);
		}
		
		// The name alone does not count as a found item.
		if(nFoundNumber==0 && nFoundEmail==0 && !bFoundDepartMent && !bFoundCompany && !bFoundAddress && !bFoundURL){
			Log.i(TAG, "savetoContact :  not found a item");
		  	return false;
		}else{
			bundle.putString("photomode",  nCapturedFilePath_for_contact);
			bundle.putBoolean("is_businesscard_contact",  true);
			mSavetoContactIntent.putExtras(bundle);
			setResult(RESULT_OK, mSavetoContactIntent);
			
			return true;
		}
	}
	
	private File getAddToContactTempFile()
	{
		String imageFileName = "";
		
		if(!mCreateContactMode) {
			imageFileName = ".NameCardTemp.jpg";
		} else {
			imageFileName = ".NameCardTempDoubleFront.jpg";
		}

		return new File(ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/" + imageFileName);
	}

	private File getBCRTempFile()
	{
		return new File(ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/OCRTemp.jpg");
	}

	private boolean getPerspectiveCorner(Bitmap aBitmap, int[] aCornerPt) {
		// Corner detection runs on mBitmap, and the result is stored in bIsPerspectiveImage. It
		// counts as a perspective image only with four edges and a first confidence of at least
		// 80; a null bitmap or a null array gives false.
		if ((mBitmap == null) || (aCornerPt == null)) {
			bIsPerspectiveImage = false;
			return bIsPerspectiveImage;}
		
		int[] confi = new int[2];
		int edgeCount = HSPrep.GetPerspectiveCorner(mBitmap, aCornerPt, confi);
		if ((edgeCount == 4) && (confi[0] >= 80 ))		{
			bIsPerspectiveImage = true;
		}
		else{
			bIsPerspectiveImage = false;}
			

		return bIsPerspectiveImage;
	}
	
	private void setVisibilityOfResultView(int visibility) {
		// Looks the view up by id, so it works even after mImageView was cleared.
		findViewById(R.id.imageViewOfPostView).setVisibility(visibility);
	}

	private void setMarginOfResultView(boolean bReset) {
		// Passing true sets all four margins to zero; passing false uses the postview_margin
		// dimensions. The params are rebuilt as RelativeLayout params so the parent layout accepts
		// them.
		if(mImageView == null) {
			Log.e(TAG, "Margin setting fail. mImageView is null");
		} else {
			ViewGroup.MarginLayoutParams lParam = new ViewGroup.MarginLayoutParams(mImageView.getLayoutParams());
			lParam.topMargin    = bReset ? 0 : (int) getResources().getDimension(R.dimen.postview_margin_top);
			lParam.bottomMargin = bReset ? 0 : (int) getResources().getDimension(R.dimen.postview_margin_bottom);
			lParam.leftMargin   = bReset ? 0 : (int) getResources().getDimension(R.dimen.postview_margin_left);
			lParam.rightMargin  = bReset ? 0 : (int) getResources().getDimension(R.dimen.postview_margin_right);
			mImageView.setLayoutParams(new RelativeLayout.LayoutParams(lParam));
		}
	}
}
