/*
 * Zoomable, pannable image view that feeds each touch to a pinch detector and a gesture detector
 * while the hosting activity's function mode is not 1. Pinch zoom multiplies the scale committed
 * at the last pinch end, clamped between 1 and the base view's maximum zoom. Double tap toggles
 * between those two limits. Drags are clamped so image edges stop at the view bounds, and each
 * edge reached is recorded in a bit mask that showBoundaryEffect reads to draw edge bitmaps over
 * the displayed image. onDestroy recycles the edge bitmaps and drops the detectors, after which
 * touches are ignored.
 */
package com.sec.android.app.bcocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.sec.android.app.bcocr.PostViewActivity;

public class PostImageView extends ImageViewTouchBase  {

	/**
	 * When a finger lifts while the scale is below this, the view zooms back to it.
	 */
	static final float MIN_ZOOM = 1.0f;
	static public int TRANS_SLIDE_IN_LEFT;
	private PostViewActivity mActivityContext;
	private Context mContext;
	private Bitmap mBorderLeft;
	private Bitmap mBorderRight;
	private Bitmap mBorderBottom;
	private Bitmap mBorderTop;
	// variables that have default value
	protected boolean mDoubleTapEnabled = true;
	protected boolean mScrollEnabled = true;
	/**
	 * Set by a scroll and cleared on the next finger lift; it also clears the edge mask at that
	 * point.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Set when a pinch ends and cleared on the next first-finger down; while set, the finger lift
	 * is consumed here and not passed to the base view.
	 */
	private boolean mIsScaleActivated = false;

	/**
	 * Bit mask of the edges hit by clamped drags, built from the BORDER_ constants.
	 */
	private int mBorder = BORDER_NONE;

	/**
	 * Live scale, kept in step by onZoom, onScale and double tap; mLastScaleFactor is the base
	 * that pinch ratios multiply.
	 */
	protected float mCurrentScaleFactor;
	protected float mScaleFactor;
	protected float mLastScaleFactor;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	protected ScaleGestureDetector.OnScaleGestureListener mScaleListener;
	protected GestureDetector.OnGestureListener mGestureListener;
	protected int mDoubleTapDirection;

	/**
	 * Recycles bitmaps released by the base view
	 */
	public Recycler recycler = new Recycler() {

		@Override
		public void recycle(Bitmap b) {
			// Any exception from recycling is printed and swallowed, so releasing a bitmap never
			// breaks the caller.
			if (b != null) {
				try {
					b.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	public PostImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setRecycler(recycler);

		mContext = context;
		if (context instanceof PostViewActivity) {
			mActivityContext = (PostViewActivity) context;
		}
		// mContext must be assigned first, because the detectors are built from it.
		PostImageView_Init();
	}

	public void onDestroy() {
		mScaleListener = null;
		mGestureListener = null;
		mScaleDetector = null;
		mGestureDetector = null;

		if (mBorderLeft != null) {
			mBorderLeft.recycle();
			mBorderLeft = null;
		}

		if (mBorderTop != null) {
			mBorderTop.recycle();
			mBorderTop = null;
		}

		if (mBorderRight != null) {
			mBorderRight.recycle();
			mBorderRight = null;
		}

		if (mBorderBottom != null) {
			mBorderBottom.recycle();
			mBorderBottom = null;
		}

		super.clear();
		super.setRecycler(null);
	}

	public void PostImageView_Init() {
		super.init();

		mGestureListener = getGestureListener();
		mScaleListener = getScaleListener();
		mScaleDetector = new ScaleGestureDetector(mContext, mScaleListener);
		// The true argument makes the gesture detector ignore multitouch events.
		mGestureDetector = new GestureDetector(mContext, mGestureListener, null, true);

		mCurrentScaleFactor = 1.0f;
		mLastScaleFactor = 1.0f;

		mDoubleTapDirection = 1;
		loadBorderResources();
	}

	protected GestureDetector.OnGestureListener getGestureListener() {
		return new GestureListener();
	}

	protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
		return new ScaleListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Fails when the context is not the activity or after onDestroy nulled the detectors; the
		// event then goes unhandled.
		if (mActivityContext != null && mScaleDetector != null && mGestureDetector != null) {
			// touch handling is skipped in function mode 1
			if (!(mActivityContext != null && mActivityContext.getOCRSettings() != null
					&& (mActivityContext.getOCRSettings().getOCRFuncMode()
					== 1))) {
				mScaleDetector.onTouchEvent(event);
				mGestureDetector.onTouchEvent(event);
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						mIsScaleActivated = false;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						// Snaps back to MIN_ZOOM if the scale is below 1 when the finger lifts.
						if (getScale() < 1.0f) {
							zoomTo(MIN_ZOOM, 50);
						}
						if (mIsScrolling) {
							mIsScrolling = false;
							mBorder = BORDER_NONE;
						}
						// mIsScrolling is always false here, so only a just-ended pinch decides: a
						// plain tap reaches the base view, while the lift after a pinch is
						// consumed.
						if (!mIsScrolling && !mIsScaleActivated) {
							mIsScaleActivated = false;
							return super.onTouchEvent(event);
						}

						break;
				}
				// Every other action, including moves, is consumed so the detectors keep receiving
				// the gesture.
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onZoom(float scale) {
		super.onZoom(scale);
		mCurrentScaleFactor = scale;
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			super.onDoubleTap(e);
			// At scale 1 or below this gives the maximum zoom, otherwise 1. Both factors take it
			// so the next pinch starts from the new scale.
			float scale = onDoubleTapPost();
			mCurrentScaleFactor = scale;
			mLastScaleFactor = scale;
			zoomTo(mCurrentScaleFactor, e.getX(), e.getY());
			invalidate();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null) return false;
			// Drags with more than one finger, and drags during a pinch, are left to the scale
			// detector.
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
			if (mScaleDetector.isInProgress()) return false;
			distanceX = checkBoundaryX(e1, e2, distanceX);
			distanceY = checkBoundaryY(e1, e2, distanceY);

			// The distances are the previous position minus the current one, so they are negated
			// to move the image with the finger.
			scrollBy(-distanceX, -distanceY);
			mIsScrolling = true;
			invalidate();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Returning false from onScale keeps the detector's factor cumulative from the pinch
			// start. With a last factor of 2.0 and a detector factor of 1.5, the target is 3.0,
			// which is then clamped to the range 1 to getMaxZoom().
			float targetScale = mLastScaleFactor * detector.getScaleFactor();
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, 1.0f));
			zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
			mCurrentScaleFactor = Math.min(getMaxZoom(), Math.max(targetScale, 1.0f));
			invalidate();
			return false;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Commits the pinch result as the base for the next pinch and marks the gesture so the
			// coming finger lift is consumed.
			mIsScaleActivated = true;
			mLastScaleFactor = mCurrentScaleFactor;
		}
	}

	protected float onDoubleTapPost() {
		float scale = 1f;
		if (mCurrentScaleFactor <= 1.0f) {
			scale = getMaxZoom();
			mDoubleTapDirection = 1;
		} else {
			mDoubleTapDirection = -1;
		}
		return scale;
	}

	/**
	 * Each edge has its own bit (top 1, left 2, right 4, bottom 8), so setBorder can OR several
	 * edges together.
	 */
	static final int BORDER_NONE = 0;
	static final int BORDER_LEFT = 1 << 1;
	static final int BORDER_TOP = 1;
	static final int BORDER_RIGHT = 1 << 2;
	static final int BORDER_BOTTOM = 1 << 3;

	private void setBorder(int edge) {
		mBorder |= edge;
	}

	/**
	 * Returns the horizontal step to scroll by, which is 0 when there is no bitmap rect or the
	 * image is no wider than the view. The direction comes from the whole drag since the first
	 * down event, not from the latest step.
	 */
	private float checkBoundaryX(MotionEvent e1, MotionEvent e2, float d) {
		RectF m = getBitmapRect();

		if (m == null) {
			return 0;
		}
		else if ((m.right - m.left) <= getWidth()) {
			return 0;
		}
		else {
			if ((e2.getX() - e1.getX()) > 0) {
				if (m.left > 0) {
					setBorder(BORDER_LEFT);
					return 0;
				}
				// Finger moving right gives a negative d. With left at -10 and d at -30, -10 + 30
				// = 20 > 0, so -10 is returned and the scroll of +10 lands the left edge exactly
				// at 0.
				if ((m.left - d) > 0) {
					setBorder(BORDER_LEFT);
					return m.left;
				}
			} else {
				if ((m.right) < this.getWidth()) {
					setBorder(BORDER_RIGHT);
					return 0;
				}
				// With right at 1090, width 1080 and d at 30, 1060 <= 1080, so 10 is returned and
				// the right edge lands on 1080.
				if ((m.right - d) <= this.getWidth()) {
					setBorder(BORDER_RIGHT);
					return Math.abs(m.right - this.getWidth());
				}
			}
		}
		return d;
	}

	/**
	 * Vertical counterpart of checkBoundaryX; mode stays 0, so it shifts nothing.
	 */
	private float checkBoundaryY(MotionEvent e1, MotionEvent e2, float d) {
		RectF m = getBitmapRect();
		int mode = 0;
		if (m == null) {
			return 0;
		}
		else if ((m.bottom - m.top) <= this.getHeight()) {
			return 0;
		}
		else {
			if ((e2.getY() - e1.getY()) > 0) {
				if (m.top > 0) {
					setBorder(BORDER_TOP);
					return 0;
				}
				if ((m.top - d) > 0) {
					setBorder(BORDER_TOP);
					return m.top;
				}
			} else {
				if ((m.bottom + mode) < this.getHeight()) {
					setBorder(BORDER_BOTTOM);
					return 0;
				}
				if ((m.bottom - d + mode) <= this.getHeight()) {
					setBorder(BORDER_BOTTOM);
					return Math.abs(m.bottom - this.getHeight() + mode);
				}
			}

		}
		return d;
	}

	/**
	 * Resets both factors with the view so the next pinch multiplies from 1.
	 */
	public void resetZoom() {
		mCurrentScaleFactor = 1.0f;
		mLastScaleFactor = 1.0f;

		zoomTo(1.0f);
		invalidate();
	}

	/**
	 * show boundary edge
	 */
	public void showBoundaryEffect(Canvas canvas) {
		if (mBorder != BORDER_NONE) {

			// Reads the display size, which the strips are clipped to when the image is larger
			// than it. This needs mActivityContext to be non-null.
			Display disp = mActivityContext.getWindow().getWindowManager().getDefaultDisplay();
			Point point = new Point();
			disp.getSize(point);

			int w = point.x;
			int h = point.y;

			RectF m = getBitmapDisplayedRect();
			RectF rf = new RectF();

			// set border edge with parameter flag
			int BORDER_THICK = 185;
			// Each flagged edge gets a strip 185 px thick inside the displayed image rect, and the
			// edge bitmap is stretched over it.
			if ((mBorder & BORDER_LEFT) != 0) {
				rf.set(new RectF(0, 0, 0, 0));
				if ((int) m.height() > h)
					rf.set(m.left, m.top, m.left + BORDER_THICK, h);
				else
					rf.set(m.left, m.top, m.left + BORDER_THICK, m.bottom);
				canvas.drawBitmap(mBorderLeft, null, rf, null);
			}

			if ((mBorder & BORDER_TOP) != 0) {
				rf.set(new RectF(0, 0, 0, 0));
				if ((int) m.width() > w)
					rf.set(0, m.top, w, m.top + BORDER_THICK);
				else
					rf.set(m.left, m.top, m.right, m.top
					+ BORDER_THICK);
				canvas.drawBitmap(mBorderTop, null, rf, null);
			}

			if ((mBorder & BORDER_RIGHT) != 0) {
				rf.set(new RectF(0, 0, 0, 0));
				if ((int) m.height() > h)
					rf.set(m.right - BORDER_THICK, m.top, m.right, h);
				else
					rf.set(m.right - BORDER_THICK, m.top, m.right,
						m.bottom);
				canvas.drawBitmap(mBorderRight, null, rf, null);
			}

			if ((mBorder & BORDER_BOTTOM) != 0) {
				rf.set(new RectF(0, 0, 0, 0));
				if ((int) m.width() > w)
					rf.set(0, m.top + m.height() - BORDER_THICK, w,
						m.top + m.height());
				else
					rf.set(m.left, m.top + m.height() - BORDER_THICK,
						m.right, m.top + m.height());
				canvas.drawBitmap(mBorderBottom, null, rf, null);
			}
		}
	}

	public void loadBorderResources() {
	}
}
