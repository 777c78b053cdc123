/*
 * Builds a touch-driven image button: a RelativeLayout wrapping an inner ImageButton, with an
 * optional text label and an optional tooltip layout. Every constructor creates the inner button
 * through createButton, so its clicks and touches come back through onClick and onTouch. Those
 * methods swap normal, pressed and dim drawables and relay events to the listeners stored on this
 * container. An OrientationEventListener, created disabled, can animate the whole view through
 * quarter turns when setRotateAnimation(true) is called. Separately, setRotation keeps a reverse
 * matrix that dispatchTouchEvent uses to map touch points back into unrotated coordinates.
 */
package com.sec.android.app.bcocr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.app.bcocr.R;

public class TwImageButton extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    //Normal Image Resource Id
    protected int mNormalImage;
    //Pressed Image Resource Id
    protected int mPressedImage; //Pressed Image Resource Id

    /**
     * Drawable resource for the inner button while mDim is set; setDim applies it even when it is
     * 0.
     */
    protected int mDimImage;
    //Normal Background Resource
    protected int mNormalBackground;
    //Pressed Background Resource
    protected int mPressedBackground; //Pressed Background Resource

    /**
     * Container background while dimmed; setDim applies it only when non-zero, but
     * refreshButtonImage applies it unconditionally.
     */
    protected int mDimBackground;
    /**
     * Inner button created by createButton; clear() sets it to null, which is why the image and
     * sound methods null-check it.
     */
    protected ImageButton mImageButton;

    /**
     * Created with the button but only attached to this layout by addTextLayout.
     */
    protected TextView mButtonText;
    protected float mTextSize = 12; // Default value is 12
    protected int mTextColor = Color.WHITE; // Default value is white

    /**
     * Stored here rather than registered on a view; onClick relays inner-button clicks to it with
     * this container as the source view.
     */
    protected View.OnClickListener mOnClickListener;

    protected View.OnTouchListener mOnTouchListener;

    /**
     * Optional layout made visible while the button is held down, by showToolTip.
     */
    protected LinearLayout mPopupTextLayout;

    //Dimmed or disabled buttons swallow touch events
    public boolean mDim = false;
    /**
     * Like mDim, this makes onTouch consume every event, but it leaves the drawables unchanged.
     */
    public boolean mDisabled = false;
    /**
     * Quarter-turn indices used by setRotation and mRotation, unlike mLastOrientation, which holds
     * degrees.
     */
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_90 = 1;
    public static final int ORIENTATION_180 = 2;
    public static final int ORIENTATION_270 = 3;

    /**
     * Last snapped device orientation in degrees: 0, 90, 180 or 270, and briefly 360 inside
     * rotateButton.
     */
    public int mLastOrientation = ORIENTATION_0;

    private boolean mIsRotateAnimationEnabled = false;

    /**
     * Quarter turns set by setRotation; any value other than ORIENTATION_0 makes
     * dispatchTouchEvent remap touch points.
     */
    private int mRotation = ORIENTATION_0;
    private Matrix mForward = new Matrix();
    private Matrix mReverse = new Matrix();
    /**
     * Scratch buffer reused on every touch so that dispatchTouchEvent does not allocate.
     */
    private float[] pts = new float[2];
    /**
     * Created once by setOrientationListener and switched on and off only through
     * setRotateAnimation.
     */
    private OrientationEventListener mOrientationListener = null;

    private final AlphaAnimation mShowAlphaViewAnimation = new AlphaAnimation(0.0f, 1.0f);
    private final AlphaAnimation mHideAlphaViewAnimation = new AlphaAnimation(1.0f, 0.0f);
    private RotateAnimation mRotateAnimation = null;

    /**
     * Every constructor follows the same order: set 500 ms fades, build the inner button, add it,
     * then create the orientation listener, which is left disabled.
     */
    public TwImageButton(Context context) {
        super(context);
        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        createButton();

        addView(mImageButton);
        setOrientationListener();
    }

    /**
     * Places the inner button at the given pixel offset through its left and top margins.
     */
    public TwImageButton(Context context, int xaxis, int yaxis) {

        super(context);
        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        createButton();

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        buttonLayoutParams.leftMargin = xaxis;
        buttonLayoutParams.topMargin = yaxis;

        addView(mImageButton, buttonLayoutParams);
        setOrientationListener();
    }

    /**
     * The images are assigned after addView; refreshButtonImage then applies the normal or dim
     * image.
     */
    public TwImageButton(Context context, int normalImage, int pressedImage, int dimImage) {

        super(context);

        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        createButton();

        addView(mImageButton);

        mNormalImage = normalImage;
        mPressedImage = pressedImage;
        mDimImage = dimImage;

        refreshButtonImage();
        setOrientationListener();
    }

    /**
     * Passing true for drawRotateAnim enables the orientation listener straight away, so the
     * button animates with the device.
     */
    public TwImageButton(Context context, int normalImage, int pressedImage, int dimImage, boolean drawRotateAnim) {

        super(context);

        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        createButton();

        addView(mImageButton);

        mNormalImage = normalImage;
        mPressedImage = pressedImage;
        mDimImage = dimImage;

        refreshButtonImage();
        setOrientationListener();
        setRotateAnimation(drawRotateAnim);
    }

    /**
     * XML inflation path; the images and backgrounds come from the TwImageButton styleable through
     * init.
     */
    public TwImageButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        init(attrs);
        setOrientationListener();
    }

    public TwImageButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mShowAlphaViewAnimation.setDuration(500);
        mHideAlphaViewAnimation.setDuration(500);

        init(attrs);
        setOrientationListener();
    }

    /**
     * Hides the newly registered tooltip at once, so it only appears on ACTION_DOWN.
     */
    public void registerPopupTextLayout(LinearLayout popupTextLayout) {

        mPopupTextLayout = popupTextLayout;
        showToolTip(false);
    }

    protected void init(AttributeSet attrs) {

        // Each resource id defaults to 0 when its attribute is absent. The TypedArray is recycled
        // only after everything has been read.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.TwImageButton);

        mNormalImage = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_image_n, 0);
        mPressedImage = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_image_p, 0);
        mDimImage = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_image_d, 0);

        mNormalBackground = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_background_n, 0);
        mPressedBackground = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_background_p, 0);
        mDimBackground = attr.getResourceId(R.styleable.TwImageButton_twimagebutton_background_d, 0);

        createButton();

        addView(mImageButton);

        refreshButtonImage();

        attr.recycle();
    }

    /**
     * Detaches the inner button's callbacks and drops its references. It also disables the sensor
     * listener before nulling it, because setRotateAnimation would fail on a null listener.
     */
    public void clear() {
        if (null != mImageButton) {
            mImageButton.setOnClickListener(null);
            mImageButton.setOnTouchListener(null);
        }
        mImageButton = null;
        mButtonText = null;
        mOnClickListener = null;
        mOnTouchListener = null;
        if (mOrientationListener != null) {
            setRotateAnimation(false);
        }
    	mOrientationListener = null;
    }

    /**
     * The inner button reports to this object, so its events reach onClick and onTouch rather than
     * the stored listeners directly.
     */
    protected void createButton() {

        mImageButton = new ImageButton(getContext());
        mButtonText = new TextView(getContext());
        mImageButton.setOnClickListener(this);
        mImageButton.setOnTouchListener(this);
    }

    /**
     * The click-sound hooks are called here but have empty bodies in this class.
     */
    public void setDim(boolean dim) {

        mDim = dim;

        if(mDim) {
            SetClickSoundDisabled();
            setButtonImage(mDimImage);
            if (mDimBackground != 0)
                setBackgroundResource(mDimBackground);
        } else {
            SetClickSoundEnabled();
            setButtonImage(mNormalImage);
            if (mNormalBackground != 0)
                setBackgroundResource(mNormalBackground);
        }
    }

    public void setDisabled(boolean bDisabled) {
        mDisabled = bDisabled;
        if(bDisabled) {
            SetClickSoundDisabled();
        } else {
            SetClickSoundEnabled();
        }
    }

    public void setText(String str) {
        if(null!=mButtonText){
            mButtonText.setText(str);
        }
    }

    /**
     * Sizes the label box and offsets it by margins. setTextSize(int) is read as scaled pixels.
     * Call this at most once, because a view can have only one parent.
     */
    public void addTextLayout(int xAxis, int yAxis, int iGravity, int iFontSize, int width, int height) {

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);

        rp.setMargins(xAxis, yAxis, 0, 0);

        mButtonText.setGravity(iGravity);
        mButtonText.setTextSize(iFontSize);
        mButtonText.setTextColor(Color.WHITE);

        addView(mButtonText, rp);
    }

    public int getNormalImage() {
        return mNormalImage;
    }

    public int getPressedImage() {
        return mPressedImage;
    }

    public void setNormalImage(int normalImage) {
        mNormalImage = normalImage;
    }

    public void setPressedImage(int pressedImage) {
        mPressedImage = pressedImage;
    }

    public void setDimImage(int dimImage) {
        mDimImage = dimImage;
    }

    public void setNormalBackground(int normalBackground) {
        mNormalBackground = normalBackground;
    }

    public void setPressedBackground(int pressedBackground) {
        mPressedBackground = pressedBackground;
    }

    public void setDimBackground(int dimBackground) {
        mDimBackground = dimBackground;
    }

    public void setBackgroundResources(int normalBackground, int pressedBackground, int dimBackground) {
        mNormalBackground = normalBackground;
        mPressedBackground = pressedBackground;
        mDimBackground = dimBackground;
    }

    public void setImageResources(int normalImage, int pressedImage, int dimImage) {
        mNormalImage = normalImage;
        mPressedImage = pressedImage;
        mDimImage = dimImage;
    }

    /**
     * The edges count as inside: x = getWidth() passes, x = -1 fails.
     */
    protected boolean actionInBounds(int x, int y) {
        return !(x < 0 || x > getWidth() || y < 0 || y > getHeight());
    }

    /**
     * Sets the pressed look without a touch; the background changes only if a pressed background
     * is set.
     */
    public void setPressed(){
        setButtonImage(mPressedImage);
        if (mPressedBackground != 0)
            setBackgroundResource(mPressedBackground);
    }

    /**
     * The inner image is applied only when a normal image exists. The container background is
     * always set, and 0 removes it.
     */
    public void refreshButtonImage() {

        if (mNormalImage != 0 && mImageButton != null) {
            if(mDim){
                mImageButton.setBackgroundResource(mDimImage);
            } else {
                mImageButton.setBackgroundResource(mNormalImage);
            }
        }

        if(mDim){
            setBackgroundResource(mDimBackground);
        } else {
            setBackgroundResource(mNormalBackground);
        }
    }

    /**
     * Dimmed buttons swallow the click. While dimmed or disabled, onTouch returns true, so the
     * inner button's own touch handling never runs.
     */
    public void onClick(View v) {
        if(!mDim &&  mOnClickListener != null)
            mOnClickListener.onClick(this);
    }

    public void SetClickSoundDisabled(){
    }

    public void SetClickSoundEnabled(){
    }

    /**
     * Overrides View's setter, so the listener receives the relayed inner-button clicks instead of
     * being attached to the container.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener){
        mOnTouchListener = onTouchListener;
    }

    /**
     * Returning true consumes the event and stops the inner ImageButton's own handling, including
     * its click. Returning false lets that handling run.
     */
    public boolean onTouch(View v, MotionEvent event) {

        boolean bReturn = false;

        if(mDisabled) return true;
        if(mDim) return true;
        // Only in-bounds events are offered first. If the listener returns false, the method
        // returns early, before the pressed and normal images are swapped.
        if (mOnTouchListener != null) {
            if( actionInBounds( (int)event.getX(), (int)event.getY() ) ) {
                bReturn = mOnTouchListener.onTouch(this, event);
                if(!bReturn) {
                    return bReturn;
                }
            }
        }

        switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                setButtonImage(mPressedImage);
                setBackgroundResource(mPressedBackground);
                showToolTip(true);
                break;
            case MotionEvent.ACTION_UP:
                setButtonImage(mNormalImage);
                setBackgroundResource(mNormalBackground);
                showToolTip(false);
                // A release outside the bounds is reported to the listener as a copy with its
                // action changed to ACTION_CANCEL, so the listener does not treat it as a tap.
                if( !actionInBounds((int)event.getX(), (int)event.getY()) && mOnTouchListener != null) {
                    MotionEvent ev = MotionEvent.obtain(event);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return mOnTouchListener.onTouch(this, ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // An in-bounds cancel has already reached the listener above.
                if(mOnTouchListener != null && !actionInBounds((int)event.getX(), (int)event.getY())) {
                    return mOnTouchListener.onTouch(this, event);
                }
                break;
        }
        return false;
    }

    protected void showToolTip(boolean bFlag){

        if(null != mPopupTextLayout ){
            mPopupTextLayout.setVisibility(bFlag?View.VISIBLE:View.INVISIBLE);
        }
    }

    protected void setButtonImage( int resourceId ) {
        if(null != mImageButton)
        {
            mImageButton.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void setSoundEffectsEnabled(boolean enabled) {
        if(null != mImageButton)
            mImageButton.setSoundEffectsEnabled(enabled);
        super.setSoundEffectsEnabled(enabled);
    }

    /**
     * Builds rotation matrices around the view's centre; for example, a value of 1 gives +90
     * degrees forward and -90 degrees reverse. Call it after layout, because the centre comes from
     * the current bounds.
     */
    public void setRotation(int value) {
        mRotation = value;

        mForward.reset();
        mReverse.reset();
        mForward.postRotate(mRotation * 90, (mRight + mLeft) / 2.0f, (mBottom + mTop) / 2.0f);
        mReverse.postRotate(-mRotation * 90, (mRight + mLeft) / 2.0f, (mBottom + mTop) / 2.0f);
    }

    /**
     * Touch points are mapped back through the reverse rotation, so children get coordinates as if
     * the view were not rotated.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mRotation != ORIENTATION_0) {
            pts[0] = e.getX();
            pts[1] = e.getY();
            mReverse.mapPoints(pts);
            e.setLocation(pts[0], pts[1]);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Animates from the last angle to the new one, negated as 360 minus the angle. The fill-after
     * flag keeps the final pose.
     */
    private void rotateButton(int orientation, int lastOrientation) {
        if (orientation != lastOrientation) {
            // Avoids a 270-degree sweep across the 0/360 seam. For example, going from 270 to 0
            // becomes 270 to 360, an animation from 90 to 0. Going from 0 to 270 becomes 360 to
            // 270, an animation from 0 to 90.
            if (orientation == 0 && (mLastOrientation == 270)) {
                orientation = 360;
            } else if (orientation == 270 && (mLastOrientation == 0)) {
                mLastOrientation = 360;
            }

            mRotateAnimation = new RotateAnimation(360 - mLastOrientation, 360 - orientation,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(500);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setRepeatCount(0);
            mRotateAnimation.initialize(mImageButton.getWidth(), mImageButton.getHeight(), mImageButton.getWidth(), mImageButton.getHeight());

            setAnimation(mRotateAnimation);
            startAnimation(mRotateAnimation);
        }
    }

    /**
     * The listener snaps the sensor angle and adds 90 degrees. For example, a reading of 100 snaps
     * to 90 and becomes 180, and a reading of 300 snaps to 270 and becomes 360, which wraps to 0.
     * It animates only when the result differs from mLastOrientation.
     */
    private void setOrientationListener() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) return;
                    int roundOrientation = roundOrientation(orientation) + 90;
                    if (roundOrientation >= 360) {
                        roundOrientation = roundOrientation - 360;
                    }
                    if (roundOrientation != mLastOrientation) {
                        rotateButton(roundOrientation, mLastOrientation);
                        mLastOrientation = roundOrientation;
                    }
                }
            };
        }
        // Sensor callbacks stay off until setRotateAnimation(true) is called.
        setRotateAnimation(false);
    }

    // Snaps a sensor angle to the nearest multiple of 90 degrees
    private int roundOrientation(int orientationInput) {

        int orientation = orientationInput;

        int retVal;

        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            orientation = 0;
        }

        // Sample values: 44 gives 0, 100 gives 90, 224 gives 180, and 330 wraps back to 0 through
        // the last branch.
        orientation = orientation % 360;

        if (orientation < 45) {
            retVal = 0;

        } else if (orientation < (90 + 45)) {
            retVal = 90;

        } else if (orientation < (180 + 45)) {
            retVal = 180;

        } else if (orientation < (270 + 45)) {
            retVal = 270;

        } else {
            retVal = 0;
        }

        return retVal;
    }

    /**
     * Requires the listener created in the constructor; after clear() it is null.
     */
    public void setRotateAnimation(boolean value) {
        if (value) {
            mOrientationListener.enable();
            mIsRotateAnimationEnabled = true;
        } else {
            mOrientationListener.disable();
            mIsRotateAnimationEnabled = false;
        }
    }

    public boolean getRotateAnimation() {
        return mIsRotateAnimationEnabled;
    }
}
