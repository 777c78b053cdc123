/*
 * Covers the span between starting the preview and previewing: only wait and process-back requests
 * are served. CE_START_PREVIEW_COMPLETED switches the engine to CE_STATE_PREVIEWING, notifies it,
 * then pops the head request.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

/**
 * Handles the engine state before we move to the preview state.
 * 
 */
public class CeStateStartingPreview extends AbstractCeState {

    private static final String TAG = "CeStateStartingPreview";

    /**
     * Creates a new state instance
     */
    public CeStateStartingPreview(OCREngine ocrEngine, CeRequestQueue q, int initialState) {
        super(ocrEngine, q, initialState);
    }

    @Override
    public void cancelRequest(CeRequest req) {
        // TODO remove from queue
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v(TAG, "HandleMessage - " + msg.what);
        switch (msg.what) {
            // TODO handle + check states
            case CeRequest.CE_SET_PARAM:
                // Message 8 is both CE_SET_PARAM and CE_WAIT_COMPLETED, so a wait started by
                // handleRequest is completed here.
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_IMAGE_STORING_COMPLETED:
                getOCREngine().imageStoringCompleted();
                break;
            case CeRequest.CE_START_PREVIEW_COMPLETED: {
                // The state change and notification come before the pop, so both are done when the
                // queue schedules its next request.
                getOCREngine().changeEngineState(CE_STATE_PREVIEWING);
                getOCREngine().startingPreviewCompleted();

                getRequestQueue().completeRequest();

                break;
            }
        }
    }

    @Override
    public boolean handleRequest(CeRequest req) {
        Log.v(TAG, "HandleRequest - " + req.getRequest());
        boolean ret = true;
        switch (req.getRequest()) {
            case CeRequest.CE_WAIT:
                // Requires a non-null Integer parameter.
                getOCREngine().doWaitAsync((Integer) req.getParam());
                break;
            case CeRequest.CE_PROCESS_BACK: {
                getOCREngine().doProcessBackSync();
                getRequestQueue().completeRequest();
                break;
            }
            default:
                Log.e(TAG, "invalid request id for current state");
                // Anything else is popped and rejected with false, so it does not block the queue.
                getRequestQueue().completeRequest();
                ret = false;
        }
        return ret;
    }

}
