/*
 * Describes one queued camera-engine request: an integer code plus an optional parameter, drawn
 * from a small static pool so instances can be reused. Request codes and completion codes are
 * separate numbering spaces that reuse the same integers. For example, CE_START_ENGINE and
 * CE_START_ENGINE_COMPLETED are both 0, so a value means one thing as a request and another as a
 * Message.what. obtainCeRequest marks a pooled instance reserved. CeRequestQueue clears that flag
 * when it completes, removes or clears the request, which makes the slot reusable.
 */
package com.sec.android.app.bcocr.camera;

public class CeRequest {

    public static final int CE_START_ENGINE = 0;
    public static final int CE_STOP_ENGINE = 1;
    public static final int CE_POST_INIT = 2;
    public static final int CE_START_PREVIEW = 3;
    public static final int CE_STOP_PREVIEW = 4;
    public static final int CE_DO_AUTOFOCUS = 5;
    public static final int CE_DO_CAPTURE = 6;
    public static final int CE_CHANGE_PARAM = 7;
    public static final int CE_WAIT = 13;
    public static final int CE_PROCESS_BACK = 24;

    /**
     * Completion codes, delivered as Message.what to the state handlers; CE_WAIT_COMPLETED (8) has
     * the same value as CE_SET_PARAM.
     */
    public static final int CE_START_ENGINE_COMPLETED = 0;
    public static final int CE_START_PREVIEW_COMPLETED = 1;
    public static final int CE_DO_AUTOFOCUS_COMPLETED = 2;
    public static final int CE_DO_CAPTURE_COMPLETED = 3;
    public static final int CE_IMAGE_STORING_COMPLETED = 7;
    public static final int CE_WAIT_COMPLETED = 8;

    public static final int CE_STOP_PREVIEW_DUMMY = 25;
    public static final int CE_START_PREVIEW_DUMMY = 27;

    /* internal request id for android system requests */
    public static final int CE_SURFACE_CREATED = 100;

    public static final int CE_SET_PARAM = 8;
    public static final int CE_SET_ALL_PARAM = 10;

    private static final int REQUEST_POOL_SIZE = 10;

    private static CeRequest[] mPool = new CeRequest[REQUEST_POOL_SIZE];

    /**
     * Scans the ten slots in order and takes the first one that is empty or unreserved. If all ten
     * are reserved, it returns a fresh instance that is never stored in the pool.
     */
    public static CeRequest obtainCeRequest(final int request, final Object param) {
        CeRequest req = null;
        CeRequest slotReq = null;
        int slot = 0;
        while (slot < REQUEST_POOL_SIZE) {
            slotReq = mPool[slot];
            if (slotReq == null) {
                // the slot is empty, put a new one
                req = new CeRequest(request, param);
                req.mReserved = true;
                mPool[slot] = req;
                break;
            } else if (!slotReq.mReserved) {
                // reuse it
                slotReq.mRequest = request;
                slotReq.mParam = param;
                slotReq.mReserved = true;
                req = slotReq;
                break;
            }
            ++slot;
        }
        if (req == null) {
            // pool is full
            req = new CeRequest(request, param);
        }
        return req;
    }

    private int mRequest;

    private Object mParam = null;

    // specifies if this request is being used
    public boolean mReserved = false;

    public CeRequest(final int request, final Object param) {
        mRequest = request;
        mParam = param;
    }

    public void setRequest(final int req) {
        mRequest = req;
    }

    public int getRequest() {
        return mRequest;
    }

    public Object getParam() {
        return mParam;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;

        if (o != null && getClass() == o.getClass()) {
            final CeRequest req = (CeRequest) o;
            if (req.mRequest == mRequest) {
                result = true;
            }
        }
        return result;
    }
}
