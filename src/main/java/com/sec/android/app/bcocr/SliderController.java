/*
 * Connects optional plus and minus buttons to a TwSlider. Each button click moves the slider by
 * one step through doPlus or doMinus. Both routes end in setCurrentSlider, which sets the slider
 * focus and notifies the optional listener.
 */
package com.sec.android.app.bcocr;

import android.view.View;

import com.sec.android.app.bcocr.widget.TwImageButton;
import com.sec.android.app.bcocr.widget.TwSlider;

public class SliderController implements View.OnClickListener {

    private TwImageButton mPlusButton;
    private TwImageButton mMinusButton;

    private OnSliderValueListener mListener;

    /**
     * Never null-checked, so a slider must be supplied before any method or click runs.
     */
    TwSlider mSlider;

    public SliderController(TwImageButton plusButton, TwImageButton minusButton, TwSlider twSlider,
            OnSliderValueListener listener) {
        mPlusButton = plusButton;
        mMinusButton = minusButton;
        if (mPlusButton != null) {
            mPlusButton.setOnClickListener(this);
        }
        if (mMinusButton != null) {
            mMinusButton.setOnClickListener(this);
        }
        mListener = listener;
        mSlider = twSlider;
    }

    public void setCurrentSlider(int value) {
        mSlider.setSliderFocus(value);
        if (mListener != null) {
            mListener.OnSliderValueChange(value);
        }
    }

    public void doPlus() {
        int value = mSlider.getCurrentSliderPosition();
        mSlider.setSliderFocus(++value);
        // Passes on the position the slider reports after the step, not the raw incremented value,
        // so the listener sees what the slider holds.
        setCurrentSlider(mSlider.getCurrentSliderPosition());
    }

    public void doMinus() {
        int value = mSlider.getCurrentSliderPosition();
        mSlider.setSliderFocus(--value);
        setCurrentSlider(mSlider.getCurrentSliderPosition());
    }

    @Override
    public void onClick(View view) {
        // Either button may be null, as the constructor allows.
        if (mMinusButton != null && view.getId() == mMinusButton.getId()) {
            doMinus();
        } else if (mPlusButton != null && view.getId() == mPlusButton.getId()) {
            doPlus();
        }
    }

    interface OnSliderValueListener {
        void OnSliderValueChange(int value);
    }
}
