package com.sec.android.app.bcocr;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.samsung.android.os.SemDvfsManager;
import com.sec.android.app.bcocr.editor.RecognitionResultEditActivity;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ImageSavingUtils;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.PathInterpolators;

public class OCR extends AbstractOCRActivity implements
OCREngine.OnFocusStateChangedListener, OCREngine.OnErrorCallbackListener,
ScaleGestureDetector.OnScaleGestureListener,  OCREngine.OnRecognitionStateChangedListener,
ModelConfigTask.ModelConfigTaskListener,
RecognitionListener
{

    private SemDvfsManager mDvfsFreqManager = null;
    private SemDvfsManager mDvfsFreqManagerForMax = null;
    private SemDvfsManager mDvfsCoreManager = null;
    private int[] supportedCPUFreqTable;
    private int[] supportedCPUCoreTable;

    protected boolean mOCRCapturingState = false;

    private Rect mDetectedCardMinimumEdge;
    private RelativeLayout mEdgeCue;
    private ImageView mEdgeLeftTop;
    private ImageView mEdgeRightTop;
    private ImageView mEdgeLeftBottom;
    private ImageView mEdgeRightBottom;
    private String mImagePathFront;
    private String mImagePathBack;

    private AlertDialog mLoadImageCanceled = null;
    private AlertDialog mOCRMoblieKeyboardCoverDialog = null;
    private AlertDialog mEosNoticeDialog = null;

    private boolean mIsRecogSuccess = true;
    private boolean mCreateContactMode = false;

    //setting visible
    private boolean mVisiblitySwapped = true;

    private int mLeftLayoutMargin = 0;

    //decodingUtils
    DecodeImageUtils decodeImage;

	/**
	 * Places the four edge cue icons at the corners of the detected card
	 */
	@Override
	public void fitEdgeCueForNameCard() {
		Rect tempRect = getDetectedRect();

		// With no detected rect, all cues are placed against an empty rect at the origin.
		if (tempRect == null) {
			tempRect = new Rect(0, 0, 0, 0);
		}

		int iconWidth = 0;
		int iconHeight = 0;

		// If the container or any corner view is null, the icon sizes stay 0.
		if (mEdgeCue != null && mEdgeLeftTop != null && mEdgeRightTop != null
				&& mEdgeLeftBottom != null && mEdgeRightBottom != null) {
			iconWidth = (int) getResources().getDimension(
					R.dimen.preview_businesscard_edge_detect_cue_icon_width);

			iconHeight = (int) getResources()
					.getDimension(
							R.dimen.preview_businesscard_edge_detect_cue_icon_height);
			mEdgeCue.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams paramEdgeLeftTop = (RelativeLayout.LayoutParams) mEdgeLeftTop
				.getLayoutParams();
		paramEdgeLeftTop.setMargins(tempRect.left, tempRect.top, 0, 0);
		mEdgeLeftTop.setLayoutParams(paramEdgeLeftTop);

		RelativeLayout.LayoutParams paramEdgeRightTop = (RelativeLayout.LayoutParams) mEdgeRightTop
				.getLayoutParams();
		// Margins set the icon's top-left corner, so the icon size is subtracted to align its far
		// edge with the rect. For right 900 and width 60 the left margin is 840.
		paramEdgeRightTop.setMargins(tempRect.right - iconWidth, tempRect.top,
				0, 0);
		mEdgeRightTop.setLayoutParams(paramEdgeRightTop);

		RelativeLayout.LayoutParams paramEdgeLeftBottom = (RelativeLayout.LayoutParams) mEdgeLeftBottom
				.getLayoutParams();
		paramEdgeLeftBottom.setMargins(tempRect.left, tempRect.bottom
				- iconHeight, 0, 0);
		mEdgeLeftBottom.setLayoutParams(paramEdgeLeftBottom);

		RelativeLayout.LayoutParams paramEdgeRightBottom = (RelativeLayout.LayoutParams) mEdgeRightBottom
				.getLayoutParams();
		paramEdgeRightBottom.setMargins(tempRect.right - iconWidth,
				tempRect.bottom - iconHeight, 0, 0);
		mEdgeRightBottom.setLayoutParams(paramEdgeRightBottom);

		mEdgeLeftTop.setVisibility(View.VISIBLE);
		mEdgeRightTop.setVisibility(View.VISIBLE);
		mEdgeLeftBottom.setVisibility(View.VISIBLE);
		mEdgeRightBottom.setVisibility(View.VISIBLE);
	}

    //calculate bizcard edge minimum size
    private void calculateMinimunBizcardSize() {
        //get edge guide default size
        final int defaultLeft = (int)getResources()
                .getDimension(R.dimen.preview_businesscard_edge_guide_margin_left) + mLeftLayoutMargin;

        final int defaultTop = (int)getResources()
                .getDimension(R.dimen.preview_businesscard_edge_guide_margin_top);

        final int defaultRight = (mScreenWidth -
                (int)getResources()
                        .getDimension(R.dimen.preview_businesscard_edge_guide_margin_right));

        final int defaultBottom = (mScreenHeight -
                (int)getResources()
                        .getDimension(R.dimen.preview_businesscard_edge_guide_margin_bottom));

        // pre-define guide-line size ratio
        final double minimumRatio = 0.8;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // The default guide spans the screen minus the four edge-guide margins.
        int lengthX = defaultRight - defaultLeft;
        int lengthY = defaultBottom - defaultTop;

        // Shrink the guide to 80% on each axis and centre it. For lengthX 1000 the inner width is
        // 800, so gapX is (1000 - 800) / 2 = 100, and left and right each move in by 100. Integer
        // casts truncate, so odd lengths lose up to a pixel.
        int gapX = ( lengthX - (int)(lengthX * minimumRatio) ) / 2;
        int gapY = ( lengthY - (int)(lengthY * minimumRatio) ) / 2;
        left = defaultLeft + gapX;
        right = defaultRight - gapX;
        top = defaultTop + gapY;
        bottom = defaultBottom - gapY;

        mDetectedCardMinimumEdge = new Rect(left, top, right, bottom);
        Log.i("OCR", "[EdgeCapture] guide  : " + mDetectedCardMinimumEdge);
    }

    //on create alert dialog
    private void onCreateAlertDialog(String title, String message) {
        // Close any earlier dialog before replacing the reference, so only one is open.
        if (mLoadImageCanceled != null) {
            mLoadImageCanceled.dismiss();
        }

        mLoadImageCanceled = null;
        mLoadImageCanceled = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ocr_ok, null)
                .show();
    }

    //decode loaded image
    public boolean decodeLoadedImage (String imagePath, Uri imageContentUri, boolean isFileDecoding) {
        // Returns true only when the image was decoded, rotated and converted to an array. On any
        // failure decodeImage is recycled and left null.
        boolean bComplete = false;

        // Each call replaces any earlier decoder instance.
        decodeImage = new DecodeImageUtils();

        if (isFileDecoding) {
            bComplete = decodeImage.decodeFileToBitmap(imagePath);
        } else {
            bComplete = decodeImage.decodeURIToBitmap(getContentResolver(), imageContentUri);
        }

        if (!bComplete) {
            Log.e("OCR", "decode image fail!");
            decodeImage.recycle();
            decodeImage = null;
        } else {
            int images_orientation;

            if (isFileDecoding) {
                images_orientation = DecodeImageUtils.getImageOrientation(getContentResolver(), imagePath);
            } else {
                images_orientation = DecodeImageUtils.getImageOrientation(getContentResolver(), imageContentUri);
            }

            // The EXIF orientation tag is turned into a rotation value before rotating.
            decodeImage.setRotation(ImageSavingUtils.changeExifOrientationToRealValue(images_orientation));

            // Resize runs even if rotation failed. The combined result and the rotated bitmap are
            // checked just after.
            bComplete = decodeImage.rotateBitmap();
            decodeImage.resizeBitmap();
            if (!bComplete || decodeImage.getRotateBitmap() == null) {
                decodeImage.recycle();
                decodeImage = null;
                bComplete = false;
            } else {
                // Dimensions are read from the rotated bitmap before it is converted to an array.
                // The decoded size fields change only when every step succeeds, so a failure keeps
                // the previous values.
                int img_width = decodeImage.getRotateBitmap().getWidth();
                int img_height = decodeImage.getRotateBitmap().getHeight();
                bComplete = decodeImage.convertRotateBitmapToArray();

                if (!bComplete || decodeImage.getImage() == null) {
                    decodeImage.recycle();
                    decodeImage = null;
                    bComplete = false;
                } else {
                    mDecodedImageWidth = img_width;
                    mDecodedImageHeight = img_height;
                }
            }
        }
        return bComplete;
    }

    //show mobile keyboard cover dialog
    public void showMobileKeyboardCoverDialog() {
        // Only one keyboard cover dialog is kept; an open one is closed before it is rebuilt.
        if (mOCRMoblieKeyboardCoverDialog != null && mOCRMoblieKeyboardCoverDialog.isShowing()) {
            mOCRMoblieKeyboardCoverDialog.dismiss();
        }

        mOCRMoblieKeyboardCoverDialog = null;

        final String appName = getString(R.string.app_application_name);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                .setTitle(R.string.ocr_mobile_keyboard_mounted_title)
                .setMessage(getString(R.string.ocr_mobile_keyboard_mounted_msg, appName, appName))
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
        // Not cancelable, so touching outside does not dismiss it. Leaving goes through finish()
        // from the button or the key listener.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = true;

                // On key down, Back, Menu and D-pad centre close the activity. Search is
                // swallowed. Any other key is passed to the activity window.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    finish();
                } else if ( keyCode == KeyEvent.KEYCODE_SEARCH ) {
                    //search key is consumed here
                } else {
                    ret = getWindow().superDispatchKeyEvent(event);
                }

                return ret;
            }
        });

        mOCRMoblieKeyboardCoverDialog = dialogBuilder.create();

        if (mOCRMoblieKeyboardCoverDialog != null) {
            mOCRMoblieKeyboardCoverDialog.show();
        }
    }

    //set screen size
    private void setScreenSize() {
        // The size comes from the default display's getSize, which can be smaller than the
        // physical screen because of system decorations.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    private void showResultImage() {
        ImageView mImageView = (ImageView) findViewById(R.id.image_view);
        mLayout.setVisibility(View.GONE);
        mLayout.invalidate();
        // Mode 1 uses the post-view image and the 3D flip. Other modes use the plain image view
        // and a fade.
        if (mModeState == 1) {
            mImageView = (ImageView) findViewById(R.id.preview_imageViewOfPostView);
        }

        //show result image
        if (mResultBitmap != null) {
            // If there is no result bitmap, the view keeps its current image but the animation
            // still runs.
            mImageView.setImageBitmap(mResultBitmap);
        }

        //start imageview animation
        if (mModeState == 1) {
            startRotateAnimation3d();
        } else {
            startReviewAnimation();
        }
    }

    public void startReviewAnimation() {

        Log.d("OCR","~!@~!@# startReviewAnimation");

        //change result visible
        final RelativeLayout mResult = (RelativeLayout) findViewById(R.id.result_view);
        mResult.setVisibility(View.VISIBLE);

        //alpha animation
        //create ANIMATION OBJECT
        Animation animationAlpha_review = new AlphaAnimation(0.0f, 1.0f);
        // Fill-after keeps the result at full opacity once the 700 ms fade ends.
        animationAlpha_review.setFillAfter(true);
        animationAlpha_review.setDuration(700);

        //start alpha animation
        mSubMain.setVisibility(View.INVISIBLE);
        mResult.setAnimation(animationAlpha_review);
        mResult.startAnimation(animationAlpha_review);

        //send hidden minviewer
        Message msg_hidden_minviewer = Message.obtain();
        // Message 23 is posted 1500 ms later, after the fade has finished. Without a handler it is
        // never sent.
        msg_hidden_minviewer.what = 23;

        // start timer to waiting after animation
        if (mMainHandler != null) {
            Log.d("OCR","~!@~!@# startReviewAnimation send timer");
            mMainHandler.sendMessageDelayed(msg_hidden_minviewer, 1500);
        }
    }

    private void reRotateAnimationView() {
        // change end view : 3D rotate  ( Y 180' )
        RelativeLayout fullrotateview = (RelativeLayout) findViewById(R.id.preview_rotate_animation_view);

        // flip Y axis
        fullrotateview.animate()
            .rotationYBy(180f)
            .setDuration(0).start();
    }

    private void startRotateAnimation3d() {
        // change result view
        final RelativeLayout fullrotateview = (RelativeLayout) findViewById(R.id.preview_rotate_animation_view);

        final ImageView frontView = (ImageView) findViewById(R.id.preview_imageViewOfPostView);
        final ImageView backView = (ImageView) findViewById(R.id.preview_animation_back_img);

        //get scale factor for distance of Camera for the Y-Rotation
        float scale = backView.getContext().getResources().getDisplayMetrics().density;

        //set hidden view
        mVisiblitySwapped = true;

        //clear animation
        fullrotateview.clearAnimation();
        frontView.clearAnimation();

        // set visible layout
        fullrotateview.setVisibility(View.VISIBLE);
        frontView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.INVISIBLE);

        View result = findViewById(R.id.result_view);
        result.setVisibility(View.VISIBLE);

        // Camera distance is scaled by display density so the 3D flip keeps the same perspective
        // on denser screens.
        fullrotateview.setCameraDistance(13000 * scale);
        // start animation object
        fullrotateview.animate()
            .rotationYBy(-180)
            .setDuration(1000)
            .setStartDelay(100) //delay 100ms.
            .setInterpolator(PathInterpolators.getQuintEaseInOut()) // Animation Style
            // update value listener
            .setUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animValue = (Float)animation.getAnimatedValue();

                    // The animated value is the interpolated fraction from 0 to 1. Past 0.5 the
                    // view has turned beyond 90 of its 180 degrees, so the front is hidden and the
                    // back shown. The flag makes this swap happen once per run; it is reset to
                    // true before each start.
                    if ( animValue > 0.5f && mVisiblitySwapped ) {
                        frontView.setVisibility(View.INVISIBLE);
                        backView.setVisibility(View.VISIBLE);
                        mVisiblitySwapped = false;
                    }
                }
            })
            // set end action
            .withEndAction(new Runnable() {
                public void run() {
                    //send post view message
                    Message msgPostView = Message.obtain();
                    // Message 24 follows 300 ms after the flip ends. Without a handler it is only
                    // logged.
                    msgPostView.what = 24;
                    if ( mMainHandler != null )
                        mMainHandler.sendMessageDelayed(msgPostView, 300);
                    else {
                        Log.e("OCR","mMainHandler is null. Finish activity");
                    }
                }
            }).start();
    }

    //acquire DVFS
    public void acquireDVFS(int timeout) {
        // Managers are created lazily once and set to the first entry of their supported table.
        // Acquire runs on every call with the given timeout. If the table is null, the manager is
        // still acquired with no value set.
        if (mDvfsFreqManager == null) {
            mDvfsFreqManager = SemDvfsManager.createInstance(this, "TEMP_CPU_FREQ_MIN", 12);
            supportedCPUFreqTable = mDvfsFreqManager.getSupportedFrequency();
            if (supportedCPUFreqTable != null) {
                mDvfsFreqManager.setDvfsValue(supportedCPUFreqTable[0]);
                Log.v("OCR", "supportedCPUFreqTable is : " + supportedCPUFreqTable[0]);
            } else {
                Log.e("OCR", "supportedCPUFreqTable is null");
            }
        }

        if (mDvfsCoreManager == null) {
            mDvfsCoreManager = SemDvfsManager.createInstance(this, "TEMP_CORE_NUM_MIN", 14);
            supportedCPUCoreTable = mDvfsCoreManager.getSupportedFrequency();
            if (supportedCPUCoreTable != null) {
                mDvfsCoreManager.setDvfsValue(supportedCPUCoreTable[0]);
                Log.v("OCR", "supportedCPUCoreTable is : " + supportedCPUCoreTable[0]);
            } else {
                Log.e("OCR", "supportedCPUCoreTable is null");
            }
        }

        if (mDvfsFreqManager != null) {
            mDvfsFreqManager.acquire(timeout);
            Log.v("OCR", "mDvfsFreqManager.acquire : " + timeout);
        }

        if (mDvfsCoreManager != null) {
            mDvfsCoreManager.acquire(timeout);
            Log.v("OCR", "mDvfsCoreManager.acquire : " + timeout);
        }
    }

    //acquire DVFS max
    public void acquireDVFSMax(int timeout) {
        if (mDvfsFreqManagerForMax == null) {
            mDvfsFreqManagerForMax = SemDvfsManager.createInstance(this, "TEMP_CPU_FREQ_MIN", 12);
            // This takes its table from the Ssrm list but stores it in the same field acquireDVFS
            // uses, so the field holds whichever table was read last.
            supportedCPUFreqTable = mDvfsFreqManagerForMax.getSupportedFrequencyForSsrm();
            if (supportedCPUFreqTable != null) {
                mDvfsFreqManagerForMax.setDvfsValue(supportedCPUFreqTable[0]);
                Log.v("OCR", "supportedCPUFreqTable is : " + supportedCPUFreqTable[0]);
            } else {
                Log.e("OCR", "supportedCPUFreqTable is null");
            }
        }

        // The core manager is shared with acquireDVFS and is created only once, by whichever
        // method runs first.
        if (mDvfsCoreManager == null) {
            mDvfsCoreManager = SemDvfsManager.createInstance(this, "TEMP_CORE_NUM_MIN", 14);
            supportedCPUCoreTable = mDvfsCoreManager.getSupportedFrequency();
            if (supportedCPUCoreTable != null) {
                mDvfsCoreManager.setDvfsValue(supportedCPUCoreTable[0]);
                Log.v("OCR", "supportedCPUCoreTable is : " + supportedCPUCoreTable[0]);
            } else {
                Log.e("OCR", "supportedCPUCoreTable is null");
            }
        }

        if (mDvfsFreqManagerForMax != null) {
            mDvfsFreqManagerForMax.acquire(timeout);
            Log.v("OCR", "mDvfsFreqManagerForMax.acquire : " + timeout);
        }

        if (mDvfsCoreManager != null) {
            mDvfsCoreManager.acquire(timeout);
            Log.v("OCR", "mDvfsCoreManager.acquire : " + timeout);
        }
    }

    //change navigationbar theme
    public void changeNavigationbarTheme(int theme) {
        try {
            // Theme 1 uses the fixed dark colour. Theme 0 uses the global navigation bar colour
            // setting and falls back to the light colour. Other values leave the bar unchanged,
            // and exceptions are only logged.
            if (theme == 1) {
                int residBg = R.color.dark_theme_bg_color;
                getWindow().setNavigationBarColor(getResources().getColor(residBg, getTheme()));
            } else if (theme == 0) {
                int residBg = R.color.light_theme_bg_color;
                int settingsNaviBGcolor = Settings.Global.getInt(getContentResolver(),"navigationbar_current_color",
                                                                 getResources().getColor(residBg, getTheme()));
                getWindow().setNavigationBarColor(settingsNaviBGcolor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show eos notice dialog
    public void showEosNoticeDialog(int title, int message, final String preferenceKey) {
        final View checkBoxLayout = getLayoutInflater().inflate(R.layout.checkbox_only, null);
        TextView messageView = (TextView) checkBoxLayout.findViewById(R.id.dialog_message);
        final CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.do_not_show_again);
        messageView.setText(message);

        // Dismiss any earlier notice so only one is showing.
        if (mEosNoticeDialog != null) {
            mEosNoticeDialog.dismiss();
        }

        mEosNoticeDialog = null;

        mEosNoticeDialog = new AlertDialog.Builder(this, Feature.OCR_DIALOG_DEVICE_DEFAULT_THEME)
                                          .setTitle(title)
                                          .setView(checkBoxLayout)
                                          .setPositiveButton(
                                                             R.string.ocr_ok,
                                                             new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whitch) {
                                                                    // The preference is stored only when the box is
                                                                    // checked at the moment OK is pressed. commit writes
                                                                    // synchronously.
                                                                    if(checkBox.isChecked()) {
                                                                        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                                                        prefEditor.putBoolean(preferenceKey, true);
                                                                        prefEditor.commit();
                                                                    }
                                                                }
                                                             })
                                       .show();
    }

    /**
     * Handles the end of a capture in one of three ways: retry on failure, continue in mode 1, or
     * hand off the result and finish.
     */
    private class LastContentUriCallback {
        public LastContentUriCallback() {
        }

        public void onCompleted() {
            Log.i("OCR", "[OCR]~!@~!@# onCompleted()");

            if(mOCREngine == null) {
                Log.e("OCR", "[OCR] onCompleted: mCameraEngine null");
            } else if(!mIsRecogSuccess){
                Log.i("OCR", "[OCR]~!@~!@# onCompleted() mIsRecogSuccess fail");
                mOCRCapturingState = false;
                onReStartPreview();
                onRotateClear();
                if (mEdgeCue != null) mEdgeCue = null;
                onRotateResume();
                Toast.makeText(com.sec.android.app.bcocr.OCR.this,
                               R.string.ocr_no_contact_information_recognized, Toast.LENGTH_SHORT).show();
            } else if (mModeState == 1) {

                mOCRCapturingState = false;

                if (mEdgeCue != null) mEdgeCue = null;

                // change image preview mode state
                mModeState = 2;
                onRotateResume();
                if (mSubMain != null) mSubMain.setVisibility(View.VISIBLE);

                // detect recognition texts
                startOCRDetectTimer(true, 1);
            } else {
                Intent intent = new Intent();
                // In create-contact mode the parsed contact goes back to the caller as the result.
                // Otherwise the editor activity is opened with the parsed data and image paths.
                if(mCreateContactMode){
                    //1. Make intent
                    intent = mParserManager.makeContactIntent();
                    //2. recognizer result
                    makeContentsValueForContact(intent);
                    //3. Save intent value
                    setResult(RESULT_OK, intent);
                }else{
                    intent = mParserManager.makeContactDataToParcelable(intent);
                    // cardcapture mode
                    intent.setClass(getApplicationContext(), RecognitionResultEditActivity.class);

                    //decide content uri
                    intent.setData(mOCREngine.getLastContentUri());

                    intent.putExtra("OCR_NAMECARD_CAPTURE_MODE", true);

                    intent.putExtra("MODE_STATE", mModeState);
                    intent.putExtra("FILE_PATH", mImagePathFront);
                    intent.putExtra("FILE_PATH_BACK", mImagePathBack);

                    intent.putExtra("WHERE", "NAMECARDCAPTURE");

                    // Request codes 2011 and 2012 tell the two post-view launches apart. In mode 0
                    // the editor starts without expecting a result.
                    if (mModeState == 0) {
                        startActivity(intent);
                    } else if (mModeState == 1) {
                        startActivityForResult(intent, 2011);
                    } else if (mModeState == 2) {
                        //restore mode state
                        startActivityForResult(intent, 2012);
                        // MODE_STATE was already put into the intent as 2, so resetting to 1 here
                        // only changes this activity's state.
                        mModeState = 1;
                    }
                }

                // finish current activity
                finish();
            }
        }
    }
}
