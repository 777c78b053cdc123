/*
 * Dispatches requests once the engine has started, splitting them into two kinds. Synchronous ones
 * run and pop the queue head at once. Asynchronous ones (autofocus, capture, wait, start preview)
 * keep their head entry until a completion message arrives. handleMessage pops the head for
 * start-engine, wait and capture completions, and for autofocus only when an autofocus request is
 * actually first. Each completeRequest call schedules the next head request, so a request left
 * uncompleted stalls the queue and an extra call pops the wrong one.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

public class CeStateInitialized extends AbstractCeState {

    private static final String TAG = "CeStateInitialized";

    public CeStateInitialized(final OCREngine ocrEngine, final CeRequestQueue q, final int initialState) {
        super(ocrEngine, q, initialState);
    }

    @Override
    public void cancelRequest(final CeRequest req) {
        // TODO remove from queue
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.v(TAG, "HandleMessage - " + msg.what);
        switch (msg.what) {
            // TODO handle + check states
            case CeRequest.CE_IMAGE_STORING_COMPLETED:
                getOCREngine().imageStoringCompleted();
                break;
            // Value 0 here is a completion code, not CE_START_ENGINE.
            case CeRequest.CE_START_ENGINE_COMPLETED:
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_DO_AUTOFOCUS_COMPLETED:
                // Without an autofocus request at the head, the completion is ignored, because
                // completeRequest always pops the head.
                if (getRequestQueue().isFirstRequest(CeRequest.CE_DO_AUTOFOCUS)) {
                    // an autofocus request is at the head, complete it
                    getRequestQueue().completeRequest();
                }
                break;
            // in case wait has been requested
            case CeRequest.CE_WAIT_COMPLETED:
                getRequestQueue().completeRequest();
                break;
            // Pops whatever is at the head; unlike autofocus, there is no isFirstRequest check.
            case CeRequest.CE_DO_CAPTURE_COMPLETED: {
                getRequestQueue().completeRequest();
                break;
            }
        }
    }

    @Override
    public boolean handleRequest(final CeRequest req) {
        Log.v(TAG, "HandleRequest - " + req.getRequest());
        boolean ret = true;
        switch (req.getRequest()) {
            case CeRequest.CE_STOP_ENGINE:
                // Runs synchronously, so the head is popped right after and the next queued
                // request is scheduled.
                getOCREngine().doStopEngineSync();
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_DO_AUTOFOCUS: {
                getOCREngine().doAutoFocusAsync();
                break;
            }
            case CeRequest.CE_DO_CAPTURE: {
                // Stays at the head until CE_DO_CAPTURE_COMPLETED (3) arrives in handleMessage.
                getOCREngine().doTakePictureAsync();
                break;
            }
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
                getOCREngine().doWaitAsync((Integer) req.getParam());
                break;
            case CeRequest.CE_POST_INIT:
                // Completes without doing any other work.
                getRequestQueue().completeRequest();
                // TODO do post init stuff
                break;
            case CeRequest.CE_START_PREVIEW: {
                // No case here handles CE_START_PREVIEW_COMPLETED; CeStateStartingPreview's
                // handleMessage is the one that pops this request.
                getOCREngine().doStartPreviewAsync();
                break;
            }
            case CeRequest.CE_START_PREVIEW_DUMMY: {
                getOCREngine().doStartPreviewDummySync();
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
                // Rejected requests are still popped so later ones can run; the false return
                // reports the rejection.
                getRequestQueue().completeRequest();
                ret = false;
        }

        return ret;
    }

}
