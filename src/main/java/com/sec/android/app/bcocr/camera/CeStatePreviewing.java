/*
 * Serves requests while the preview runs. Parameter changes, stop requests, dummy stops and
 * process-back run synchronously and pop the queue head at once. Autofocus and wait stay at the
 * head until a completion message arrives. handleMessage pops the head for message 8, which covers
 * both CE_SET_PARAM and CE_WAIT_COMPLETED, and for autofocus completion only when an autofocus
 * request is first. Image-storing completion is passed to the engine without touching the queue.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

public class CeStatePreviewing extends AbstractCeState {

    private static final String TAG = "CeStatePreviewing";

    /**
     * Creates a new state instance
     */
    public CeStatePreviewing(final OCREngine ocrEngine, final CeRequestQueue q, final int initialState) {
        super(ocrEngine, q, initialState);
    }

    @Override
    public void cancelRequest(final CeRequest req) {
        // TODO remove from queue
    }

    @Override
    public boolean handleRequest(final CeRequest req) {
        Log.v(TAG, "HandleRequest - " + req.getRequest());
        boolean ret = true;
        switch (req.getRequest()) {
            case CeRequest.CE_STOP_PREVIEW:
                getOCREngine().doStopPreviewSync();
                getRequestQueue().completeRequest(); // stop preview

                break;
            case CeRequest.CE_STOP_ENGINE:
                // The preview is stopped before the engine, and the pair counts as one request, so
                // completeRequest is called once.
                getOCREngine().doStopPreviewSync(); // stop preview

                getOCREngine().doStopEngineSync();
                getRequestQueue().completeRequest(); // stop engine
                break;
            case CeRequest.CE_DO_AUTOFOCUS:
                // Left at the head; CE_DO_AUTOFOCUS_COMPLETED in handleMessage pops it.
                getOCREngine().doAutoFocusAsync();
                break;
            case CeRequest.CE_CHANGE_PARAM:
                getOCREngine().doChangeParameterSync(req.getParam());
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_SET_PARAM:
                getOCREngine().doSetParametersSync(req.getParam());
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_SET_ALL_PARAM:
                getOCREngine().doSetAllParamsSync();
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_WAIT:
                // Needs a non-null Integer parameter; message 8 in handleMessage completes it.
                getOCREngine().doWaitAsync((Integer) req.getParam());
                break;
            case CeRequest.CE_STOP_PREVIEW_DUMMY: {
                getOCREngine().doStopPreviewDummySync();
                getRequestQueue().completeRequest();
                break;
            }
            case CeRequest.CE_PROCESS_BACK: {
                getOCREngine().doProcessBackSync();
                getRequestQueue().completeRequest();
                break;
            }
            default:
                Log.e(TAG, "invalid request id for current state");
                // Requests with no case here, such as CE_DO_CAPTURE, are popped and reported by
                // returning false.
                getRequestQueue().completeRequest();
                ret = false;
        }
        return ret;
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.v(TAG, "HandleMessage - " + msg.what);
        switch (msg.what) {
            // TODO handle + check states
            case CeRequest.CE_SET_PARAM:
                // Value 8 also equals CE_WAIT_COMPLETED, so this pops a pending wait.
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_IMAGE_STORING_COMPLETED:
                // Passed to the engine without popping the queue.
                getOCREngine().imageStoringCompleted();
                break;
            case CeRequest.CE_DO_AUTOFOCUS_COMPLETED:
                // A late autofocus completion with no autofocus at the head does not pop the head.
                if (getRequestQueue().isFirstRequest(CeRequest.CE_DO_AUTOFOCUS)) { // if a focus request is
                                                                                    // at the head
                    getRequestQueue().completeRequest();
                }
                break;
        }
    }

}
