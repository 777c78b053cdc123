/*
 * Drives the engine toward shutdown. Stop-engine, stop-preview and dummy stop-preview requests
 * each run synchronously, set CE_STATE_SHUTDOWN and pop the queue head; any other request is
 * popped as invalid. Every message that reaches handleMessage, whatever its code, stops the engine
 * and sets CE_STATE_SHUTDOWN again, after passing on an image-storing completion.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

public class CeStateShutdown extends AbstractCeState {

    private static final String TAG = "CeStateShuttingDown";

    public CeStateShutdown(final OCREngine ocrEngine, final CeRequestQueue q, final int initialState) {
        super(ocrEngine, q, initialState);
    }

    @Override
    public void cancelRequest(final CeRequest req) {
        // TODO remove from queue
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.v(TAG, "handleMessage - " + msg.what);
        switch (msg.what) {
            case CeRequest.CE_IMAGE_STORING_COMPLETED:
                getOCREngine().imageStoringCompleted();
                break;
        }
        // If any message comes, stop engine immediately
        Log.v(TAG, "message-coming means engine is still alive..");
        Log.v(TAG, "stopping engine..");
        // Runs for every message, not just the switch case above, and never pops the queue head.
        getOCREngine().doStopEngineSync();
        getOCREngine().changeEngineState(CE_STATE_SHUTDOWN);
    }

    @Override
    public boolean handleRequest(final CeRequest req) {
        boolean ret = true;
        Log.v(TAG, "HandleRequest - " + req.getRequest());
        switch (req.getRequest()) {
            case CeRequest.CE_STOP_ENGINE:
                getOCREngine().doStopEngineSync();
                // The state is set before completeRequest, so it is in place when the next queued
                // request is scheduled.
                getOCREngine().changeEngineState(CE_STATE_SHUTDOWN);
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_STOP_PREVIEW:
                getOCREngine().doStopPreviewSync();
                getOCREngine().changeEngineState(CE_STATE_SHUTDOWN);
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_STOP_PREVIEW_DUMMY: {
                getOCREngine().doStopPreviewDummySync();
                getOCREngine().changeEngineState(CE_STATE_SHUTDOWN);
                getRequestQueue().completeRequest();
                break;
            }
            default:
                Log.e(TAG, "invalid request id for current state");
                // Popping keeps the queue moving; the method returns false.
                getRequestQueue().completeRequest();
                ret = false;
                break;
        }
        return ret;
    }
}
