/*
 * Handles queued requests while the engine is idle: it accepts start-engine, wait and process-back
 * requests and rejects the rest. Synchronous work is followed at once by completeRequest, which
 * pops the queue head. Asynchronous work leaves the request at the head until a completion message
 * reaches handleMessage.
 */
package com.sec.android.app.bcocr.camera;

import android.os.Message;
import android.util.Log;

import com.sec.android.app.bcocr.OCREngine;

public class CeStateIdle extends AbstractCeState {

    private static final String TAG = "CeStateIdle";

    /**
     * Creates a new state instance
     */
    public CeStateIdle(final OCREngine ocrEngine, final CeRequestQueue q, final int initialState) {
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
            case CeRequest.CE_START_ENGINE:
                // Stays at the head; this state's handleMessage has no case for the start-engine
                // completion.
                getOCREngine().doStartEngineAsync();
                break;
            case CeRequest.CE_WAIT:
                // The parameter must be a non-null Integer; the request stays queued until
                // CE_WAIT_COMPLETED arrives.
                getOCREngine().doWaitAsync((Integer) req.getParam());
                break;
            case CeRequest.CE_PROCESS_BACK: {
                getOCREngine().doProcessBackSync();
                getRequestQueue().completeRequest();
                break;
            }
            default:
                Log.e(TAG, "invalid request id for current state");
                // Unknown requests are still popped so the queue does not stall behind them.
                getRequestQueue().completeRequest();
                ret = false;
        }
        return ret;
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.v(TAG, "HandleMessage - " + msg.what);
        switch (msg.what) {
            case CeRequest.CE_IMAGE_STORING_COMPLETED:
                getOCREngine().imageStoringCompleted();
                break;
            // in case wait has been requested
            case CeRequest.CE_WAIT_COMPLETED:
                getRequestQueue().completeRequest();
                break;
        }
    }

}
