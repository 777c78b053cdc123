/*
 * Text field that rejects any typed or pasted input containing UTF-16 surrogate characters,
 * showing a toast instead, and passes an IME option meant to turn off emoji input. It lets a
 * registered listener decide whether a Back press made while the input method is active goes on to
 * normal handling or is swallowed.
 */
package com.sec.android.app.bcocr.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.bcocr.R;

public class EditTextBox extends EditText implements TextView.OnEditorActionListener{

    protected static final String TAG = "EditTextBox";
    Context mContext;
    protected OnEditTextBoxChangedListener mOnEditTextBoxChangedListener = null;

    /**
     * Return true to let the Back event continue to the default pre-IME dispatch, false to consume
     * it.
     */
    public interface OnEditTextBoxChangedListener {
        boolean onEditTextBoxChanged(int keyCode);
    }

    public EditTextBox(Context context) {
        super(context);
        mContext = context;
        setPrivateImeOptions();
        // EMOJI_FILTER is an instance field initialised before this constructor body runs, so it
        // is non-null here; setFilters replaces any filters set earlier, such as one from XML
        // attributes.
        setFilters(new InputFilter[] { EMOJI_FILTER });
    }

    public EditTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setPrivateImeOptions();
        setFilters(new InputFilter[] { EMOJI_FILTER });
    }

    public EditTextBox(Context context, AttributeSet attrs, int defStytle) {
        super(context, attrs, defStytle);
        mContext = context;
        setPrivateImeOptions();
        setFilters(new InputFilter[] { EMOJI_FILTER });
    }

    public final void setOnEditTextBoxChangedListener(OnEditTextBoxChangedListener l) {
        mOnEditTextBoxChangedListener = l;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.v(TAG, "EditTextBox: onKeyPreIme ("+keyCode+")");
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.v(TAG, "EditTextBox:onEditorAction ("+actionId+")");
        return false;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.v(TAG, "EditTextBox: dispatchKeyEventPreIme ("+event.getKeyCode()+")");
        // Starts true, so every event except a Back press while the input method is active goes
        // straight to default handling, as does any Back press when no listener is set.
        boolean result = true;
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mOnEditTextBoxChangedListener != null) {
                        result = mOnEditTextBoxChangedListener.onEditTextBoxChanged(KeyEvent.KEYCODE_BACK);
                    }
                }
            }
        }
        // A false answer from the listener returns true without calling super, which consumes the
        // event before the keyboard sees this Back press.
        return result ? super.dispatchKeyEventPreIme(event) : true;
    }

    //
    // Disable EMOJI Set Private IME Option
    //
    private void setPrivateImeOptions(){
        setPrivateImeOptions("inputType=DisableEmoji");
    }

    //
    // Filter for EMOJI
    //
    public InputFilter EMOJI_FILTER = new InputFilter() {
        // Reset to false before a rejection returns, so it never carries over into the next filter
        // call.
        boolean isEmoji = false;

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A single surrogate anywhere in the inserted range rejects the whole insertion, not
            // just that character: returning "" inserts nothing, while null keeps the input
            // unchanged.
            for (int index = start; index < end; index++) {
                if (Character.getType(source.charAt(index)) == Character.SURROGATE) {
                    isEmoji = true;
                }
            }
            if (isEmoji) {
                Toast.makeText(mContext, R.string.ocr_editor_unable_to_paste_text, Toast.LENGTH_SHORT).show();
                isEmoji = false;
                return "";
            } else {
                return null;
            }
        }
    };
}
