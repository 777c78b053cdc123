package com.sec.android.app.bcocr;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ScaleGestureDetector;
import com.samsung.bcrlibrary.JniFunction;
import com.sec.android.app.bcocr.editor.AddressData;
import com.sec.android.app.bcocr.editor.ContactData;
import com.sec.android.app.bcocr.editor.EmailData;
import com.sec.android.app.bcocr.editor.PhoneNumberData;
import com.sec.android.app.bcocr.editor.RecognitionResultEditActivity;
import com.sec.android.app.bcocr.editor.WebAddressData;
import com.sec.android.app.bcocr.engine.RecognitionListener;
import com.sec.android.app.bcocr.parser.ParserManager;
import com.sec.android.app.bcocr.util.DecodeImageUtils;
import com.sec.android.app.bcocr.util.ImageSavingUtils;
import com.sec.android.app.bcocr.util.ModelConfigTask;
import com.sec.android.app.bcocr.util.OCRUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that crops and turns preview luma bytes for recognition, handles recognition results,
 * and builds the intents for the contact and result editors.
 */
public class OCR extends AbstractOCRActivity implements OCREngine.OnFocusStateChangedListener,
        OCREngine.OnErrorCallbackListener, ScaleGestureDetector.OnScaleGestureListener,
        OCREngine.OnRecognitionStateChangedListener, ModelConfigTask.ModelConfigTaskListener,
        RecognitionListener {

    /**
     * Every rotate method sets these to its output size before it validates the crop, so they keep
     * the last computed size even when that call returns false.
     */
    public int nOCRPreviewSensorDetectWidth = 0, nOCRPreviewSensorDetectHeight = 0;
    private String mImagePathBack = null;
    private String mImagePathFront = null;
    private boolean mIsDestroying = false;
    private boolean mIsTouchDown = false;
    protected int mOCRRecogState = 1;
    private boolean mIsRecogSuccess = true;
    private boolean mCreateContactMode = false;
    private boolean mIsSnapBizCardImage = false;
    private LastContentUriCallback mLastContentUriCallback = null;

    DecodeImageUtils decodeImage;

    /**
     * Crops the luma plane and turns it 270 degrees. Rows span [nMarginLeft, height -
     * nMarginRight) and columns span [nMarginBottom, width - nMarginTop). Example: a 640x480 frame
     * with all margins 10 gives a 620x460 crop, stored as 460 wide and 620 high.
     */
    public boolean OCRByteArrayRotate270(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] OCRByteArrayRotate270 : OCRByteArrayRotate270");

        boolean ret = false;
        int left_x = 0;

        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        // The bottom margin is the first source column kept, because after the turn it becomes the
        // leading edge.
        int nWideMarginSize = nMarginBottom;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : width("
                    + width + ") or height("
                    + height + ") is null");
            return false;
        }

        // The loops read only the first width*height bytes, so this is the size actually required.
        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBuf or tempBuf is null");
            return false;
        }

        // tempBuf must be at least srcBufLength, which covers every write index in the full-size
        // loop.
        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        left_x = nMarginLeft;
        right_x = width - nMarginTop;
        bottom_y = height - nMarginRight;

        cropWidth = (width-nMarginTop-nMarginBottom);
        cropHeight = (height-nMarginLeft-nMarginRight);
        // A quarter turn swaps the axes, so the detected width is the crop height.
        nOCRPreviewSensorDetectWidth = cropHeight;
        nOCRPreviewSensorDetectHeight = cropWidth;

        // Margins larger than the frame give non-positive sizes and are rejected here, before
        // anything is written.
        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        // each source row becomes a column of the rotated image
        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            // Fast mode takes only every second row and column.
            for ( int l = left_x; l < bottom_y; l+=2 ) {
                int temp1 = nWideMarginSize * -1 + 1;
                int temp3 = -1 - l + nMarginRight;
                for ( int h = nWideMarginSize; h < right_x; h+=2 ) {
                    tempBuf[((h+temp1)*cropHeight + temp3)/4] = srcBuf[l*width+h];
                }
            }
        } else {
            for ( int l = left_x; l < bottom_y; l++ ) {
                int temp1 = nWideMarginSize * -1 + 1;
                int temp3 = -1 - l + nMarginRight;
                for ( int h = nWideMarginSize; h < right_x; h++ ) {
                    // With zero margins, a 4x3 frame gives cropHeight 3. Source row l, column h
                    // lands at (h+1)*3 - 1 - l. So row 0, column 0 goes to index 2, and row 2,
                    // column 3 goes to index 9: a clockwise quarter turn into tempBuf.
                    tempBuf[(h+temp1)*cropHeight + temp3] = srcBuf[l*width+h];
                }
            }
        }

        // Checked after tempBuf is filled but before srcBuf is touched, so a false return here
        // leaves srcBuf unchanged.
        if (getOCRActionState() != 2) {
            return false;
        }

        try {
            int imgCnt = cropWidth*cropHeight;
            // Copying back in reverse order adds another half turn, so the net turn is 270
            // degrees.
            for ( int i = 0; i< cropWidth*cropHeight; ) {

                srcBuf[i] = tempBuf[imgCnt--];

                i++;
            }

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate270 : arraycopy error");
            return false;
        }

        return ret;

    }

    /**
     * Crops the luma plane and turns it 180 degrees. Rows span [nMarginBottom, height -
     * nMarginTop) and columns span [nMarginRight, width - nMarginLeft). Output size equals the
     * crop size.
     */
    public boolean OCRByteArrayRotate180(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] ===> OCRByteArrayRotate180 : OCRByteArrayRotate180");

        boolean ret = false;

        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        int nWideMarginSize = nMarginBottom;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : width(" + width
                    + ") or height(" + height + ") is null");
            return false;
        }

        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR", "[OCR] ===> OCRByteArrayRotate180 : srcBuf(" + srcBuf
                    + ") or tempBuf(" + tempBuf + ") is null");
            return false;
        }

        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        right_x = width - nMarginLeft;
        bottom_y = height - nMarginTop;

        cropWidth = width - nMarginLeft - nMarginRight;
        cropHeight = height - nMarginTop - nMarginBottom;

        // write index runs backwards from the end of the cropped image
        int cropI;
        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            // Sampling every second row and column leaves a quarter of the pixels. Example: a
            // 620x460 crop writes 71300 bytes instead of 285200.
            cropI = (cropWidth*cropHeight)/4-1;
        } else
            cropI = cropWidth*cropHeight-1;

        // A half turn keeps the axes, so the detected size equals the crop size.
        nOCRPreviewSensorDetectWidth = cropWidth;
        nOCRPreviewSensorDetectHeight = cropHeight;

        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {
            // The first source pixel goes to the last index, so the image comes out upside down.
            // Example: for a 4x2 crop, the top-left source pixel lands at index 7 and the
            // bottom-right at index 0.
            for ( int h = nWideMarginSize; h < bottom_y; h+=2) {

                int j = h * width;

                for ( int l = nMarginRight; l < right_x; l+=2 ) {

                    tempBuf[cropI--] = srcBuf[j+l];

                }
            }

        } else {
            for ( int h = nWideMarginSize; h < bottom_y; h++) {

                int j = h * width;

                for ( int l = nMarginRight; l < right_x; l++ ) {

                    tempBuf[cropI--] = srcBuf[j+l];

                }
            }
        }

        // Checked before srcBuf is written, so a false return here leaves srcBuf unchanged.
        if (getOCRActionState() != 2) {
            return false;
        }

        try {
            // Only the prefix that the loops wrote is copied back.
            if (Feature.USE_PREVIEW_RECOG_FAST_MODE)
                System.arraycopy(tempBuf, 0, srcBuf, 0, (cropWidth*cropHeight)/4);
            else
                System.arraycopy(tempBuf, 0, srcBuf, 0, cropWidth*cropHeight);

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate180 : arraycopy error");
            return false;
        }

        return ret;

    }


    /**
     * Crops the luma plane without turning it. Rows span [nMarginTop, height - nMarginBottom) and
     * columns span [nMarginLeft, width - nMarginRight).
     */
    public boolean OCRByteArrayRotate0(byte[] srcBuf, int srcBufLength,
            byte[] tempBuf, int width, int height, int nMarginLeft,
            int nMarginTop, int nMarginRight, int nMarginBottom) {

        Log.i("OCR", "[OCR] ===> OCRImgRotate : OCRByteArrayRotate180");

        boolean ret = false;

        int left_x = 0;

        int top_y = 0;
        int right_x = 0;
        int bottom_y = 0;

        int cropWidth = 0 ;
        int cropHeight = 0;

        int nWideMarginSize = nMarginTop;

        if (width == 0 || height == 0 || srcBufLength == 0) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : width(" + width
                    + ") or height(" + height + ") is null");
            return false;
        }

        if ( srcBufLength < width*height ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBufLength("
                    + srcBufLength
                    + ") should be bigger than width*height*1.5("
                    + (width*height*1.5)
                    + ")");
            return false;
        }

        if (srcBuf == null || tempBuf == null) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBuf or tempBuf is null");
            return false;
        }

        if ((srcBuf.length < srcBufLength)
                || (tempBuf.length < srcBufLength)) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : srcBuf.length("
                    + srcBuf.length
                    + ") or tempBuf.length("
                    + tempBuf.length
                    + ") should be bigger than srcBufLength("
                    + srcBufLength + ")");
            return false;
        }

        int i = 0;
        left_x = nMarginLeft;
        top_y = nMarginTop;
        right_x = width - nMarginRight;
        bottom_y = height - nMarginBottom;

        cropWidth = right_x-left_x;
        cropHeight = bottom_y-top_y;

        nOCRPreviewSensorDetectWidth = right_x-left_x;
        nOCRPreviewSensorDetectHeight = bottom_y-top_y;

        if ( cropWidth <= 0 ||  cropHeight <= 0 ||  right_x <= 0 ||  bottom_y<= 0 ) {
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : invalid param : cropWidth="+cropWidth+", cropHeight="+cropHeight+", xEnd="+right_x+", yEnd="+bottom_y);
            return false;
        }

        if (Feature.USE_PREVIEW_RECOG_FAST_MODE) {

            for ( int h = nWideMarginSize; h < bottom_y; h+=2) {

                int j = h * width;

                for ( int l = left_x; l < right_x; l+=2 ) {

                    // Crop rows are packed back to back, each cropWidth bytes long in full mode.
                    tempBuf[i++] = srcBuf[j+l];

                }
            }

        } else {

            for ( int h = nWideMarginSize; h < bottom_y; h++) {

                int j = h * width;

                for ( int l = left_x; l < right_x; l++ ) {

                    tempBuf[i++] = srcBuf[j+l];

                }
            }
        }

        // Checked before srcBuf is written, so a false return here leaves srcBuf unchanged.
        if (getOCRActionState() != 2) {
            return false;
        }

        try {
            i = cropWidth*cropHeight;
            System.arraycopy(tempBuf, 0, srcBuf, 0, i);

            ret = true;
        }catch(Exception e) {
            e.printStackTrace();
            Log.e("OCR",
                    "[OCR] ===> OCRByteArrayRotate0 : arraycopy error");
            return false;
        }
        return ret;
    }

    /**
     * Does nothing while the activity is being destroyed. The capture state moves to 2 only after
     * a successful recognition.
     */
    protected void onImageStoringCompleted(){
        Log.v("OCR", "[OCR] onImageStoringCompleted");

        if (mIsDestroying) {
            return;
        } else if(!mIsRecogSuccess){
            // stop by recog result
            Log.v("OCR", "[OCR] onImageStoringCompleted noResult");
        }else{

            // UPDATE STATES
            setCaptureStates(2);

        }

        return;
    }


    public void initCameraSound() {
        Log.v("OCR", "[OCR] Initialize Camera Sound");
    }


    /**
     * Returns true only while a capture is in progress and the engine state id is not 3. State 3
     * is logged and falls through to false.
     */
    private boolean handleShutterKey() throws NullPointerException {
        Log.v("OCR", "[OCR] handleShutterKey");
        Log.e("AXLOG", "[OCR] Total-Shot2Shot**StartU[" + System.currentTimeMillis() + "]**");
        Log.e("AXLOG", "[OCR] ShutterKeyPressed**Point[" + System.currentTimeMillis() + "]**");

        if (mOCREngine.mCurrentState.getId() == 3) {
            Log.e("OCR", "[OCR] handleShutterKey - CE_STATE_STARTING_PREVIEW");
        } else if (mOCREngine.isCapturing()) {
            Log.i("OCR", "[OCR] returning because it is capturing..");
            return true;
        }
        return false;
    }


    private boolean handleShutterKeyReleased() {
        Log.v("OCR", "[OCR] handleShutterKeyReleased");

        if (mOCREngine.isCapturing()) {
            Log.i("OCR", "[OCR] handleShutterKeyReleased - returning because it is capturing..");
            return true;
        }

        return false;
    }

    /**
     * The callback is created, run at once and cleared. A later onSearchingLastContentUriCompleted
     * therefore finds nothing to run for this launch.
     */
    public void onLaunchPost() {
        Log.v("OCR", "~!@~!@# onLaunchPost");

        if(mOCREngine == null) {
            Log.e("OCR", "onLaunchPost - mOCREngine is null");
            return;
        }

        mLastContentUriCallback = new LastContentUriCallback();
        Log.v("OCR", "onLaunchPost ++" + 1);

        // initialize the last content uri right away on the calling thread
        mLastContentUriCallback.onCompleted();
        mLastContentUriCallback = null;
    }


    /**
     * Runs a pending callback at most once, because it is cleared right after running.
     */
    public void onSearchingLastContentUriCompleted(){
        if(mLastContentUriCallback != null){
            mLastContentUriCallback.onCompleted();
            mLastContentUriCallback = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinishRecognition(String szResult, JniFunction.ResultPage recogData) {
        int[] imgData;
        int imgWidth;
        int imgHeight;
        byte[] arrayRGBdata;
        Log.i("OCR","SRCB onFinishRecognition : " + szResult);

        mOCRRecogState = 1;

        setOCRActionState(1);

        // A null result counts as failure, but message 3 is still sent so the handler sees
        // completion either way.
        if (szResult == null) {

            mIsRecogSuccess = false;
            if (OCRHandler != null) {
                OCRHandler.sendEmptyMessage(3);
            }

        } else {

            String imagePath;

            // A loaded image in snap mode is copied to one fixed temp name, which is overwritten
            // each time. A failed copy is only logged, and imagePath still points at that name.
            if (mIsLoadImageRecognition && mIsSnapBizCardImage) {
                imagePath = ImageSavingUtils.CAMERA_IMAGE_BUCKET_NAME_PHONE + "/.NameCardTemp.jpg";
                try {
                    OCRUtils.copyImage(new File(mLoadImagePath), new File(imagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mResultBitmap = decodeImage.getRotateBitmap();
            } else {

                if (mIsLoadImageRecognition) {
                    imgData = decodeImage.getImage();
                    imgWidth = mDecodedImageWidth;
                    imgHeight = mDecodedImageHeight;

                } else {
                    imgData = OCREngine.myImageData;
                    imgWidth = OCREngine.mImgWidth;
                    imgHeight = OCREngine.mImgHeight;
                }

                // Returns without parsing and without sending message 3.
                if (imgData == null) {
                    Log.e("OCR", "onFinishRecognition imgData is null return");
                    return;
                }

                arrayRGBdata = DecodeImageUtils.argbIntArray_to_rgbByteArray(imgData);
                mResultBitmap = DecodeImageUtils.getCroppedImageBitmapSRCB(arrayRGBdata, imgWidth, imgHeight);

                imagePath = ImageSavingUtils.saveBitmapToTempFileByMode(this, mResultBitmap, mModeState);
                // Create-contact mode also keeps a numbered copy of the image and registers it in
                // the media database.
                if (mCreateContactMode) {
                    String path = ImageSavingUtils.copyImageToNumberedImage(this, imagePath);
                    OCRUtils.addNewFileToDB(getApplicationContext(), path);
                }
            }

            // Modes 0 and 1 start a fresh parser. Mode 2 parses into the parser left by the
            // preceding call, so one must already exist.
            if (mModeState == 0 ||
                    mModeState == 1) {
                mParserManager = null;
                mParserManager = new ParserManager();
            }

            mParserManager.initParser(recogData);
            mParserManager.setCaptureModeState(mModeState);
            mIsRecogSuccess = mParserManager.startParsing();

            // Mode 2 stores its image as the back side. Every other mode stores it as the front
            // side.
            if (mModeState != 2) {
                mParserManager.setImagePathFront(imagePath);
                mImagePathFront = imagePath;
            } else {
                mParserManager.setImagePathBack(imagePath);
                mImagePathBack = imagePath;
            }

            if (OCRHandler != null) {
                OCRHandler.sendEmptyMessage(3);
            }

        }

    }

    @Override
    public void onFinishModelConfig() {
        // The recognition engine is initialized only after the model configuration has finished,
        // using its database path.
        JniFunction.BCRInitialization(ModelConfigTask.BCR_DB_PATH, 0);
        Log.e("SRCB_BCR", "SRCB BCR Version : " + JniFunction.BCRGetVersion());
    }

    /**
     * Builds the Insert.DATA rows. Phones and emails are moved there only when there are more than
     * 3, addresses when there are more than 1, and web addresses when there is at least 1. Each
     * moved group's single-field extra is removed. mParserManager must be set, since it is read
     * before the intent is checked.
     */
    private void makeContentsValueForContact(Intent addContactsIntent) {

        ContactData contactData = mParserManager.getContactData();

        if (addContactsIntent == null) {
            Log.e("OCR", "ContactData is null");
        } else {
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();

            if(contactData.phoneNumberData.size() > 3){
                ArrayList<PhoneNumberData> localData = contactData.phoneNumberData;

                for (int i = 0; i < localData.size(); i++) {

                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, localData.get(i).phoneNumber);

                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            localData.get(i).phoneNumberType);
                    data.add(values);
                }

                addContactsIntent.removeExtra("PhoneNumberField");
            }

            if(contactData.emailData.size() > 3){
                ArrayList<EmailData> localData = contactData.emailData;

                for (int i = 0; i < localData.size(); i++) {
                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

                    values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, localData.get(i).email);

                    values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            localData.get(i).emailType);
                    data.add(values);
                }

                addContactsIntent.removeExtra("EmailField");
            }

            if(contactData.addressData.size() > 1){

                ArrayList<AddressData> localData = contactData.addressData;

                for(int i=0; i < localData.size(); i++){
                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE,      ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,localData.get(i).address);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,localData.get(i).addressType);

                    data.add(values);
                }

                addContactsIntent.removeExtra("AddressField");
            }

            if(contactData.webAddressData.size() >= 1){
                ArrayList<WebAddressData> localData = contactData.webAddressData;

                for (int i = 0; i < localData.size(); i++) {

                    ContentValues values = new ContentValues();

                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Website.URL,localData.get(i).webAddress);

                    data.add(values);
                }
                addContactsIntent.removeExtra("WebAddressField");
            }

            // Always put, even as an empty list.
            addContactsIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
    }


    @Override
    public void setLastContentUri(Uri uri) {
        mOCREngine.setLastContentUri(uri);
    }

    public boolean isTouchDown(){
        return mIsTouchDown;
    }

    @Override
    public void setLastCapturedTitle(String lastCapturedTitle) {
        mOCREngine.setLastCapturedTitle(lastCapturedTitle);
    }


    /**
     *  Starts RecognitionResultEditActivity with the recognition result intent.
     */
    private void launchingEditActivity(Intent intent) {
        intent.setClass(getApplicationContext(), RecognitionResultEditActivity.class);
        intent.setData(mOCREngine.getLastContentUri());
        intent.putExtra("OCR_NAMECARD_CAPTURE_MODE", true);
        intent.putExtra("MODE_STATE", mModeState);
        intent.putExtra("FILE_PATH", mImagePathFront);
        intent.putExtra("FILE_PATH_BACK", mImagePathBack);

        // Mode 0 launches without a result, and mode 1 waits for one with request code 2011. Any
        // other mode besides 2 launches nothing.
        if (mModeState == 0) {
            startActivity(intent);
        } else if (mModeState == 1) {
            startActivityForResult(intent, 2011);
        } else if (mModeState == 2) {
            startActivity(intent);
            // After the back side is sent, the next recognition takes the mode 1 path, creating a
            // new parser and storing a front image.
            mModeState = 1;
        }

    }

}
