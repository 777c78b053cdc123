/*
 * Custom view that draws a white square outline, centred in the view or in a given extra area,
 * whose size grows with the current zoom value, and writes the zoom ratio as text just below it.
 * Two modes shape the label: linear, which uses ZOOM_STEP derived from the resource limits, and
 * constant growth, where each level multiplies the ratio by the same factor. An
 * OrientationEventListener, enabled on creation and on attach and disabled on detach, tracks
 * device orientation rounded to a quarter turn and redraws when that changes.
 */
package com.sec.android.app.bcocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.OrientationEventListener;
import android.view.View;

import com.sec.android.app.bcocr.Feature;
import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.util.Util;

import java.util.Locale;

public class TwScaleZoomRect extends View{

    public static final int MAX_ZOOM_RATIO = (int)Util.getDimension(R.dimen.max_zoom_ratio);
    public static final int MIN_ZOOM_RATIO = (int)Util.getDimension(R.dimen.min_zoom_ratio);
    public static final int MAX_ZOOM_LEVEL = (int)Util.getDimension(R.dimen.max_zoom_level);
    /**
     * Ratio span per zoom level: the subtraction is done in integers, then divided as a float.
     * Example: ratios 4 and 1 over 30 levels give 0.1.
     */
    public static final float ZOOM_STEP = (MAX_ZOOM_RATIO - MIN_ZOOM_RATIO) / (float)MAX_ZOOM_LEVEL;

    private static final float ZOOM_TEXT_MARGIN = Util.getDimension(R.dimen.zoom_text_upper_margin);
    private boolean mIsConstantGrowthRate = false;

    private Paint mLinePaint;
    private Paint mTextPaint;

    /**
     * Used as the divisor only in constant-growth mode, and setZoomValue() updates it only then.
     */
    private int mMaxZoomLevel = MAX_ZOOM_LEVEL;
    private int zoomValue = 0;
    private RectF mRect = new RectF();

    private int mExtraWidth = 0;
    private int mExtraHeight = 0;
    
    private OrientationEventListener mOrientationListener = null;
    /**
     * Last rounded orientation seen, with 90 added when Feature reports a portrait LCD; -1 until
     * the first reading.
     */
    private int     mLastOrientation         = -1;

    public TwScaleZoomRect(Context context) {
        super(context);
        init();
    }

    void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setARGB(255, 255, 255, 255);
        mLinePaint.setStrokeWidth((int)Util.getDimension(R.dimen.zoom_rect_line_width));
        mLinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setARGB(255, 255, 255, 255);
        mTextPaint.setTextSize(Util.getDimension(R.dimen.zoom_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setOrientationListener();
    }
    
    public void setLastOrientation(int orientation) {
        if (Feature.CAMERA_LCD_ORIENTATION == Feature.CAMERA_LCD_ORIENTATION_PORTRAIT) {
            mLastOrientation = roundOrientation(orientation) + 90;
        } else {
            mLastOrientation = roundOrientation(orientation);
        }
    }

    public void setExtraSize(int width, int height) {
        mExtraWidth = width;
        mExtraHeight = height;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float hcenter = getHeight() / 2.f;
        float wcenter = getWidth() / 2.f;
        // The extra size replaces the view's own size as the centre reference only when both
        // dimensions are non-zero.
        if (mExtraWidth != 0 && mExtraHeight != 0) {
            hcenter = mExtraHeight / 2.f;
            wcenter = mExtraWidth / 2.f;
        }
        // Half the stroke width; insetting by it keeps the stroke, which straddles the path,
        // inside the computed square.
        int offset = ((int)Util.getDimension(R.dimen.zoom_rect_line_width)) / 2;
        float tempWidth = Util.getDimension(R.dimen.zoom_rect_width);
        float left, top, right, bottom;

        // The half-side is (zoomValue / maxLevel + 1) times the base width, so the square grows
        // linearly from one to two base half-sides at the top level. Example: base 100 with
        // zoomValue 15 of 30 gives a half-side of 150, a 300-wide square before the inset.
        if (mIsConstantGrowthRate) {
            left   = wcenter - (((float) zoomValue / mMaxZoomLevel) + 1.0f) * tempWidth;
            top    = hcenter - (((float) zoomValue / mMaxZoomLevel) + 1.0f) * tempWidth;
            right  = wcenter + (((float) zoomValue / mMaxZoomLevel) + 1.0f) * tempWidth;
            bottom = hcenter + (((float) zoomValue / mMaxZoomLevel) + 1.0f) * tempWidth;
        } else {
            left   = wcenter - (((float) zoomValue / MAX_ZOOM_LEVEL) + 1.0f) * tempWidth;
            top    = hcenter - (((float) zoomValue / MAX_ZOOM_LEVEL) + 1.0f) * tempWidth;
            right  = wcenter + (((float) zoomValue / MAX_ZOOM_LEVEL) + 1.0f) * tempWidth;
            bottom = hcenter + (((float) zoomValue / MAX_ZOOM_LEVEL) + 1.0f) * tempWidth;
        }
        if (mRect == null) {
            mRect = new RectF(left, top, right, bottom);
        } else {
            mRect.set(left, top, right, bottom);
        }
        mRect.inset(offset, offset);

        canvas.rotate(360, (left+right)/2, (top+bottom)/2);
        canvas.drawRect(mRect, mLinePaint);
        // The label's baseline sits half the inset square's height below the centre, which is the
        // square's bottom edge, plus the text margin.
        canvas.drawText(String.format(Locale.US, "x" + 
                getZoomText(zoomValue, mIsConstantGrowthRate)),
                wcenter, (hcenter + (mRect.bottom-mRect.top)/2 + ZOOM_TEXT_MARGIN),
                mTextPaint);
    }

    /**
     * Stores state only and requests no redraw, so the caller must invalidate() for the change to
     * show.
     */
    public void setZoomValue(int currentzoomValue, int maxZoomLevel, boolean isConstantGrowthRate) {
        zoomValue = currentzoomValue;

        mIsConstantGrowthRate = isConstantGrowthRate;
        if (mIsConstantGrowthRate) {
            mMaxZoomLevel = maxZoomLevel;
        }
    }

    private void setOrientationListener() {
        // Created once; later calls only re-enable the same listener, so attaching again does not
        // stack listeners.
        if (null == mOrientationListener) {
            mOrientationListener =
                    new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }
                    try {
                        if (Feature.CAMERA_LCD_ORIENTATION == Feature.CAMERA_LCD_ORIENTATION_PORTRAIT) {
                            orientation = roundOrientation(orientation) + 90;
                        } else {
                            orientation = roundOrientation(orientation);
                        }
                        // Adding 90 can reach 360, which is folded back to 0 so it compares equal
                        // to a 0 reading.
                        orientation = (orientation >= 360) ? (orientation - 360) : orientation;
                        // Redraws only when the quarter-turn bucket changes, not on every sensor
                        // reading.
                        if (orientation != mLastOrientation) {
                            mLastOrientation = orientation;
                            invalidate();
                        }
                    } catch (NullPointerException e) {
                     // Do not do anything.
                    }
                }
            };
        }
        mOrientationListener.enable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOrientationListener();
    }

    /**
     * Lets go of the sensor when the view leaves its window, e.g. when the screen closes.
     */
    @Override
    protected void onDetachedFromWindow() {
        mOrientationListener.disable();
        super.onDetachedFromWindow();
    }

    /**
     * Buckets an angle to the nearest multiple of 90: below 45 gives 0, below 135 gives 90, below
     * 225 gives 180, below 315 gives 270, and 315 up to 359 wraps to 0. Example: 200 gives 180 and
     * 330 gives 0; ORIENTATION_UNKNOWN is treated as 0.
     */
    private int roundOrientation(int orientationInput) {
        int orientation = (orientationInput == OrientationEventListener.ORIENTATION_UNKNOWN)
        ? 0 : orientationInput;
        orientation = orientation % 360;
        int retVal = 0;
        if (orientation < (0 * 90) + 45) {
            retVal = 0;
        } else if (orientation < (1 * 90) + 45) {
            retVal = 90;
        } else if (orientation < (2 * 90) + 45) {
            retVal = 180;
        } else if (orientation < (3 * 90) + 45) {
            retVal = 270;
        } else {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Constant-growth mode uses the stored mMaxZoomLevel as the level count, while linear mode
     * formats zoomValue / ZOOM_STEP + 1; both round to one decimal in the default locale.
     */
    public String getZoomText(int zoomValue, boolean isConstantGrowthRate) {
        return (isConstantGrowthRate ? String.format("%.1f", getConstantGrowthRateZoomRatio(mMaxZoomLevel, MAX_ZOOM_RATIO, zoomValue))
                : String.format("%.1f", (zoomValue / ZOOM_STEP) + 1));
    }

    /**
     * The per-level factor is the len-th root of maxZoomRatio / 100, so the ratio reaches
     * maxZoomRatio / 100 at value == len. Example: len 10 and 400 give a factor of about 1.149, a
     * ratio of 2.0 at value 5 and 4.0 at value 10.
     */
    public static float getConstantGrowthRateZoomRatio(int len, double maxZoomRatio, int value) {
        double zoomRatioDelta = Math.pow((maxZoomRatio / 100.0), (1.0 / len) );
        return (float) Math.pow(zoomRatioDelta, value);
    }
}
