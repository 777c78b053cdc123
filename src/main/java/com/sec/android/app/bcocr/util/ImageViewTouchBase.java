package com.sec.android.app.bcocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a bitmap centred and fitted to the view (the base matrix) and lets
 * subclasses zoom and scroll it (the supplementary matrix). getScale() is the zoom over the fitted
 * size, so 1 means fitted.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * Takes the bitmaps this view lets go of, when a new one is set or the view is cleared.
     */
    public interface Recycler {
        public void recycle(Bitmap b);
    }

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    protected Bitmap mBitmap;
    private Recycler mRecycler;
    private boolean mFitToScreen = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setRecycler(Recycler r) {
        mRecycler = r;
    }

    /**
     * true: the bitmap is scaled to fill the view (up or down); false: it is only scaled down.
     */
    public void setFitToScreen(boolean fit) {
        if (fit != mFitToScreen) {
            mFitToScreen = fit;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBitmap != null) {
            getProperBaseMatrix(mBitmap, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, true);
    }

    /**
     * Shows bitmap fitted to the view; resetSupp also drops the zoom and scroll.
     */
    public void setImageBitmap(Bitmap bitmap, boolean resetSupp) {
        Bitmap old = mBitmap;
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (old != null && old != bitmap && mRecycler != null) {
            mRecycler.recycle(old);
        }
        if (bitmap != null) {
            getProperBaseMatrix(bitmap, mBaseMatrix);
        } else {
            mBaseMatrix.reset();
        }
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    public void clear() {
        setImageBitmap(null, true);
    }

    protected Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        matrix.reset();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float scale = Math.min(viewWidth / w, viewHeight / h);
        if (!mFitToScreen) {
            scale = Math.min(scale, 1F);
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    protected void onZoom(float scale) {
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Four times the zoom at which one bitmap pixel covers one view pixel, at least 1.
     */
    public float getMaxZoom() {
        if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1F;
        }
        float fw = (float) mBitmap.getWidth() / getWidth();
        float fh = (float) mBitmap.getHeight() / getHeight();
        return Math.max(1F, Math.max(fw, fh) * 4);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.min(scale, getMaxZoom());
        float deltaScale = scale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
        onZoom(getScale());
    }

    /**
     * Zooms to scale about the view's centre in steps over durationMs.
     */
    public void zoomTo(final float scale, final float durationMs) {
        final float centerX = getWidth() / 2F;
        final float centerY = getHeight() / 2F;
        final long startTime = SystemClock.uptimeMillis();
        final float oldScale = getScale();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                zoomTo(oldScale + (scale - oldScale) * currentMs / durationMs, centerX, centerY);
                if (currentMs < durationMs) {
                    mHandler.post(this);
                }
            }
        });
    }

    public void scrollBy(float x, float y) {
        mSuppMatrix.postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Centres the bitmap on an axis where it is smaller than the view, else moves its edges to the
     * view's edges when a gap shows.
     */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        if (rect.height() < height) {
            deltaY = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < height) {
            deltaY = height - rect.bottom;
        }
        if (rect.width() < width) {
            deltaX = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < width) {
            deltaX = width - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The bitmap's bounds in view coordinates, or null without a bitmap.
     */
    public RectF getBitmapRect() {
        if (mBitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * The part of the bitmap that lies inside the view, in view coordinates, or null without a
     * bitmap.
     */
    public RectF getBitmapDisplayedRect() {
        RectF rect = getBitmapRect();
        if (rect != null && !rect.intersect(0, 0, getWidth(), getHeight())) {
            rect.setEmpty();
        }
        return rect;
    }
}
