package com.sec.android.app.bcocr.camera;

import android.os.Message;

import com.sec.android.app.bcocr.OCREngine;

/**
 * Base class for the camera engine states. Each instance carries the engine, the shared request
 * queue and its own id, which is one of the CE_STATE_ constants.
 */
public abstract class AbstractCeState {

	protected static final String TAG = "AbstractCeState";

	public static final int CE_STATE_IDLE = 0;
	public static final int CE_STATE_INITIALIZING = 1;
	public static final int CE_STATE_INITIALIZED = 2;
	public static final int CE_STATE_STARTING_PREVIEW = 3;
	public static final int CE_STATE_PREVIEWING = 4;
	public static final int CE_STATE_WAIT_FOR_SURFACE = 6;
	public static final int CE_STATE_END_OF_DEF = 7;

	/**
	 * SHUTDOWN has the same value as END_OF_DEF, so a state with id 7 matches both constants.
	 */
	public static final int CE_STATE_SHUTDOWN = CE_STATE_END_OF_DEF;
	
	private OCREngine mOCREngine;
	private CeRequestQueue mRequestQueue;
	private int mId;
	
	/**
	 * The id is stored as given and returned by getId; it is not checked against the constants.
	 */
	public AbstractCeState(OCREngine engine, CeRequestQueue queue, int id) {
		mRequestQueue = queue;
		mOCREngine = engine;
		mId = id;
	}
	
	/**
	 * returns the id of the state
	 * Should return the above definitions
	 * 
	 * @return int
	 */
	public int getId() {
		return mId;
	}
	
	protected CeRequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	
	protected OCREngine getOCREngine() {
		return mOCREngine;
	}
	
	/**
	 * looks at the request and will handle it 
	 * 
	 * @param request
	 * @return true if the request processed, false if requeue
	 */
	public abstract boolean handleRequest(CeRequest request);
	
	public abstract void handleMessage(Message msg);
	
	public abstract void cancelRequest(CeRequest request);
}
