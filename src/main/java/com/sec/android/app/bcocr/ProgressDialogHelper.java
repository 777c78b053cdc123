/*
 * Wraps one ProgressDialog that shows the business-card reading message while work runs. onCreate
 * builds the dialog with cancelling and the menu key disabled. onStart rebuilds it if onStop or
 * onDestroy has dropped it, applies the stored style through onPrepare and shows it, and onStop
 * dismisses and drops it again. Style changes therefore take effect at the next onStart, and every
 * rebuild resets the message to the default string.
 */
package com.sec.android.app.bcocr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

public class ProgressDialogHelper {

    private static final String TAG = "ProgressDialogHelper";
    private static final boolean DEBUG = true;

    private static final int DEFALT_PROGRESS_STYLE = 0;

    public static final int STATE_INIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_PROGRESSING = 2;
    public static final int STATE_PROGRESSED = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_END = 5;

    public static final int STYLE_PROGRESS_DEFAULT = 0;
    public static final int STYLE_PROGRESS_BAR = 1;
    /**
     * STYLE_PROGRESS_CIRCLE is not kept: setProgressStyle turns it, like any value other than BAR,
     * into DEFAULT.
     */
    public static final int STYLE_PROGRESS_CIRCLE = 2;

    private Context mContext = null;
    private ProgressDialog mProgressDialog = null;

    /**
     * Passed unchanged to ProgressDialog.setProgressStyle, where 0 is the spinner and 1 the
     * horizontal bar.
     */
    private int mProgressStyle = DEFALT_PROGRESS_STYLE;
    private int mProgressState = STATE_INIT;
    private int mProgress = 0;

    public ProgressDialogHelper(Context context) {
        mContext = context;
        // The style is only stored here and reaches the dialog in onPrepare at the next onStart.
        onCreate();
        setProgressStyle(DEFALT_PROGRESS_STYLE);
    }

    public void setProgressStyle(int progressstyle) {
        Log.d(TAG, "setProgressStyle " + progressstyle);

        if (progressstyle == STYLE_PROGRESS_BAR) {
            mProgressStyle = STYLE_PROGRESS_BAR;
        } else {
            mProgressStyle = STYLE_PROGRESS_DEFAULT;
        }
    }

    public void onCreate() {
        mProgressDialog = new ProgressDialog(mContext) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Consumes the menu key while the dialog is up; all other keys keep their default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        onInitialize();
    }

    private void onInitialize() {
        mProgress = 0;
        if (mProgressDialog != null) {
            // Neither the back key nor a touch outside closes the dialog; only onStop or onDestroy
            // can.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(mContext.getResources().getString(R.string.ocr_reading_businesscard));
            mProgressDialog.setOnCancelListener(progDiaCancelListener);
            // A null format hides the "current/max" numbers under the bar.
            mProgressDialog.setProgressNumberFormat(null);
        }
    }

    private void onPrepare() {
        mProgressDialog.setProgressStyle(mProgressStyle);

        if (mProgressStyle == STYLE_PROGRESS_BAR) {
            // Determinate from 0 to 100, starting at mProgress, which onInitialize sets to 0.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(mProgress);
            mProgressDialog.setIndeterminate(false);
        } else {
            mProgressDialog.setIndeterminate(true);
        }
    }

    /**
     * Dismisses the dialog only if it is showing and drops it, but leaves mProgressState
     * unchanged.
     */
    public void onDestroy() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy");
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }
            mProgressDialog = null;
        }
    }

    public void onStart() {
        if (DEBUG) {
            Log.d(TAG, "onStart");
        }
        if (mProgressDialog == null) {
            onCreate();
        }

        // If show throws IllegalArgumentException, the trace is printed and mProgressState keeps
        // its previous value.
        try {
            if (mProgressDialog != null) {

                onPrepare();
                mProgressDialog.show();
                mProgressState = STATE_START;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Set even when there was no dialog; if dismiss throws, both the reference and the
            // state are left as they were.
            mProgressState = STATE_END;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Has no effect once the dialog has been dropped, and a dialog rebuilt by onStart shows the
     * default message again.
     */
    public void setTitle(String title) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(title);
        }
    }

    private DialogInterface.OnCancelListener progDiaCancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            if (mProgressDialog.isShowing()) {
            }

        }
    };
}
