/*
 * Lays out a horizontal row of gauge ImageViews, evenly spaced across a configured width, all read
 * from XML attributes. setSliderFocus highlights one gauge by swapping in the focus drawable and
 * resizing it, and restores the previously focused gauge first. The new position is then reported
 * to an optional listener. Only the position index is tracked; touches get the default
 * RelativeLayout handling.
 */
package com.sec.android.app.bcocr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.app.bcocr.R;

import java.util.ArrayList;
import java.util.List;

public class TwSlider extends RelativeLayout {
    protected int mNumberOfGauge;
    protected List<ImageView> mSliderGuages = new ArrayList<ImageView>();
    protected int mSliderLayoutWidth;

    protected int mSliderBarImageWidth;
    protected int mSliderBarImageResourceId;
    protected int mFocusSliderBarImageResourceId;
    protected int mFocusSliderBarWidth;
    protected int mFocusSliderBarMarginTop;
    protected int mSliderBarMarginTop;

    protected int mSliderImageWidth;
    protected int mSliderImageHeight;

    protected int mSliderFocusImageWidth;
    protected int mSliderFocusImageHeight;

    /**
     * -1 means no gauge is focused yet, so setSliderFocus has nothing to restore.
     */
    protected int mFocusSliderPosition = -1;
    private OnSliderValueChangedListener mSliderValueChangedListener = null;

    public TwSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TwSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        initAttrs(attrs);
        initSliderLayout();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.TwSlider);

        // Both bar image attributes must be supplied, because their intrinsic sizes are read from
        // the drawables and a 0 id cannot be loaded.
        mNumberOfGauge = attr.getInteger(R.styleable.TwSlider_slider_number_of_guage, getResources().getInteger(R.integer.default_slider_number_of_gauge));
        mSliderLayoutWidth = (int)attr.getDimension(R.styleable.TwSlider_slider_layout_width, getResources().getDimension(R.dimen.default_slider_layout_width));
        mSliderBarImageResourceId = attr.getResourceId(R.styleable.TwSlider_slider_bar_image, 0);
        mFocusSliderBarImageResourceId = attr.getResourceId(R.styleable.TwSlider_slider_focus_bar_image, 0);

        mSliderBarImageWidth = getResources().getDrawable(mSliderBarImageResourceId).getIntrinsicWidth();
        mFocusSliderBarWidth = getResources().getDrawable(mFocusSliderBarImageResourceId).getIntrinsicWidth();

        mSliderBarMarginTop = (int)attr.getDimension(R.styleable.TwSlider_slider_bar_margin_top, getResources().getDimension(R.dimen.default_slider_bar_margin_top));
        mFocusSliderBarMarginTop = (int)attr.getDimension(R.styleable.TwSlider_slider_focus_bar_margin_top, getResources().getDimension(R.dimen.default_slider_focus_bar_margin_top));

        mSliderImageWidth = mSliderBarImageWidth;
        mSliderImageHeight = getResources().getDrawable(mSliderBarImageResourceId).getIntrinsicHeight();

        mSliderFocusImageWidth = mFocusSliderBarWidth;
        mSliderFocusImageHeight = getResources().getDrawable(mFocusSliderBarImageResourceId).getIntrinsicHeight();

        attr.recycle();
    }

    private void initSliderLayout() {
        // Divides the width into n+1 gaps, one left edge per gap boundary. For example, a width of
        // 300 with 5 gauges gives a spacing of 50 and left margins of 50, 100, 150, 200 and 250.
        float width = (float)mSliderLayoutWidth / (mNumberOfGauge + 1);

        for (int ix = 1 ; ix <= mNumberOfGauge ; ++ix) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(mSliderBarImageResourceId);
            // View ids run from 1 to n, while list indices and slider positions run from 0 to n-1.
            imageView.setId(ix);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mSliderImageWidth, mSliderImageHeight);
            lp.leftMargin = (int)(ix*width);
            lp.topMargin = mSliderBarMarginTop;
            addView(imageView, lp);

            mSliderGuages.add(imageView);
        }
    }

    public void setSliderFocus(int position) {
        // Positions outside 0 to n-1 are ignored silently, and the listener is not called.
        if (position < 0 || position > (mNumberOfGauge - 1)) return;

        if (mFocusSliderPosition != -1) {
            ImageView currentImageView = mSliderGuages.get(mFocusSliderPosition);
            LayoutParams currentlp = (LayoutParams) currentImageView.getLayoutParams();
            // Undoes the left shift applied at focus time, returning the gauge to its original
            // margin and size.
            currentlp.leftMargin += mFocusSliderBarWidth - mSliderBarImageWidth;
            currentlp.topMargin = mSliderBarMarginTop;
            currentlp.width = mSliderImageWidth;
            currentlp.height = mSliderImageHeight;
            currentImageView.setBackgroundResource(mSliderBarImageResourceId);
            currentImageView.setLayoutParams(currentlp);
        }

        mFocusSliderPosition = position;

        ImageView imageView = mSliderGuages.get(mFocusSliderPosition);

        LayoutParams lp = (LayoutParams)imageView.getLayoutParams();
        // Shifting left by the width difference keeps the right edges aligned. For example, with a
        // bar 4 wide and a focus image 10 wide, the margin moves 6 left and the width grows by 6.
        lp.leftMargin -= (mFocusSliderBarWidth - mSliderBarImageWidth);
        lp.topMargin = mFocusSliderBarMarginTop;
        lp.height = mSliderFocusImageHeight;
        lp.width = mSliderFocusImageWidth;

        imageView.setBackgroundResource(mFocusSliderBarImageResourceId);
        imageView.setLayoutParams(lp);
        // Fires on every accepted call, including one that refocuses the current position.
        if (mSliderValueChangedListener != null) mSliderValueChangedListener.onSliderValueChanged(mFocusSliderPosition);
    }

    public int getCurrentSliderPosition() {
        return mFocusSliderPosition;
    }

    public interface OnSliderValueChangedListener {
        public void onSliderValueChanged(int currentSliderPosition);
    }

    public void setOnSliderValueChangedListener(OnSliderValueChangedListener sliderValueChangedListener) {
        mSliderValueChangedListener = sliderValueChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
