/*
 * Holds the engine while it starts: only wait and process-back requests are served. The
 * start-engine completion moves the engine to CE_STATE_INITIALIZED before popping the queue head.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

public class CeStateInitializing extends AbstractCeState {

    private static final String TAG = "CeStateInitializing";

    /**
     * Creates a new state instance
     */
    public CeStateInitializing(final OCREngine ocrEngine, final CeRequestQueue q, final int initialState) {
        super(ocrEngine, q, initialState);
    }

    @Override
    public void cancelRequest(final CeRequest req) {
    }

    @Override
    public boolean handleRequest(final CeRequest req) {
        Log.v(TAG, "HandleRequest - " + req.getRequest());
        boolean ret = true;
        switch (req.getRequest()) {
            case CeRequest.CE_WAIT:
                getOCREngine().doWaitAsync((Integer) req.getParam());
                break;
            case CeRequest.CE_PROCESS_BACK: {
                getOCREngine().doProcessBackSync();
                getRequestQueue().completeRequest();
                break;
            }
            default:
                Log.e(TAG, "invalid request id for current state");
                // Popped anyway so one invalid request cannot block the queue.
                getRequestQueue().completeRequest();
                ret = false;
        }
        return ret;
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.v(TAG, "HandleMessage - " + msg.what);
        switch (msg.what) {
            // CE_SET_PARAM is 8, the same value as CE_WAIT_COMPLETED, so this case also completes
            // a wait started here.
            case CeRequest.CE_SET_PARAM:
                getRequestQueue().completeRequest();
                break;
            case CeRequest.CE_START_ENGINE_COMPLETED:
                // The state changes before the head is popped, so it is already in place when the
                // queue schedules its next request.
                getOCREngine().changeEngineState(CE_STATE_INITIALIZED);
                getRequestQueue().completeRequest();
                break;
        }
    }

}
